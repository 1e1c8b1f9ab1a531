// Stand-in for ExoPlayer 2.x (com.google.android.exoplayer2.text.TextRenderer): holds TextRenderer.Output, the receiver of subtitle cues.
package com.google.android.exoplayer2.text;

import java.util.List;

public final class TextRenderer {

    public interface Output {

        void onCues(List<Cue> cues);
    }
}
