package com.zendelia.android.biz.video.model;

/**
 * The play count of a video after this play was counted.
 */
public class PlayCount {
    private int playCount;

    public int getPlayCount() {
        return playCount;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }
}
