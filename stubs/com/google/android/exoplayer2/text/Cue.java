// Stand-in for ExoPlayer 2.4's com.google.android.exoplayer2.text.Cue: one subtitle text.
package com.google.android.exoplayer2.text;

public class Cue {
    public final CharSequence text;

    public Cue(CharSequence text) {
        this.text = text;
    }
}
