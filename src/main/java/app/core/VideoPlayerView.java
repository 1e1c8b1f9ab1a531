/*
 * Frame layout that hosts an ExoPlayer video output in either a SurfaceView-based or a
 * TextureView-based child. The expected order is: attachVideoView() to create one output, then
 * setPlayer() to bind the player to that output. Next comes startTextureView() or
 * setPosterImage(), depending on the output type, and releasePlayer() ends playback. textureView
 * and surfaceView are mutually exclusive: attaching one sets the other to null, and later calls
 * check them for null to pick their path.
 */
package app.core;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import color.phone.theme.videotone.hd3d.R;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.TextRenderer;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import java.util.List;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public final class VideoPlayerView extends FrameLayout {


    /**
     * A single listener instance is reused so setPlayer can remove the same object it added.
     */
    public final PlayerEventListener eventListener;

    public SimpleExoPlayer player;
    public VideoTextureView textureView;
    public PosterSurfaceView surfaceView;
    /**
     * Set once an output view is added. Further attach calls return immediately, so the output
     * type cannot be switched afterwards.
     */
    public boolean viewAttached = false;
    /**
     * Set true only by startTextureView and never reset in this class.
     */
    public boolean started = false;

    public VideoPlayerView(Context context) {
        this(context, null);
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The inflated layout must contain exo_content_frame, or attachVideoView adds nothing.
        LayoutInflater.from(context).inflate(R.layout.video_layout, this);
        eventListener = new PlayerEventListener();
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);

    }

    // type: 0 = none, 1 = surface view, 2 = texture view
    public void attachVideoView(Context context, int type){
        if(viewAttached==true) return;

        ViewGroup.LayoutParams layoutParams;
        FrameLayout videoFrame = findViewById(R.id.exo_content_frame);
        // Type 0 or a missing frame leaves viewAttached false, so a later call can still attach an
        // output.
        if (videoFrame != null && type!=0) {
            if(type == 2) {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                textureView = new VideoTextureView(context);
                textureView.setLayoutParams(layoutParams);
                // Index 0 places the output first in the frame, so it draws beneath the frame's
                // other children.
                videoFrame.addView(textureView, 0);
                surfaceView = null;
            }else if(type == 1){
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                surfaceView = new PosterSurfaceView(context);
                surfaceView.setLayoutParams(layoutParams);
                videoFrame.addView(surfaceView, 0);
                textureView = null;
            }
            viewAttached = true;
        }
    }

    public void setPosterImage(String poster){
        try {
            // Works only after attachVideoView with type 1. Otherwise surfaceView is null, and the
            // resulting exception is swallowed like any other failure here.
            Bitmap bitmap = BitmapFactory.decodeFile(poster);
            surfaceView.setBitmap(bitmap);
            // The surface view is run as a Runnable on a new thread on each call.
            new Thread(surfaceView).start();
        }catch (Exception e){

        }
    }

    public boolean isStarted() {
        return started;
    }

    public void releasePlayer() {
        if (player != null) {
            // Both outputs are detached before release. player is nulled either way, so later
            // calls see no player.
            player.clearVideoSurface();
            player.clearVideoTextureView(textureView);
            player.release();
        }
        player = null;
    }

    public void startTextureView(){
        // No-op unless a texture output was attached; started is set only after start() returns.
        if(textureView == null) return;
        textureView.start();
        started = true;
    }


    /**
     * Returns the player currently set on this view, or null if no player is set.
     */
    public SimpleExoPlayer getPlayer() {
        return player;
    }

    public View getVideoTextureView() {
        return textureView;
    }

    public void setPlayer(SimpleExoPlayer player) {
        // Passing the current player is a no-op, so that player is not released and rebound.
        if (this.player == player) {
            return;
        }
        // The previous player is detached and released here, so this view takes over any player it
        // is given. Callers must not reuse a player after replacing it.
        if (this.player != null) {

            this.player.addTextOutput(null);
            this.player.addVideoListener(null);
            this.player.removeListener(eventListener);
            this.player.setVideoSurface(null);
            this.player.release();
        }
        this.player = player;

        if (player != null) {
            // Only outputs already created by attachVideoView are bound; a player set before
            // attaching gets no video output.
            if (textureView!= null) {
                player.setVideoTextureView(textureView);
            }
            if (surfaceView!= null) {
                player.setVideoSurfaceView(surfaceView);
            }
            player.addListener(eventListener);
            player.addTextOutput(eventListener);
            // Decoded video sizes are forwarded only to the texture output; the surface output
            // receives none.
            player.addVideoListener(new SimpleExoPlayer.VideoListener() {
                @Override
                public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
                    if(textureView!=null)
                    textureView.setVideoSize(width, height);

                }

                @Override
                public void onRenderedFirstFrame() {

                }
            });
        }
    }

    /**
     * Registered as both player event listener and text output. Every callback body is empty, so
     * registering it has no visible effect.
     */
    public final class PlayerEventListener  implements SimpleExoPlayer.VideoListener, TextRenderer.Output,
            ExoPlayer.EventListener {

        public PlayerEventListener() {

        }

        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

        }

        @Override
        public void onLoadingChanged(boolean isLoading) {

        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {

        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {

        }

        @Override
        public void onPositionDiscontinuity(int reason) {

        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

        }

        @Override
        public void onSeekProcessed() {

        }

        @Override
        public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees,
                                       float pixelWidthHeightRatio) {

        }

        @Override
        public void onRenderedFirstFrame() {
        }

        @Override
        public void onCues(List<Cue> cues) {

        }
    }
}
