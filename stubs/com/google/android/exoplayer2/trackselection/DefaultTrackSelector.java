// Stand-in for ExoPlayer 2.4's com.google.android.exoplayer2.trackselection.DefaultTrackSelector.
package com.google.android.exoplayer2.trackselection;

public final class DefaultTrackSelector extends TrackSelector {
    private final TrackSelection.Factory mAdaptiveFactory;

    public DefaultTrackSelector(TrackSelection.Factory adaptiveTrackSelectionFactory) {
        mAdaptiveFactory = adaptiveTrackSelectionFactory;
    }
}
