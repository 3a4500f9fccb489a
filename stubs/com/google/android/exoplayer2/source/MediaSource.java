// Stand-in for ExoPlayer 2.4's com.google.android.exoplayer2.source.MediaSource (type only).
package com.google.android.exoplayer2.source;

public interface MediaSource {
}
