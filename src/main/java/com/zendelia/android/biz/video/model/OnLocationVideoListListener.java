package com.zendelia.android.biz.video.model;

/**
 * Receives one page of videos at a place, or the error of the request.
 */
public interface OnLocationVideoListListener {
    void locationVideoListSuccess(VideoData data);

    void locationVideoListError(int code, String msg);
}
