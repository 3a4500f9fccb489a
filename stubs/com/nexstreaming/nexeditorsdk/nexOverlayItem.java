// Stand-in for the NexStreaming editor SDK's timed overlay (com.nexstreaming.nexeditorsdk.nexOverlayItem).
package com.nexstreaming.nexeditorsdk;

public final class nexOverlayItem {
    private final nexOverlayImage mImage;
    private final int mX;
    private final int mY;
    private final int mStartTime;
    private final int mEndTime;

    public nexOverlayItem(nexOverlayImage image, int x, int y, int startTime, int endTime) {
        mImage = image;
        mX = x;
        mY = y;
        mStartTime = startTime;
        mEndTime = endTime;
    }
}
