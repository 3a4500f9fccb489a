// Stand-in for ExoPlayer 2.4's com.google.android.exoplayer2.trackselection.TrackSelector (type only).
package com.google.android.exoplayer2.trackselection;

public abstract class TrackSelector {
}
