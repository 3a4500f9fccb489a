// Stand-in for ExoPlayer 2.4's com.google.android.exoplayer2.upstream.DataSource: its factory type.
package com.google.android.exoplayer2.upstream;

public interface DataSource {

    interface Factory {
    }
}
