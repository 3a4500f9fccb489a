// Stand-in for ExoPlayer 2.4's com.google.android.exoplayer2.upstream.BandwidthMeter (type only).
package com.google.android.exoplayer2.upstream;

public interface BandwidthMeter {
}
