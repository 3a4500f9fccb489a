package com.zendelia.android.biz.video.model;

import android.text.TextUtils;

import unnamed.IntentRouter;

/**
 * Tells the items of a feed apart: plain videos play on the video page, other items open the
 * route in their url.
 */
public final class VideoListFilter {

    private VideoListFilter() {
    }

    /**
     * An item with no type, or the type "video", is a video.
     */
    public static boolean isVideo(Video video) {
        return video != null && (TextUtils.isEmpty(video.getType()) || "video".equals(video.getType()));
    }

    /**
     * A video is always shown; any other item only when the app knows the route of its url.
     */
    public static boolean validType(Video video) {
        if (video == null) {
            return false;
        }
        return isVideo(video) || IntentRouter.matchesAnyRoute(video.getUrl());
    }
}
