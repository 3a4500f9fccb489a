// Stand-in for the NexStreaming editor SDK's trim and speed settings of a clip
// (com.nexstreaming.nexeditorsdk.nexVideoClipEdit).
package com.nexstreaming.nexeditorsdk;

public final class nexVideoClipEdit {
    private int mStartTrimTime;
    private int mEndTrimTime;
    private int mSpeed = 100;

    public void setTrim(int start, int end) {
        mStartTrimTime = start;
        mEndTrimTime = end;
    }

    public int getStartTrimTime() {
        return mStartTrimTime;
    }

    public int getEndTrimTime() {
        return mEndTrimTime;
    }

    public void setSpeedControl(int speed) {
        mSpeed = speed;
    }

    public int getSpeedControl() {
        return mSpeed;
    }
}
