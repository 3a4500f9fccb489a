// Stand-in for ExoPlayer 2.4's com.google.android.exoplayer2.trackselection.TrackSelection: its factory type.
package com.google.android.exoplayer2.trackselection;

public interface TrackSelection {

    interface Factory {
    }
}
