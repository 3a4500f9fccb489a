// Stand-in for ExoPlayer 2.4's com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory: (the player reads local sources only).
package com.google.android.exoplayer2.upstream;

public final class DefaultHttpDataSourceFactory implements DataSource.Factory {
    public DefaultHttpDataSourceFactory(String userAgent, TransferListener listener) {
    }
}
