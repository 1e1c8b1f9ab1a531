// Stand-in for ExoPlayer 2.x (com.google.android.exoplayer2.trackselection.TrackSelector): what ExoPlayerFactory takes; android.media.MediaPlayer selects the tracks itself.
package com.google.android.exoplayer2.trackselection;

public abstract class TrackSelector {
}
