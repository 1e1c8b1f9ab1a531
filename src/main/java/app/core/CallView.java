/*
 * Shows the screen for the call held by the app object. It reads the caller's number from that
 * call and chooses that number's theme or the app-wide theme. It starts one of three backgrounds:
 * an OpenGL 3D scene tilted by the orientation sensor, a "fake" GL renderer, or a muted, looping
 * ExoPlayer video or poster image. bindCall must run first, because it sets phoneNumber, themeId,
 * commonThemeId and theme, which the preview starters and updateUi read. Answering, or a call
 * already active, runs pauseCurrent to stop the background and showConnected to start the timer
 * and wire the in-call buttons.
 */
package app.core;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.SystemClock;
import android.telecom.Call;
import android.telecom.CallAudioState;
import android.telecom.VideoProfile;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import color.phone.theme.videotone.hd3d.R;

import com.CP3DApp;
import com.InCallServiceImpl;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.tool.bean.CallerTheme;
import com.tool.ui.widget.DialKeyboardView;

import java.io.File;
import java.util.Timer;

/**
 * Acts as its own click handler, sensor listener, GL render callback and keypad end-call listener,
 * so those events arrive in onClick, onSensorChanged, requestRender and onEndCall.
 */
@RequiresApi(api = Build.VERSION_CODES.M)
public class CallView extends BaseCallView implements View.OnClickListener, OrientationSensor.SensorListener, GlRenderer.GlRenderListener, DialKeyboardView.EndCallListener {

    public Activity activity;
    public GLSurfaceView glView;
    /**
     * Replaced in bindCall when a call exists; without a call this default is what is shown and
     * looked up as a contact.
     */
    public String phoneNumber = "555-010-123";
    /**
     * Theme stored for this number; 0 means none, which sends getCallerThemeId and
     * startVideoPlayer to the common theme.
     */
    public int themeId = 0;
    public int commonThemeId = 10002;
    /**
     * Set by the URI helpers. Its range chooses the video view mode (800000 to 999999 gives 2) and
     * whether the texture view starts (800000 to 899999).
     */
    public int resolvedThemeId = 0;
    /**
     * Non-empty only for an image theme; startVideoPlayer then shows a poster instead of building
     * a player.
     */
    public String mediaPath = "";
    public CallerView.CloseListener callListener;
    public CallerTheme theme;
    public Call call;
    public VideoPlayerView videoView;
    public GlRenderer glRenderer;
    public FakeRenderer fakeRenderer;
    public OrientationSensor orientationSensor;
    public CallerInfo contactInfo;
    /**
     * Pulse on the answer button, made by updateUi in the incoming layout and ended by
     * pauseCurrent or releaseResources.
     */
    public AnimatorSet animatorSet;
    public Timer timer;

    @Override
    public void onEndCall() {
        // The keypad's end button ends the call the same way as the main end button.
        endCall();
    }

    public CallView(Context context) {
        this(context, null);
    }

    public CallView(Context context, AttributeSet attr) {
        super(context, attr);
        // The layout must be inflated into this view before any findViewById below.
        LayoutInflater.from(context).inflate(R.layout.eo, this);
        // The call comes from the application object, not from the caller of this constructor, and
        // may be null; each use of call in this class checks for that.
        this.call = CP3DApp.getInstance().getCall();
        // The context must be an Activity or this cast throws ClassCastException; the activity is
        // passed to the image loader in showConnected.
        this.activity = (Activity)context;
    }

    /**
     * The number's own theme is used only when the number is non-empty and themeId is nonzero,
     * and then as resolveThemeId resolves it; otherwise the common theme is used.
     */
    private int getCallerThemeId() {
        return this.phoneNumber != null && !this.phoneNumber.isEmpty() && themeId != 0 ? resolveThemeId(true) : commonThemeId;
    }

    /**
     * Ids of 1000000 and above use the theme's own media. An "image" theme sets mediaPath and
     * returns null, so the caller shows a poster instead of playing. Lower ids go through
     * resolveThemeId. Below 800000 a built-in URI is used, otherwise the resolved theme's media
     * file; any failure falls back to built-in 10002.
     */
    private Uri getUriForBindThemeId() {
        // Looked up before the range check, but only the branch for 1000000 and above reads it.
        CallerTheme theme = app.getCallerModule().getThemeLoader().findTheme(themeId);
        if (themeId >= 1000000) {
            if ("image".equals(theme.getMediaType())) {
                mediaPath = theme.getMediaPath();
                return null;
            } else {
                resolvedThemeId = themeId;
                return Uri.fromFile(new File(theme.getMediaPath()));
            }
        } else {
            // Example: themeId 1234 unavailable and common theme 805000 available gives 805000,
            // which is at least 800000, so its media file is used.
            resolvedThemeId = resolveThemeId(true);
            if (resolvedThemeId > 0) {
                try {
                    if (resolvedThemeId < 800000) {
                        return getThemeUri(resolvedThemeId);
                    } else {
                        return Uri.fromFile(new File(app.getCallerModule().getThemeLoader().findTheme(resolvedThemeId).getMediaPath()));
                    }
                } catch (Exception e) {
                    // Any failure reading the resolved theme's file falls back to built-in theme
                    // 10002.
                    return getThemeUri(10002);
                }
            } else {
                try {
                    return getThemeUri(10002);
                } catch (Exception e) {
                    return getThemeUri(10002);
                }
            }
        }
    }

    /**
     * Same resolution as getUriForBindThemeId but from the common theme, with
     * resolveThemeId(false) so the number's theme is never chosen. Exceptions here are not caught
     * locally; they reach startVideoPlayer, which falls back to 10002.
     */
    private Uri getUriForCommonThemeId() {
        CallerTheme theme;
        theme = app.getCallerModule().getThemeLoader().findTheme(commonThemeId);
        Uri uri;
        if (commonThemeId >= 1000000) {
            if ("image".equals(theme.getMediaType())) {
                mediaPath = theme.getMediaPath();
                uri = null;
            } else {
                resolvedThemeId = commonThemeId;
                uri = Uri.fromFile(new File(theme.getMediaPath()));
            }
        } else {
            resolvedThemeId = resolveThemeId(false);
            if (resolvedThemeId < 800000) {
                return getThemeUri(resolvedThemeId);
            }
            uri = Uri.fromFile(new File(theme.getMediaPath()));
        }
        return uri;
    }

    // Uses the number's own theme if allowed and available, else the common theme, else the default 10002
    public final int resolveThemeId(boolean isCaller) {
        // Example: isCaller true, themeId 5 unavailable, commonThemeId 10003 available gives
        // 10003; with both unavailable it gives 10002.
        return app.getCallerModule().getThemeLoader().isAvailable(themeId) && isCaller ? themeId : app.getCallerModule().getThemeLoader().isAvailable(commonThemeId) ? commonThemeId : 10002;
    }

    /**
     * Returns null when the theme field is null, which stops startGlPreview before a renderer is
     * made; the values come from the parameter. Resources are numbered from 1: theme 7 with count
     * 2 adds directory + "7_1" and directory + "7_2".
     */
    public final RenderParams buildRenderParams(CallerTheme theme) {
        if (this.theme == null)
            return null;
        RenderParams params = new RenderParams();

        int i = 0;

        while (i < theme.getResourceCount()) {
            params.addResource("", app.getCallerComponent().getDirectoryPath() + theme.getId() + "_" + ++i);
        }
        params.setGyro(theme.getGyo());
        params.setOffset(theme.getOffset());
        params.setDt(theme.getDt());
        return params;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public void bindCall(CallerView.CloseListener callSession) {
        // With no listener nothing is bound and no background starts.
        if (callSession == null) {
            return;
        }
        callListener = callSession;

        if (call != null) {
            phoneNumber = String.valueOf(call.getDetails().getHandle());
            // The handle is URL-encoded; the encoded "+" and space are stripped, e.g. "%2B12%2034"
            // becomes "1234". A withheld number has no handle and shows as empty.
            phoneNumber = call.getDetails().getHandle() == null ? "" : call.getDetails().getHandle().getEncodedSchemeSpecificPart();
            phoneNumber = phoneNumber.replace("%2B", "").replace("%20", "");
        }
        setPhoneNumber(phoneNumber);
        themeId = (int) app.getEventStore().getThemeIdForNumber(phoneNumber);
        commonThemeId = app.getEventStore().getAppliedThemeId();
        // If no theme is found, getThemeType reports "video", so the video path is taken.
        this.theme = app.getCallerModule().getThemeLoader().findTheme(getCallerThemeId());
        // pauseCurrent repeats this type test later, so the matching stop runs only while theme
        // stays unchanged between the two calls.
        if ("3d".equals(getThemeType())) {
            startGlPreview();
        } else if ("fake".equals(getThemeType())) {
            startFakePreview();
        } else {
            startVideoPlayer();
        }
        // After the preview starts, so that a call already active stops it.
        updateUi();
        app.logEvent("fun", "show", "caller_theme");
    }

    /**
     * Also looks up contact details; a null contactInfo makes updateUi show the unknown-caller
     * name and avatar.
     */
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        contactInfo = CallerInfoFactory.find(app, phoneNumber);
    }

    @Override
    public void onSensorChanged(float[] orientations) {
        if (glRenderer != null) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                glRenderer.setTilt(orientations[1], orientations[2]);
            } else {
                glRenderer.setTilt(-orientations[2], orientations[1]);
            }
        } else if (fakeRenderer != null) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                fakeRenderer.setTilt(orientations[1], orientations[2]);
            } else {
                fakeRenderer.setTilt(-orientations[2], orientations[1]);
            }
        }
    }

    public final Uri getThemeUri(int i) {
        return app.getCallerComponent().getFileUri(i);
    }

    @Override
    public void requestRender() {
        if (glView != null) {
            glView.requestRender();
        }
    }

    /**
     * Answers audio-only, then stops the background and switches to the connected layout even when
     * there is no call.
     */
    public final void answerCall() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && call != null) {
            call.answer(VideoProfile.STATE_AUDIO_ONLY);
        }
        pauseCurrent();
        showConnected();
    }

    /**
     * Visibility is kept in the keypad's view tag, which bindButtons sets to false; before that
     * the tag is null and the unboxing cast throws.
     */
    public final void toggleKeypad() {
        DialKeyboardView dialKeyboardView = findViewById(R.id.vf);
        boolean visible = (boolean) dialKeyboardView.getTag();
        if (!visible) {
            dialKeyboardView.show();
        } else {
            dialKeyboardView.hide();
        }
        dialKeyboardView.setTag(!visible);
    }

    public final String getThemeType() {
        if (theme == null) {
            return "video";
        }
        return theme.getResType();
    }

    /**
     * Clearing the chronometer's tag lets a later startTimer start from zero again; the screen is
     * then closed through the listener.
     */
    public final void endCall() {
        Chronometer chronometer = findViewById(R.id.chronometer);
        chronometer.setTag(false);
        chronometer.stop();
        if (call != null)
            call.disconnect();
        if (callListener != null)
            callListener.close();
    }

    /**
     * Adds a GLSurfaceView to the container, asks for an OpenGL ES 2 context with 8-bit red, green
     * and blue and no alpha, depth or stencil, and attaches the 3D renderer.
     */
    public final void startGlPreview() {
        FrameLayout container = findViewById(R.id.ig);
        glView = new GLSurfaceView(getContext());
        container.addView(glView);

        orientationSensor = new OrientationSensor(getContext(), this, 60);

        glView.setEGLContextClientVersion(2);
        glView.setEGLConfigChooser(8,8,8,0, 0, 0);
        RenderParams params;
        params = buildRenderParams(theme);
        // Without a theme the surface stays added with no renderer, and the sensor is created but
        // not started.
        if (params == null)
            return;
        glRenderer = new GlRenderer(params, this);
        glView.setEGLContextClientVersion(2);
        glView.setRenderer(glRenderer);
        // Frames are drawn only when requestRender asks for one.
        glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        glRenderer.setOffset(params.getOffset());
        glRenderer.setSmoothing(5);
        glRenderer.setEnabled(true);
        glRenderer.requestRebuild();
        if (orientationSensor != null) {
            orientationSensor.start();
        }
        glRenderer.resume();
        glView.setVisibility(View.VISIBLE);
        // GLSurfaceView.onResume restarts the view's render thread so the renderer starts drawing.
        glView.onResume();
        orientationSensor.start();
    }

    /**
     * When themeId is set the number's theme is used, else the common theme; any exception while
     * choosing falls back to built-in theme 10002.
     */
    public final void startVideoPlayer() {
        Uri uri = null;
        try {
            if (themeId != 0) {
                uri = getUriForBindThemeId();
            } else {
                uri = getUriForCommonThemeId();
            }
        } catch (Exception e) {
            e.printStackTrace();
            uri = getThemeUri(10002);
        }
        // Nothing to show: no URI and no image path.
        if (uri == null && mediaPath.isEmpty()) {
            return;
        }
        FrameLayout container = findViewById(R.id.ig);
        videoView = new VideoPlayerView(getContext());
        container.addView(videoView);
        // Mode 2 for resolved ids 800000 to 999999, else 1. Examples: 850000 gives 2, while 10002
        // and 1200000 give 1.
        videoView.attachVideoView(app, (resolvedThemeId >= 800000 && resolvedThemeId < 1000000) ? 2 : 1);

        // An image path takes precedence over any URI.
        if (!mediaPath.isEmpty()) {
            try {
                videoView.setPosterImage(mediaPath);
            } catch(Exception e) {
                e.printStackTrace();
            }
        } else {
            if (uri == null)
                return;

            BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
            TrackSelector trackSelector = new DefaultTrackSelector(bandwidthMeter);
            SimpleExoPlayer player = ExoPlayerFactory.newSimpleInstance(app, trackSelector);

            videoView.setPlayer(player);

            DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(app, "a6s");
            // This is the MediaSource representing the media to be played.
            MediaSource videoSource =
                    new ExtractorMediaSource.Factory(dataSourceFactory)
                            .createMediaSource(uri);

            player.prepare(videoSource);

            // startTextureView applies only to ids 800000 to 899999.
            if (resolvedThemeId >= 800000 && resolvedThemeId < 900000) {
                videoView.startTextureView();
            }

            // Muted, repeated without end, and started as soon as the player is ready.
            player.setVolume(0f);
            player.setRepeatMode(Player.REPEAT_MODE_ALL);
            player.setPlayWhenReady(true);

        }
    }

    /**
     * Wires the connected-layout controls (end, speaker, hold, keypad) and is run by
     * showConnected; it must run before toggleKeypad because it sets the keypad's tag.
     */
    public final void bindButtons() {
        findViewById(R.id.dp).setOnClickListener(btn_endCall -> endCall());
        findViewById(R.id.h5).setOnClickListener(btn_speaker -> toggleSpeaker());
        findViewById(R.id.gp).setOnClickListener(btn_hold -> {
            if (call != null) {
                if (call.getState() == Call.STATE_HOLDING) {
                    call.unhold();
                } else {
                    call.hold();
                }
                // The icon shows the state asked for: telecom reports the new state later, so the
                // state read here is still the one before hold or unhold.
                btn_hold.setBackgroundResource(call.getState() != Call.STATE_HOLDING
                        ? R.drawable.dz : R.drawable.dy);
            }
        });
        findViewById(R.id.vf).setTag(false);
        findViewById(R.id.gi).setOnClickListener(btn_keypad -> toggleKeypad());
        DialKeyboardView dialKeyboardView = findViewById(R.id.vf);
        dialKeyboardView.setEndCallListener(this);
    }

    /**
     * Same surface setup as startGlPreview but with the fake renderer, which needs no render
     * parameters, so it starts even without a theme.
     */
    public final void startFakePreview() {
        FrameLayout container = findViewById(R.id.ig);
        glView = new GLSurfaceView(getContext());
        container.addView(glView);

        orientationSensor = new OrientationSensor(getContext(), this, 60);

        glView.setEGLContextClientVersion(2);
        glView.setEGLConfigChooser(8,8,8,0, 0, 0);

        fakeRenderer = new FakeRenderer(app, this);
        glView.setEGLContextClientVersion(2);
        glView.setRenderer(fakeRenderer);
        glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        fakeRenderer.resetTiltRange(0);
        fakeRenderer.setSmoothing(5);
        fakeRenderer.requestRebuild();
        if (orientationSensor != null) {
            orientationSensor.start();
        }
        fakeRenderer.start();
        glView.setVisibility(View.VISIBLE);
        glView.onResume();
        orientationSensor.start();
    }

    /**
     * Switches between speaker and earpiece or wired headset: through the in-call service's audio
     * route when that instance exists, and through AudioManager, using communication mode for
     * speaker and normal mode otherwise.
     */
    public final void toggleSpeaker() {
        Context context = CP3DApp.getInstance();
        try {
            AudioManager audioMgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (audioMgr.isSpeakerphoneOn()) {
                if (InCallServiceImpl.instance != null) {
                    InCallServiceImpl.instance.setAudioRoute(CallAudioState.ROUTE_WIRED_OR_EARPIECE);
                }
                audioMgr.setSpeakerphoneOn(false);
                audioMgr.setMode(AudioManager.MODE_NORMAL);
            } else {
                if (InCallServiceImpl.instance != null) {
                    InCallServiceImpl.instance.setAudioRoute(CallAudioState.ROUTE_SPEAKER);
                }
                audioMgr.setSpeakerphoneOn(true);
                audioMgr.setMode(AudioManager.MODE_IN_COMMUNICATION);
            }
            // The icon follows the speakerphone state read back after the change, not the state
            // that was requested.
            findViewById(R.id.h5)
                    .setBackgroundResource(audioMgr.isSpeakerphoneOn()
                            ? R.drawable.dz : R.drawable.dy);
        } catch (Exception e) {
            // Any failure is only logged; the icon then keeps its old background.
            e.printStackTrace();
        }
    }

    /**
     * Runs from the incoming-call buttons. Unlike endCall it leaves the chronometer alone, and
     * callListener must be non-null; bindCall sets it before updateUi wires these buttons.
     */
    public final void hangUp() {
        app.cancel(R.id.lk);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && call != null) {
            call.disconnect();
        }
        this.callListener.close();
    }

    /**
     * Releases the timer, the video player and the pulse animation; GL and fake previews are
     * stopped only by pauseCurrent.
     */
    public void releaseResources() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (videoView != null) {
            videoView.releasePlayer();
        }

        if (animatorSet != null) {
            animatorSet.end();
            animatorSet = null;
        }
    }

    @Override
    public void onClick(View btn) {
        int mode = Preferences.getInstance().getInt("CALLER_MODE", 1);
        switch (btn.getId()) {
            case R.id.left:
                if (mode == 1) {
                    hangUp();
                } else {
                    answerCall();
                }
                break;
            case R.id.right:
                if (mode == 1) {
                    answerCall();
                } else {
                    hangUp();
                }
                break;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * The view's render thread is paused and the view hidden before the sensor stops and the
     * renderer pauses. The visibility check skips the view on a second call.
     */
    public final void pauseGlPreview() {
        if (glView != null && glView.getVisibility() == View.VISIBLE) {
            glView.onPause();
            glView.setVisibility(View.GONE);
        }
        if (orientationSensor != null) {
            orientationSensor.stop();
        }
        if (glRenderer != null) {
            glRenderer.pause();
        }
    }

    public final void pauseFakePreview() {
        if (glView != null && glView.getVisibility() == View.VISIBLE) {
            glView.onPause();
            glView.setVisibility(View.GONE);
        }
        if (orientationSensor != null) {
            orientationSensor.stop();
        }
        if (fakeRenderer != null) {
            fakeRenderer.stop();
        }
    }

    /**
     * Releases rather than pauses, so playback can only come back through a new startVideoPlayer.
     */
    public final void pauseVideo() {
        if (videoView != null) {
            videoView.releasePlayer();
        }
    }

    /**
     * Uses the same type test as bindCall, so it stops the background that was started, then ends
     * the answer-button pulse.
     */
    public final void pauseCurrent() {
        if ("3d".equals(getThemeType())) {
            pauseGlPreview();
        } else if ("fake".equals(getThemeType())) {
            pauseFakePreview();
        } else {
            pauseVideo();
        }

        if (animatorSet != null) {
            animatorSet.end();
            animatorSet = null;
        }
    }

    /**
     * Pulses the answer button: right in mode 1, left otherwise, matching onClick.
     */
    public final AnimatorSet createButtonAnimator() {
        int mode = Preferences.getInstance().getInt("CALLER_MODE", 1);
        return AnimUtils.pulse(findViewById(mode == 1
                ? R.id.right : R.id.left));
    }

    /**
     * A true tag marks a running chronometer, so a second showConnected (from both answerCall and
     * an active call in updateUi) keeps the first start time. The base is the current
     * elapsedRealtime, so the display starts at zero.
     */
    public final void startTimer() {
        Chronometer chronometer = findViewById(R.id.chronometer);
        if (chronometer.getTag() != null && (boolean) chronometer.getTag() == true) {
            return;
        }
        chronometer.setBase(SystemClock.elapsedRealtime());
        chronometer.setFormat("%s");
        chronometer.start();
        chronometer.setTag(true);
    }

    /**
     * Hides answer and hang-up, shows the in-call panel, starts the timer and wires its buttons.
     * The theme's preview image, or a placeholder, goes into the image slot.
     */
    public final void showConnected() {
        findViewById(R.id.left).setVisibility(View.GONE);
        findViewById(R.id.right).setVisibility(View.GONE);
        findViewById(R.id.hx).setVisibility(View.VISIBLE);
        startTimer();
        bindButtons();

        ImageView imageView = findViewById(R.id.gj);
        if (theme != null)
            AvatarLoader.loadImage(theme.getPreImageUrl(), imageView, R.drawable.gr, activity);
    }

    /**
     * Three layouts. Connecting shows only the end button. Active switches to the connected
     * controls. Every other state, or no call, shows the answer and hang-up buttons with the
     * caller's details.
     */
    public void updateUi() {
        ImageView btnLeft = findViewById(R.id.left);
        ImageView btnRight = findViewById(R.id.right);
        TextView txtPhoneNumber = findViewById(R.id.ut);
        TextView txtPhoneName = findViewById(R.id.us);
        ImageView imgAvatar = findViewById(R.id.gy);
        ImageView btnEnd = findViewById(R.id.end);
        // A call still connecting offers only the end button.
        if (call != null && call.getState() == Call.STATE_CONNECTING) {
            btnEnd.setOnClickListener(btnView -> endCall());
            txtPhoneNumber.setText(phoneNumber);
            txtPhoneName.setText(PinyinUtil.getFormattedString(app, R.string.ca));
            btnEnd.setVisibility(View.VISIBLE);
            btnLeft.setVisibility(View.GONE);
            btnRight.setVisibility(View.GONE);
        } else if (call != null && call.getState() == Call.STATE_ACTIVE) {
            txtPhoneNumber.setText(phoneNumber);
            btnEnd.setVisibility(View.GONE);
            // A call already active when bound stops its background at once and goes straight to
            // the connected panel.
            pauseCurrent();
            showConnected();
        } else {
            try {
                btnEnd.setVisibility(View.GONE);
                btnLeft.setVisibility(View.VISIBLE);
                btnRight.setVisibility(View.VISIBLE);
                btnLeft.setOnClickListener(this);
                btnRight.setOnClickListener(this);
                int mode = Preferences.getInstance().getInt("CALLER_MODE",
                        1);
                btnLeft.setImageResource(mode == 1 ? R.drawable.ix : R.drawable.iw);
                btnRight.setImageResource(mode == 1 ? R.drawable.iw : R.drawable.ix);
                // Placeholder name, replaced below by the unknown-caller string or the contact's
                // name.
                txtPhoneName.setText(PinyinUtil.getFormattedString(app, R.string.dy));
                txtPhoneNumber.setText(phoneNumber);
                if (contactInfo == null) {
                    txtPhoneName.setText(PinyinUtil.getFormattedString(app, R.string.ej));
                    imgAvatar.setImageResource(R.drawable.h7);
                } else {
                    txtPhoneName.setText(contactInfo.getName());
                    if (contactInfo.getPhotoUri() != null) {
                        imgAvatar.setVisibility(View.VISIBLE);
                        boolean isContactImageLoad = AvatarLoader.loadContactPhoto(contactInfo.getPhotoUri(), imgAvatar,
                                getContext());
                        // The avatar is hidden when loading fails, rather than left as an empty
                        // slot.
                        if (!isContactImageLoad) {
                            imgAvatar.setVisibility(View.GONE);
                        }
                    } else {
                        imgAvatar.setVisibility(View.GONE);
                    }
                }
                // The pulse starts only in the incoming layout; pauseCurrent or releaseResources
                // ends it.
                animatorSet = createButtonAnimator();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
