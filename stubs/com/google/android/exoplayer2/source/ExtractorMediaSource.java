// Stand-in for ExoPlayer 2.x (com.google.android.exoplayer2.source.ExtractorMediaSource): a media file at a Uri, demuxed by android.media.MediaPlayer's own extractors.
package com.google.android.exoplayer2.source;

import android.media.MediaPlayer;
import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;

import java.io.IOException;

public final class ExtractorMediaSource implements MediaSource {

    private final DataSource.Factory dataSourceFactory;
    private final Uri uri;

    ExtractorMediaSource(DataSource.Factory dataSourceFactory, Uri uri) {
        this.dataSourceFactory = dataSourceFactory;
        this.uri = uri;
    }

    @Override
    public void prepareSource(MediaPlayer player) throws IOException {
        dataSourceFactory.createDataSource().open(player, uri);
    }

    public static final class Factory {

        private final DataSource.Factory dataSourceFactory;

        public Factory(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public ExtractorMediaSource createMediaSource(Uri uri) {
            return new ExtractorMediaSource(dataSourceFactory, uri);
        }
    }
}
