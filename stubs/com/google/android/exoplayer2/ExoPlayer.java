// Stand-in for ExoPlayer 2.x (com.google.android.exoplayer2.ExoPlayer): the player interface, through which the app names ExoPlayer.EventListener.
package com.google.android.exoplayer2;

public interface ExoPlayer extends Player {
}
