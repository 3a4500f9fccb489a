// Stand-in for the NexStreaming editor SDK's project (com.nexstreaming.nexeditorsdk.nexProject): the clips,
// background audio and overlays an engine plays or exports.
package com.nexstreaming.nexeditorsdk;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public final class nexProject {
    private final List<nexClip> mClips = new ArrayList<>();
    private final List<nexAudioItem> mAudioItems = new ArrayList<>();
    private final List<nexOverlayItem> mOverlays = new ArrayList<>();
    private int mAudioFadeOutTime;

    public nexProject() {
    }

    public void setProjectAudioFadeOutTime(int time) {
        mAudioFadeOutTime = time;
    }

    public void add(nexClip clip) {
        if (clip != null) {
            mClips.add(clip);
        }
    }

    /**
     * The primary flag is ignored in this stub, which keeps a single clip list and gives null for
     * an index outside it, unlike the SDK, where the flag chooses between the primary and
     * secondary track.
     */
    public nexClip getClip(int index, boolean primary) {
        return index >= 0 && index < mClips.size() ? mClips.get(index) : null;
    }

    /** Sum of the clips' lengths in the project. */
    public int getTotalTime() {
        int total = 0;
        for (nexClip clip : mClips) {
            total += clip.getProjectDuration();
        }
        return total;
    }

    public void allClear(boolean clearAudio) {
        mClips.clear();
        mOverlays.clear();
        if (clearAudio) {
            mAudioItems.clear();
        }
    }

    /** The outside editor app is not part of this build: no intent. */
    public Intent makeKineMasterIntent() {
        return null;
    }

    public List<nexAudioItem> getAudioItems() {
        return new ArrayList<>(mAudioItems);
    }

    public nexAudioItem getAudioItem(int index) {
        return index >= 0 && index < mAudioItems.size() ? mAudioItems.get(index) : null;
    }

    public void remove(nexClip clip) {
        for (int i = mAudioItems.size() - 1; i >= 0; i--) {
            if (mAudioItems.get(i).getClip() == clip) {
                mAudioItems.remove(i);
            }
        }
        mClips.remove(clip);
    }

    public nexAudioItem addAudio(nexClip clip, int startTime, int endTime) {
        nexAudioItem item = new nexAudioItem(clip, startTime, endTime);
        mAudioItems.add(item);
        return item;
    }

    public boolean addOverlay(nexOverlayItem item) {
        return item != null && mOverlays.add(item);
    }
}
