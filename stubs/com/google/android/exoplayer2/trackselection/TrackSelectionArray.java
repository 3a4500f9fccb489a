// Stand-in for ExoPlayer 2.4's com.google.android.exoplayer2.trackselection.TrackSelectionArray (type only).
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {
}
