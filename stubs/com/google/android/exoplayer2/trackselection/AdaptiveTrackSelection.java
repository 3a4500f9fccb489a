// Stand-in for ExoPlayer 2.4's com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection: its factory.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.BandwidthMeter;

public final class AdaptiveTrackSelection implements TrackSelection {

    public static final class Factory implements TrackSelection.Factory {
        /**
         * Ignores the meter, which ExoPlayer's factory keeps.
         */
        public Factory(BandwidthMeter bandwidthMeter) {
        }
    }

    private AdaptiveTrackSelection() {
    }
}
