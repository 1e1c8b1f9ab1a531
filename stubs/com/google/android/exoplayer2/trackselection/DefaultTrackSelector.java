// Stand-in for ExoPlayer 2.x (com.google.android.exoplayer2.trackselection.DefaultTrackSelector): the default selection, which android.media.MediaPlayer makes itself.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.BandwidthMeter;

public class DefaultTrackSelector extends TrackSelector {

    /**
     * The meter is ignored here, whereas ExoPlayer's selector uses it to adapt quality.
     */
    public DefaultTrackSelector(BandwidthMeter bandwidthMeter) {
    }
}
