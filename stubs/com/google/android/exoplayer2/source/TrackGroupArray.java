// Stand-in for ExoPlayer 2.x (com.google.android.exoplayer2.source.TrackGroupArray): only a parameter type of Player.EventListener here; MediaPlayer picks the tracks.
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {
}
