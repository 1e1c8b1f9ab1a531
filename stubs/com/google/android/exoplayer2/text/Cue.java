// Stand-in for ExoPlayer 2.x (com.google.android.exoplayer2.text.Cue): one piece of subtitle text, from MediaPlayer's timed text.
package com.google.android.exoplayer2.text;

public class Cue {

    public final CharSequence text;

    public Cue(CharSequence text) {
        this.text = text;
    }
}
