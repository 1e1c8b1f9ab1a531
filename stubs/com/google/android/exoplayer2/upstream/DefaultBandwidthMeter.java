// Stand-in for ExoPlayer 2.x (com.google.android.exoplayer2.upstream.DefaultBandwidthMeter): the default meter, whose work android.media.MediaPlayer does itself.
package com.google.android.exoplayer2.upstream;

public final class DefaultBandwidthMeter implements BandwidthMeter {

    public DefaultBandwidthMeter() {
    }
}
