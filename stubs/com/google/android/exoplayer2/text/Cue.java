// Stand-in for ExoPlayer 2.4's com.google.android.exoplayer2.text.Cue (type only: no subtitles are decoded).
package com.google.android.exoplayer2.text;

public class Cue {
}
