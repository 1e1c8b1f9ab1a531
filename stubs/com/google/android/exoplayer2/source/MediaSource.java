// Stand-in for ExoPlayer 2.x (com.google.android.exoplayer2.source.MediaSource): the media a player prepares, handed to android.media.MediaPlayer.
package com.google.android.exoplayer2.source;

import android.media.MediaPlayer;

import java.io.IOException;

public interface MediaSource {

    void prepareSource(MediaPlayer player) throws IOException;
}
