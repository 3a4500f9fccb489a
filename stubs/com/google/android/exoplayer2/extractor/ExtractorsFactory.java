// Stand-in for ExoPlayer 2.4's com.google.android.exoplayer2.extractor.ExtractorsFactory (type only).
package com.google.android.exoplayer2.extractor;

public interface ExtractorsFactory {
}
