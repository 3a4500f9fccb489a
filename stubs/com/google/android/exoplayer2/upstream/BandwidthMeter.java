// Stand-in for ExoPlayer 2.4's com.google.android.exoplayer2.upstream.BandwidthMeter.
package com.google.android.exoplayer2.upstream;

public interface BandwidthMeter {
    long NO_ESTIMATE = -1;

    long getBitrateEstimate();
}
