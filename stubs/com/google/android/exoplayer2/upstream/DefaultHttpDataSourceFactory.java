// Stand-in for ExoPlayer 2.4's com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory: the user agent it would send.
package com.google.android.exoplayer2.upstream;

public final class DefaultHttpDataSourceFactory implements DataSource.Factory {
    private final String mUserAgent;

    public DefaultHttpDataSourceFactory(String userAgent, TransferListener listener) {
        mUserAgent = userAgent;
    }

    public String getUserAgent() {
        return mUserAgent;
    }
}
