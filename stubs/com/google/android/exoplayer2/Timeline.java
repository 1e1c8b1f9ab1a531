// Stand-in for ExoPlayer 2.x (com.google.android.exoplayer2.Timeline): only a parameter type of Player.EventListener here; this player reports no timeline.
package com.google.android.exoplayer2;

public abstract class Timeline {
}
