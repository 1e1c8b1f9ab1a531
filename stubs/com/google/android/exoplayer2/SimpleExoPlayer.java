// Stand-in for ExoPlayer 2.x (com.google.android.exoplayer2.SimpleExoPlayer): plays through android.media.MediaPlayer and reports to the listeners.
package com.google.android.exoplayer2;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.TextRenderer;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

public class SimpleExoPlayer implements ExoPlayer {

    public interface VideoListener {

        void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);

        void onRenderedFirstFrame();
    }

    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private final CopyOnWriteArraySet<Player.EventListener> listeners = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<VideoListener> videoListeners = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<TextRenderer.Output> textOutputs = new CopyOnWriteArraySet<>();
    private final SurfaceListener surfaceListener = new SurfaceListener();

    private boolean playWhenReady;
    private boolean prepared;
    private int playbackState = STATE_IDLE;
    private int repeatMode = REPEAT_MODE_OFF;
    private TextureView textureView;
    private SurfaceHolder surfaceHolder;
    // A surface made here from a texture view's SurfaceTexture, released when replaced.
    private Surface ownedSurface;

    SimpleExoPlayer() {
        // MediaPlayer calls these on the looper of the thread that made the player.
        mediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            if (playWhenReady) {
                mp.start();
            }
            setPlaybackState(STATE_READY);
        });
        // With looping on, MediaPlayer restarts and does not complete.
        mediaPlayer.setOnCompletionListener(mp -> setPlaybackState(STATE_ENDED));
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            reportError(new ExoPlaybackException("MediaPlayer error " + what + ", " + extra, null));
            return true;
        });
        mediaPlayer.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                for (VideoListener listener : videoListeners) {
                    listener.onRenderedFirstFrame();
                }
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                setPlaybackState(STATE_BUFFERING);
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                setPlaybackState(STATE_READY);
            }
            return false;
        });
        mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> {
            // MediaPlayer reports 0 x 0 while the size is unknown; only a known size is passed on.
            if (width == 0 || height == 0) {
                return;
            }
            for (VideoListener listener : videoListeners) {
                // Rotation is always 0 and the pixel ratio always 1 here, whereas ExoPlayer passes
                // on the values of the video stream.
                listener.onVideoSizeChanged(width, height, 0, 1f);
            }
        });
        mediaPlayer.setOnTimedTextListener((mp, text) -> {
            List<Cue> cues = text == null || text.getText() == null
                    ? Collections.<Cue>emptyList() : Collections.singletonList(new Cue(text.getText()));
            for (TextRenderer.Output output : textOutputs) {
                output.onCues(cues);
            }
        });
    }

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    public void removeListener(Player.EventListener listener) {
        listeners.remove(listener);
    }

    public void addVideoListener(VideoListener listener) {
        videoListeners.add(listener);
    }

    public void addTextOutput(TextRenderer.Output output) {
        textOutputs.add(output);
    }

    /**
     * Unlike ExoPlayer, this player never sends onTimelineChanged, onTracksChanged,
     * onLoadingChanged or onPositionDiscontinuity; its listeners hear only of state, repeat-mode
     * and error changes.
     */
    public void prepare(MediaSource mediaSource) {
        try {
            mediaSource.prepareSource(mediaPlayer);
            setPlaybackState(STATE_BUFFERING);
            mediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            // A source that cannot be set is reported from inside prepare, before it returns,
            // whereas ExoPlayer reports errors to its listeners asynchronously.
            reportError(new ExoPlaybackException(e.getMessage(), e));
        }
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        this.playWhenReady = playWhenReady;
        if (prepared) {
            if (playWhenReady) {
                mediaPlayer.start();
            } else if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
        for (Player.EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }

    public void setRepeatMode(int repeatMode) {
        if (this.repeatMode == repeatMode) {
            return;
        }
        this.repeatMode = repeatMode;
        // MediaPlayer loops the one item it holds, so any mode but off loops.
        mediaPlayer.setLooping(repeatMode != REPEAT_MODE_OFF);
        for (Player.EventListener listener : listeners) {
            listener.onRepeatModeChanged(repeatMode);
        }
    }

    public void setVolume(float volume) {
        mediaPlayer.setVolume(volume, volume);
    }

    public void setVideoSurface(Surface surface) {
        removeSurfaceCallbacks();
        setSurface(surface, false);
    }

    public void clearVideoSurface() {
        setVideoSurface(null);
    }

    public void setVideoTextureView(TextureView textureView) {
        removeSurfaceCallbacks();
        this.textureView = textureView;
        textureView.setSurfaceTextureListener(surfaceListener);
        setSurface(textureView.isAvailable() ? new Surface(textureView.getSurfaceTexture()) : null, true);
    }

    public void clearVideoTextureView(TextureView textureView) {
        if (textureView != null && textureView == this.textureView) {
            clearVideoSurface();
        }
    }

    public void setVideoSurfaceView(SurfaceView surfaceView) {
        removeSurfaceCallbacks();
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(surfaceListener);
        Surface surface = surfaceHolder.getSurface();
        setSurface(surface != null && surface.isValid() ? surface : null, false);
    }

    public void release() {
        removeSurfaceCallbacks();
        mediaPlayer.release();
        if (ownedSurface != null) {
            ownedSurface.release();
            ownedSurface = null;
        }
    }

    private void setPlaybackState(int playbackState) {
        if (this.playbackState == playbackState) {
            return;
        }
        this.playbackState = playbackState;
        for (Player.EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }

    private void reportError(ExoPlaybackException error) {
        prepared = false;
        for (Player.EventListener listener : listeners) {
            listener.onPlayerError(error);
        }
        setPlaybackState(STATE_IDLE);
    }

    private void setSurface(Surface surface, boolean owned) {
        mediaPlayer.setSurface(surface);
        if (ownedSurface != null) {
            ownedSurface.release();
        }
        ownedSurface = owned ? surface : null;
    }

    private void removeSurfaceCallbacks() {
        if (textureView != null) {
            textureView.setSurfaceTextureListener(null);
            textureView = null;
        }
        if (surfaceHolder != null) {
            surfaceHolder.removeCallback(surfaceListener);
            surfaceHolder = null;
        }
    }

    private final class SurfaceListener implements TextureView.SurfaceTextureListener, SurfaceHolder.Callback {

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
            setSurface(new Surface(surfaceTexture), true);
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            setSurface(null, false);
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            setSurface(holder.getSurface(), false);
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            setSurface(null, false);
        }
    }
}
