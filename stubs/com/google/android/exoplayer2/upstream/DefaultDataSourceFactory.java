// Stand-in for ExoPlayer 2.x (com.google.android.exoplayer2.upstream.DefaultDataSourceFactory): opens file, content, asset and http(s) Uris through MediaPlayer.setDataSource, sending the user agent.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

import java.util.Collections;

public final class DefaultDataSourceFactory implements DataSource.Factory {

    private final Context context;
    private final String userAgent;

    public DefaultDataSourceFactory(Context context, String userAgent) {
        this.context = context.getApplicationContext();
        this.userAgent = userAgent;
    }

    @Override
    public DataSource createDataSource() {
        // MediaPlayer uses the headers for network Uris only.
        return (player, uri) -> player.setDataSource(context, uri, Collections.singletonMap("User-Agent", userAgent));
    }
}
