// Stand-in for ExoPlayer 2.4's com.google.android.exoplayer2.extractor.DefaultExtractorsFactory (the container readers: none here).
package com.google.android.exoplayer2.extractor;

public final class DefaultExtractorsFactory implements ExtractorsFactory {
}
