// Stand-in for ExoPlayer 2.x (com.google.android.exoplayer2.upstream.DataSource): a source of media bytes, here one that hands a Uri to android.media.MediaPlayer.
package com.google.android.exoplayer2.upstream;

import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;

public interface DataSource {

    void open(MediaPlayer player, Uri uri) throws IOException;

    interface Factory {

        DataSource createDataSource();
    }
}
