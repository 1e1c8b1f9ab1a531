// Stand-in for ExoPlayer 2.x (com.google.android.exoplayer2.PlaybackParameters): only a parameter type of Player.EventListener here; this player keeps normal speed.
package com.google.android.exoplayer2;

public final class PlaybackParameters {
}
