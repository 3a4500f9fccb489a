// Stand-in for ExoPlayer 2.4's com.google.android.exoplayer2.source.TrackGroupArray (type only).
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {
}
