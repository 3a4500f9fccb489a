// Stand-in for ExoPlayer 2.4's com.google.android.exoplayer2.Timeline: one window of the given duration.
package com.google.android.exoplayer2;

public final class Timeline {
    public final long durationMs;

    public Timeline(long durationMs) {
        this.durationMs = durationMs;
    }
}
