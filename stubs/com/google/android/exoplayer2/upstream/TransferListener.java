// Stand-in for ExoPlayer 2.4's com.google.android.exoplayer2.upstream.TransferListener (type only).
package com.google.android.exoplayer2.upstream;

public interface TransferListener {
}
