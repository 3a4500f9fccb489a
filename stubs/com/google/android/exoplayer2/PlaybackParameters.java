// Stand-in for ExoPlayer 2.4's com.google.android.exoplayer2.PlaybackParameters (type only: speed never changes).
package com.google.android.exoplayer2;

public final class PlaybackParameters {
}
