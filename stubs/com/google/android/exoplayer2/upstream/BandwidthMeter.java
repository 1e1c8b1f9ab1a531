// Stand-in for ExoPlayer 2.x (com.google.android.exoplayer2.upstream.BandwidthMeter): what DefaultTrackSelector takes; android.media.MediaPlayer measures its own bandwidth.
package com.google.android.exoplayer2.upstream;

public interface BandwidthMeter {
}
