package com.zendelia.android.biz.video.model;

/**
 * Loads the videos published near a point.
 */
public interface LocationVideoListModel {
    void locationVideoList(double latitude, double longitude, int position, String sessionId,
                           OnLocationVideoListListener listener);
}
