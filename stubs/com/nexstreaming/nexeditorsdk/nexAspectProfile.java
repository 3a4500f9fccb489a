// Stand-in for the NexStreaming editor SDK's output aspect (com.nexstreaming.nexeditorsdk.nexAspectProfile).
package com.nexstreaming.nexeditorsdk;

public final class nexAspectProfile {
    private final int mWidth;
    private final int mHeight;

    public nexAspectProfile(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    /** Width over height; 1 when a side is unknown. */
    public float getAspectRatio() {
        return mWidth > 0 && mHeight > 0 ? (float) mWidth / mHeight : 1f;
    }
}
