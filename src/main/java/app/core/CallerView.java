/*
 * Shows an incoming caller on a call screen: setNumber fills in the number, the contact name and
 * the photo, and showTheme puts the caller's theme into the container R.id.ig. A theme is shown in
 * one of two ways: as a GLSurfaceView driven by GlRenderer or FakeRenderer and fed by
 * OrientationSensor, or as a VideoPlayerView that holds a poster or an ExoPlayer. The renderers
 * call back through requestRender, and the sensor calls back through onSensorChanged, which passes
 * the tilt on to whichever renderer exists. setNumber must run before showTheme, which reads
 * phoneNumber, and release stops whatever showTheme started.
 */
package app.core;

import android.content.Context;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import color.phone.theme.videotone.hd3d.R;

import com.CP3DApp;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.tool.bean.CallerTheme;

import java.io.File;

/**
 * The caller's theme and number, as the phone-state call screen shows them (the InCallWindow
 * overlay and the full-screen cp3A17).
 */
public class CallerView extends FrameLayout implements GlRenderer.GlRenderListener, OrientationSensor.SensorListener {

    /**
     * Told when a call screen is closed, shown or hidden.
     */
    public interface CloseListener {
        void close();

        void onViewShown();

        void onViewHidden();
    }

    public CP3DApp app;
    public String phoneNumber;
    /**
     * One showTheme call sets only one of videoView or glView, and the other stays null; release
     * and the callbacks rely on this.
     */
    public VideoPlayerView videoView;
    public GLSurfaceView glView;
    public GlRenderer glRenderer;
    public FakeRenderer fakeRenderer;
    public OrientationSensor orientationSensor;

    public CallerView(Context context) {
        super(context);
        app = CP3DApp.getInstance();
        LayoutInflater.from(context).inflate(R.layout.caller_view, this);
    }

    /**
     * With no CallerInfo for the number, the name is the R.string.ej text and the avatar is the h7
     * drawable. A contact without a photo, or whose photo fails to load, also gets h7.
     */
    public void setNumber(String number) {
        phoneNumber = number;
        ((TextView) findViewById(R.id.ut)).setText(phoneNumber);
        TextView nameView = findViewById(R.id.us);
        ImageView avatarView = findViewById(R.id.gy);
        CallerInfo info = CallerInfoFactory.find(app, phoneNumber);
        if (info == null) {
            nameView.setText(PinyinUtil.getFormattedString(app, R.string.ej));
            avatarView.setImageResource(R.drawable.h7);
        } else {
            nameView.setText(info.getName());
            if (info.getPhotoUri() == null || !AvatarLoader.loadContactPhoto(info.getPhotoUri(), avatarView, getContext())) {
                avatarView.setImageResource(R.drawable.h7);
            }
        }
    }

    /**
     * The number's own theme, else the applied theme, else the built-in 10002: a picture theme as
     * a poster, a video theme muted and looping, a "3d" or "fake" theme drawn moving with the tilt.
     */
    public void showTheme() {
        EventStore store = app.getEventStore();
        // A number without a theme of its own gives 0 here; the stored value is narrowed from long
        // to int.
        int themeId = (int) store.getThemeIdForNumber(phoneNumber);
        int commonThemeId = store.getAppliedThemeId();
        // Example: own theme 0 and applied theme 5, which is available, gives 5. If 5 is not
        // available either, 10002 is used without a check, so findTheme below may return null.
        if (themeId == 0 || !app.getCallerModule().getThemeLoader().isAvailable(themeId)) {
            themeId = app.getCallerModule().getThemeLoader().isAvailable(commonThemeId) ? commonThemeId : 10002;
        }
        CallerTheme theme = app.getCallerModule().getThemeLoader().findTheme(themeId);
        FrameLayout container = findViewById(R.id.ig);
        // A null theme always takes the video path, where getFileUri supplies the file.
        if (theme != null && ("3d".equals(theme.getResType()) || "fake".equals(theme.getResType()))) {
            glView = new GLSurfaceView(getContext());
            container.addView(glView);
            // GLSurfaceView needs the client version and the config chooser set before
            // setRenderer, so these calls come first.
            glView.setEGLContextClientVersion(2);
            // Eight bits each of red, green and blue, with no alpha, depth or stencil buffer.
            glView.setEGLConfigChooser(8, 8, 8, 0, 0, 0);
            if ("3d".equals(theme.getResType())) {
                RenderParams params = new RenderParams();
                for (int i = 1; i <= theme.getResourceCount(); i++) {
                    // Each resource path is the component directory followed by theme id,
                    // underscore and an index from 1. Theme 7 with three resources gives 7_1, 7_2
                    // and 7_3, each added with an empty first argument.
                    params.addResource("", app.getCallerComponent().getDirectoryPath() + theme.getId() + "_" + i);
                }
                params.setGyro(theme.getGyo());
                params.setDt(theme.getDt());
                glRenderer = new GlRenderer(params, this);
                glView.setRenderer(glRenderer);
                glRenderer.setOffset(theme.getOffset());
                glRenderer.setEnabled(true);
                glRenderer.resume();
            } else {
                fakeRenderer = new FakeRenderer(app, this);
                glView.setRenderer(fakeRenderer);
                fakeRenderer.resetTiltRange(0);
                fakeRenderer.start();
            }
            // This must come after setRenderer, which GLSurfaceView requires. With WHEN_DIRTY, a
            // frame is drawn only when a renderer calls requestRender on this view.
            glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
            orientationSensor = new OrientationSensor(getContext(), this, 60);
            orientationSensor.start();
            // The GL path ends here, so no video view or player is made.
            return;
        }
        videoView = new VideoPlayerView(getContext());
        container.addView(videoView);
        videoView.attachVideoView(app, 1);
        // A picture theme shows only the poster, and no player is made.
        if (theme != null && "image".equals(theme.getMediaType())) {
            videoView.setPosterImage(theme.getMediaPath());
            return;
        }
        // Ids from 800000 up play the theme's own media file. Lower ids, or a missing theme, ask
        // the caller component for a file Uri.
        Uri uri = themeId >= 800000 && theme != null
                ? Uri.fromFile(new File(theme.getMediaPath()))
                : app.getCallerComponent().getFileUri(themeId);
        // Without a Uri, the video view stays empty and holds no player.
        if (uri == null) {
            return;
        }
        // Each call builds a new player and hands it to the view, which frees it through
        // releasePlayer in release.
        SimpleExoPlayer player = ExoPlayerFactory.newSimpleInstance(app, new DefaultTrackSelector(new DefaultBandwidthMeter()));
        videoView.setPlayer(player);
        player.prepare(new ExtractorMediaSource.Factory(new DefaultDataSourceFactory(app, "a6s")).createMediaSource(uri));
        player.setVolume(0f);
        player.setRepeatMode(Player.REPEAT_MODE_ALL);
        player.setPlayWhenReady(true);
    }

    @Override
    public void requestRender() {
        if (glView != null) {
            glView.requestRender();
        }
    }

    @Override
    public void onSensorChanged(float[] orientations) {
        if (glRenderer != null) {
            // The renderer gets the negated third orientation value and the second value. The GL
            // renderer is preferred when both are set, though showTheme sets only one.
            glRenderer.setTilt(-orientations[2], orientations[1]);
        } else if (fakeRenderer != null) {
            fakeRenderer.setTilt(-orientations[2], orientations[1]);
        }
    }

    /**
     * Each part is null-checked because showTheme creates only the parts of one path. The fields
     * and the added views are left in place.
     */
    public void release() {
        if (videoView != null) {
            videoView.releasePlayer();
        }
        if (orientationSensor != null) {
            orientationSensor.stop();
        }
        if (glRenderer != null) {
            glRenderer.pause();
        }
        if (fakeRenderer != null) {
            fakeRenderer.stop();
        }
    }
}
