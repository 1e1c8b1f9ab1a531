// Stand-in for ExoPlayer 2.x (com.google.android.exoplayer2.ExoPlayerFactory): makes a SimpleExoPlayer backed by android.media.MediaPlayer.
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.TrackSelector;

public final class ExoPlayerFactory {

    public static SimpleExoPlayer newSimpleInstance(Context context, TrackSelector trackSelector) {
        // MediaPlayer selects its own tracks, so the selector is not used.
        return new SimpleExoPlayer();
    }
}
