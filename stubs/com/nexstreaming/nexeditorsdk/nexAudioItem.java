// Stand-in for the NexStreaming editor SDK's audio track of a project (com.nexstreaming.nexeditorsdk.nexAudioItem).
package com.nexstreaming.nexeditorsdk;

public final class nexAudioItem {
    private final nexClip mClip;
    private final int mStartTime;
    private final int mEndTime;
    private int mStartTrimTime;
    private int mEndTrimTime;

    nexAudioItem(nexClip clip, int startTime, int endTime) {
        mClip = clip;
        mStartTime = startTime;
        mEndTime = endTime;
    }

    public nexClip getClip() {
        return mClip;
    }

    public int getStartTime() {
        return mStartTime;
    }

    public int getEndTime() {
        return mEndTime;
    }

    public int getStartTrimTime() {
        return mStartTrimTime;
    }

    public int getEndTrimTime() {
        return mEndTrimTime;
    }

    public void setTrimInTimeInMsec(int time) {
        mStartTrimTime = time;
    }

    public void setTrimOutTimeInMsec(int time) {
        mEndTrimTime = time;
    }
}
