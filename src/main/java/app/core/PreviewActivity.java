/*
 * Previews one caller theme passed in the launching intent as a muted looping video or as an
 * OpenGL layered scene tilted by device motion, and lets the user unlock, download, favorite and
 * apply it. refreshLayout reads the theme and picks the preview surface by resource type.
 * setupViews then calls bindThemeAction, which reads the theme's cache entry and either starts
 * playback or rendering or opens a download progress dialog. Asynchronous steps such as download
 * progress and completion, unlock progress ticks, dialog timeouts and ad scene callbacks come back
 * as messages to handleMessage. Those handlers change shared flags like unlockPending,
 * unlockProgressShown, settingOpen, switchOpen and jumpEnabled. Applying first needs the phone
 * permission grant; applyTheme then records the choice and may show a setting dialog before
 * handleSettingResult ends the flow.
 */
package app.core;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;

import color.phone.theme.videotone.hd3d.R;

import com.CP3DApp;
import com.cp3A18;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.github.lzyzsd.circleprogress.ArcProgress;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.tool.bean.CallerTheme;

import java.io.File;
import java.io.Serializable;
import java.util.List;

// this page:can preview the theme and download,apply the theme
public class PreviewActivity extends BaseThemeActivity implements SimpleExoPlayer.VideoListener,
        Animator.AnimatorListener, LoadCallback, GlRenderer.GlRenderListener, OrientationSensor.SensorListener {

    /**
     * Copy of the event store's apply count, taken once in refreshLayout; handleSettingResult
     * compares it with 1 and 2 to decide on finishing and on the rate dialog.
     */
    public int applyCount;
    /**
     * When set, onPageResume clears it and then either asks for the phone permissions again or, if
     * isDefaultDialer returns true, applies the theme directly.
     */
    public boolean permissionPending = false;
    public ImageView switchModeButton;
    public CallerTheme theme;
    public AnimatorSet animatorSet;
    /**
     * Background of the R.id.im layout, cast to an AnimationDrawable in setupViews; onPageResume
     * starts it and onPagePause stops it, each only when it is not already in that state.
     */
    public AnimationDrawable backgroundAnimation;
    /**
     * Created only for "video" themes and null otherwise; onDestroy checks it before releasing the
     * player.
     */
    public VideoPlayerView videoView;
    /**
     * Set for "3d" and fake themes; it draws through either modelRenderer or fakeRenderer,
     * depending on which start method ran.
     */
    public GLSurfaceView glView;
    /**
     * Feeds onSensorChanged; started by startGlView, startRenderer and onPageResume, and stopped
     * by onPagePause.
     */
    public OrientationSensor motionSensor;
    /**
     * Built by startRenderer from renderParams; when it is non-null, onSensorChanged sends tilt to
     * it instead of to fakeRenderer.
     */
    public GlRenderer modelRenderer;
    public RenderParams renderParams;
    public FakeRenderer fakeRenderer;
    /**
     * Handshake with the jump animation. closeSwitchMode sets it, which makes the running jump
     * stop on its next repeat and swap the mode icons. The first icon to finish growing back
     * clears it and starts a new jump.
     */
    public boolean jumpEnabled = false;
    /**
     * True while the top bar, apply button and bottom panel are slid away by toggleUi; onPagePause
     * brings them back.
     */
    public boolean uiHidden = false;
    public PreviewDialog settingDialog;
    public PreviewDialog switchDialog;
    /**
     * Marks the setting dialog as still waiting for its guide content. The 5 s timeout (R.id.nd)
     * and the load callback (R.id.k1) each clear it, so only the first of them to arrive updates
     * the panel.
     */
    public boolean settingOpen = false;
    /**
     * Same role as settingOpen, but for the switch dialog, with R.id.nr as its timeout.
     */
    public boolean switchOpen = false;
    /**
     * Progress dialog opened by startDownload; the download messages in handleMessage update,
     * complete or dismiss it when it is non-null.
     */
    public DownloadProgressDialog downloadTask;
    /**
     * Guard so startRenderer configures glView only once; GLSurfaceView allows setRenderer a
     * single time per view.
     */
    public boolean glStarted = false;
    /**
     * True while the unlock progress arc is visible; the R.id.lt tick only advances the arc while
     * this is set.
     */
    public boolean unlockProgressShown;
    /**
     * Holds the result of loading the unlock scene; while true, further unlock clicks only bring
     * the progress back instead of loading again.
     */
    public boolean unlockPending;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ad;
    }

    /**
     * Builds the page from the CallerTheme stored under "EXTRA_KEY_CALLER_SHOW_ITEM".
     */
    @Override
    public void refreshLayout() {
        Serializable item = getIntent().getSerializableExtra("EXTRA_KEY_CALLER_SHOW_ITEM");
        // Without that extra there is nothing to preview, so the page finishes before any view is
        // touched.
        if (item == null) {
            finish();
            return;
        }
        theme = (CallerTheme) item;
        findViewById(R.id.g1).setOnClickListener(v -> finish());
        FrameLayout playerContainer = findViewById(R.id.hy);
        // The resource type picks the preview surface. A video theme gets a player view added to
        // the container. A "3d" theme only gets the GL view and a sensor; its renderer starts
        // later, once updateThemeState has data. A fake theme starts its GL view at once.
        if ("video".equals(theme.getResType())) {
            videoView = new VideoPlayerView(this);
            playerContainer.addView(videoView);
        } else if ("3d".equals(theme.getResType())) {
            glView = findViewById(R.id.s5);
            motionSensor = new OrientationSensor(context, this, 60);
        } else if (theme.isFake()) {
            glView = findViewById(R.id.s5);
            motionSensor = new OrientationSensor(context, this, 60);
            startGlView();
            // bindThemeAction, reached through setupViews below, sets the same contact selection
            // listener on R.id.gd again, replacing this one.
            findViewById(R.id.gd).setOnClickListener(v -> {
                Intent intent = new Intent(PreviewActivity.this, cp3A18.class);
                intent.putExtra("EXTRA_KEY_THEME", theme);
                startActivityForResult(intent, 1001);
                app.logClick("go_to_select_contact");
            });
        }
        // The preview image in R.id.h0 covers the surface until startGlView, onRenderedFirstFrame
        // or the R.id.l9 message hides or fades it.
        AvatarLoader.loadImage(theme.getPreImageUrl(), (ImageView) findViewById(R.id.h0), R.drawable.ea, this);
        
        // set "apply" btn, it asks for the phone permissions first
        TextView applyTV = findViewById(R.id.ts);
        applyTV.setText(getLocalizedString(R.string.bb));
        applyTV.setOnClickListener(v -> requestPermissions());

        // Taken once when the page opens, so handleSettingResult sees the count from that moment.
        applyCount = app.getEventStore().getApplyCount();
        app.logEvent("fun", "unlock_theme", "pro".equals(theme.getType()) ? "preview_pro" : "preview_free");
        // startPreviewShow only shows an ad scene that is already loaded; setupViews then binds
        // the actions and the lock state.
        startPreviewShow();
        setupViews();
        if ("newly".equals(theme.getType())) {
            app.logEvent("fun", "show", "preview_newly_theme_" + theme.getId());
        }
    }

    /**
     * Uses request code 5002. onPermissionGranted applies the theme only for that code, and only
     * when READ_PHONE_STATE is in the granted list.
     */
    public final void requestPermissions() {
        askPermissions(new String[]{"android.permission.READ_PHONE_STATE", "android.permission.CALL_PHONE",
                "android.permission.READ_CONTACTS"}, 5002);
    }

    /**
     * Records the theme as applied, clears any custom theme, greys out the apply button, and sends
     * R.id.lc through the app with the theme id in arg2.
     */
    public final void applyTheme() {
        TextView applyBtn = findViewById(R.id.ts);
        app.getEventStore().setAppliedTheme((int) theme.getId());
        app.getCallerModule().getThemeStore().resetCustomTheme();
        applyBtn.setEnabled(false);
        applyBtn.setTextColor(getResources().getColor(R.color.h6));
        applyBtn.setBackground(getResources().getDrawable(R.drawable.b1));
        Message msg = Message.obtain();
        msg.what = R.id.lc;
        msg.arg2 = (int) theme.getId();
        app.sendMessage(msg);
        applyBtn.setText(getLocalizedString(R.string.dw));
        app.logClick("apply_theme");
        app.logThemeApply(theme);
        // A one-time reward for the first apply. Setting HAS_APPLY_THEME_REWARD makes later
        // applies skip this block. Example: REW35ARD_COUNT goes from 0 to 1 here, still below the
        // 2 that showLockedState and onUnlockClicked require for a reward unlock.
        if (!Preferences.getInstance().getBoolean("HAS_APPLY_THEME_REWARD", false)) {
            Preferences.getInstance().putBoolean("HAS_APPLY_THEME_REWARD", true);
            int rewardCount = Preferences.getInstance().getInt("REW35ARD_COUNT", 0);
            ToastUtils.showLong(getLocalizedString(R.string.ib));
            Preferences.getInstance().putInt("REW35ARD_COUNT", rewardCount + 1);
        }
        // With the SETTING_THEME scene enabled, a non-cancelable dialog appears and
        // handleSettingResult waits. The dialog's close button posts 3002 after 500 ms, and 3002
        // is the code that onSettingDismissed answers by calling handleSettingResult.
        if (StepType.SETTING_THEME.getScene().isEnabled()) {
            PreviewDialogBuilder builder = PreviewDialog.builder(PreviewActivity.this);
            builder.setLayout(new DialogLayout(R.layout.bw));
            builder.setGravity(Gravity.CENTER);
            builder.setBackgroundColor(R.color.hf);
            builder.setCancelable(false);
            settingDialog = builder.create();
            View settingView = settingDialog.getView();
            settingView.findViewById(R.id.h4).setOnClickListener(v -> {
                ((ViewGroup) settingDialog.getView().findViewById(R.id.hr)).removeAllViews();
                StepType.SETTING_THEME.getScene().reset();
                settingDialog.dismiss();
                settingDialog = null;
                sendMessageDelayed(3002, 500L);
            });
            // load starts fetching the guide; its callback (R.id.k1 in handleMessage) fills the
            // dialog with it.
            StepType.SETTING_THEME.getScene().load(false);
            settingOpen = true;
            settingDialog.show();
            // Timeout: if settingOpen is still set after 5 s, R.id.nd calls
            // updateSettingPanel(false), which makes the dialog cancelable without a guide.
            app.sendEmptyMessageDelayed(R.id.nd, 5000L);
        } else {
            handleSettingResult();
        }
    }

    public final void setupSwitchMode() {
        // Without the FUNCTION_SWITCH_MODE scene, the mode button is removed from the layout
        // altogether.
        if (StepType.FUNCTION_SWITCH_MODE
                .getScene()
                .isEnabled()) {
            switchModeButton = findViewById(R.id.ha);
            switchModeButton.setVisibility(View.VISIBLE);
            // The click loads the SWITCH_MODE scene and opens a non-cancelable dialog. Both its
            // dismiss listener and its R.id.hc button lead to closeSwitchMode.
            switchModeButton.setOnClickListener(v1 -> {
                StepType.SWITCH_MODE.getScene().load(false);
                PreviewDialogBuilder builder = PreviewDialog.builder(PreviewActivity.this);
                builder.setCancelable(false);
                builder.setLayout(new DialogLayout(R.layout.bx));
                builder.setGravity(Gravity.CENTER);
                builder.setBackgroundColor(R.color.hf);
                builder.setOnDismissListener(dialog -> closeSwitchMode());
                switchDialog = builder.create();
                View settingView = switchDialog.getView();
                settingView.findViewById(R.id.hc).setOnClickListener(v -> closeSwitchMode());
                switchDialog.show();
                LottieAnimationView animationView = settingView.findViewById(R.id.hl);
                ((TextView) settingView.findViewById(R.id.v8))
                        .setText(getLocalizedString(R.string.hp));
                // The activity itself listens to the dialog animation; its onAnimationEnd shows
                // the R.id.hc button and swaps the caption text.
                animationView.addAnimatorListener(PreviewActivity.this);
                switchOpen = true;
                // Timeout: after 5 s, if the guide has not loaded, R.id.nr makes the dialog
                // cancelable.
                app.sendEmptyMessageDelayed(R.id.nr, 5000L);
            });
        } else {
            findViewById(R.id.ha).setVisibility(View.GONE);
        }
    }

    /**
     * Empties R.id.hs; onDestroy calls it on the video path.
     */
    public final void clearSwitchContainer() {
        ViewGroup content = findViewById(R.id.hs);
        content.removeAllViews();
    }

    /**
     * Shows the arc at 0 and fades out the unlock content. The first R.id.lt tick, 1 s later,
     * starts a chain that adds 10 per tick (see handleMessage).
     */
    public final void showUnlockProgress() {
        FrameLayout progressLayout = findViewById(R.id.i2);
        AnimUtils.fadeIn(progressLayout);
        progressLayout.setVisibility(View.VISIBLE);
        ArcProgress progressView = findViewById(R.id.c4);
        progressView.setProgress(0);
        app.sendEmptyMessageDelayed(R.id.lt, 1000L);
        unlockProgressShown = true;
        View unlockContent = findViewById(R.id.i4);
        AnimUtils.fadeOut(unlockContent);
    }

    /**
     * Sets up the GL view for fake themes: a FakeRenderer with 8 layers and an RGB 8-8-8 config
     * with no alpha, depth or stencil.
     */
    public final void startGlView() {
        glView.setEGLContextClientVersion(2);
        // GLSurfaceView requires the context version and config chooser to be set before
        // setRenderer.
        glView.setEGLConfigChooser(8, 8, 8, 0, 0, 0);
        fakeRenderer = new FakeRenderer(app, this);
        fakeRenderer.setLayerCount(8);
        glView.setEGLContextClientVersion(2);
        glView.setRenderer(fakeRenderer);
        // In RENDERMODE_WHEN_DIRTY, frames are drawn only on request, which comes through the
        // requestRender callback below.
        glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        fakeRenderer.resetTiltRange(0);
        fakeRenderer.setSmoothing(5);
        fakeRenderer.requestRebuild();
        if (motionSensor != null) {
            motionSensor.start();
        }
        fakeRenderer.start();
        glView.setVisibility(View.VISIBLE);
        glView.onResume();
        // The fake renderer starts at once, so the preview image is hidden right away instead of
        // fading.
        findViewById(R.id.h0).setVisibility(View.GONE);
    }

    /**
     * Flips the favorite flag, then reads the flag back to choose the icon, and sends R.id.mf
     * through the app.
     */
    public final void toggleFavorite() {
        if (theme != null) {
            app.getEventStore().toggleFavorite((int) theme.getId());
        }
        AppCompatImageView likeBtn = findViewById(R.id.gn);
        likeBtn.setImageResource(app.getEventStore().isFavorite((int) theme.getId()) ? R.drawable.id : R.drawable.ie);
        app.sendEmptyMessage(R.id.mf);
    }

    /**
     * Plays the theme's cached file on a new ExoPlayer attached to videoView: silent, looping, and
     * started as soon as it is ready.
     */
    public final void startVideo() {
        SimpleExoPlayer player = ExoPlayerFactory.newSimpleInstance(this, new DefaultTrackSelector(new DefaultBandwidthMeter()));
        videoView.attachVideoView(app, 1);
        videoView.setPlayer(player);
        Uri uri = app.getCallerComponent().getFileUri(theme.getId());
        if (uri == null) return;
            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(app, "as");
            MediaSource mediaSource = new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            player.prepare(mediaSource);
            player.setVolume(0.0F);
            // REPEAT_MODE_ALL with a single media source loops that one video.
            player.setRepeatMode(Player.REPEAT_MODE_ALL);
            // The activity is the video listener, so onRenderedFirstFrame hides the preview image
            // once the video shows.
            player.addVideoListener(this);
            player.setPlayWhenReady(true);
            // Tapping the video shows or hides the surrounding controls.
            videoView.setOnClickListener(v -> toggleUi());
    }

    /**
     * Covers the page with the lock layout, hides the apply and contact buttons and R.id.ic, and
     * picks one of two unlock prompts.
     */
    public final void showLockedState() {
        findViewById(R.id.i3).setVisibility(View.VISIBLE);
        // consume clicks so they don't reach the views below the lock layout
        findViewById(R.id.i3).setOnClickListener(v -> {
        });
        findViewById(R.id.im).setOnClickListener(v -> onUnlockClicked());
        findViewById(R.id.ts).setVisibility(View.INVISIBLE);
        findViewById(R.id.gd).setVisibility(View.INVISIBLE);
        findViewById(R.id.ic).setVisibility(View.GONE);
        // One reward unlock costs 2 (onUnlockClicked subtracts 2). Example: with a count of 1,
        // R.id.vj is shown, R.id.vh hidden and R.string.h0 used. With 3, it is the other way round
        // with R.string.gz.
        int availableUnlocks = Preferences.getInstance().getInt("REW35ARD_COUNT", 0);
        findViewById(R.id.vj).setVisibility(
                availableUnlocks < 2 ? View.VISIBLE : View.GONE);
        findViewById(R.id.vh).setVisibility(
                availableUnlocks < 2 ? View.GONE : View.VISIBLE);
        ((TextView) findViewById(R.id.vi))
                .setText(getLocalizedString(availableUnlocks < 2 ? R.string.h0 : R.string.gz));
        ((LottieAnimationView) findViewById(R.id.hk)).setRepeatCount(LottieDrawable.INFINITE);
        AppCompatImageView preImage = findViewById(R.id.g2);
        // A blurred copy of the preview image sits behind the lock layout.
        ImageLoader.with(this).load(theme.getPreImageUrl())
                .transform(new BlurTransform(10, 4))
                .into(preImage);
    }

    /**
     * A pro theme that is locked while caller is not enabled gets the lock overlay, with the
     * caller info hidden. Any other theme shows the caller info and starts the jump hint on a mode
     * icon.
     */
    public final void setupViews() {
        bindThemeAction();
        if ("pro".equals(theme.getType()) && theme.isLock() && !CP3DApp.getInstance().isCallerEnabled()) {
            setLockVisibility(View.INVISIBLE);
            showLockedState();
        } else {
            setLockVisibility(View.VISIBLE);
            runModeJump();
        }
        updateModeIcons();
        setupSwitchMode();
        RelativeLayout previewContainer = findViewById(R.id.im);
        // The cast requires the R.id.im background to be an AnimationDrawable; frames fade in over
        // 2000 ms and out over 1000 ms.
        backgroundAnimation = (AnimationDrawable) previewContainer.getBackground();
        backgroundAnimation.setEnterFadeDuration(2000);
        backgroundAnimation.setExitFadeDuration(1000);
        findViewById(R.id.gg).setVisibility(View.GONE);
        ((TextView) (findViewById(R.id.ue))).setText(getLocalizedString(R.string.ek));
        findViewById(R.id.gn).setOnClickListener(v -> toggleFavorite());
        ((AppCompatImageView) findViewById(R.id.gn)).setImageResource(app.getEventStore().isFavorite((int) theme.getId())
                ?  R.drawable.id : R.drawable.ie);
    }

    /**
     * True when this theme's id equals the wallpaper module's current wallpaper id.
     */
    public final boolean isCurrentTheme() {
        return theme.getId() == app.getWallpaperModule().getAppliedWallpapers().getCurrentWallpaperId();
    }

    public final boolean isWallpaperActive() {
        // getWallpaperInfo returns null when no live wallpaper is set, so a static wallpaper
        // counts as not active.
        WallpaperManager manager = WallpaperManager.getInstance(context);
        WallpaperInfo info = manager.getWallpaperInfo();
        return info != null && context.getPackageName().equals(info.getPackageName());
    }

    /**
     * Hides the lock overlay, then passes the theme's cache entry (which may be null) to the video
     * or 3d state method. It also binds R.id.gd to contact selection with request code 1001.
     */
    public final void bindThemeAction() {
        findViewById(R.id.i3).setVisibility(View.GONE);
        CacheFile cacheFile = (CacheFile) app.getThemeStore().getCache(theme.getId());
        if (theme.isVideo()) {
            updateVideoState(cacheFile);
        } else if (theme.is3d()) {
            updateThemeState(cacheFile);
        }
        findViewById(R.id.gd).setOnClickListener(v -> {
            Intent intent = new Intent(this, cp3A18.class);
            intent.putExtra("EXTRA_KEY_THEME", theme);
            startActivityForResult(intent, 1001);
            app.logClick("go_to_select_contact");
        });
    }

    public final void showRateDialog() {
        // Shows the rate dialog only when the user has neither rated nor seen the dialog before.
        if (!app.getEventStore().isRated() && !app.getEventStore().isRateDialogShown()) {
            RateDialog rateDialog = new RateDialog(this);
            rateDialog.show();
        }
    }

    /**
     * Returns true only when it has shown the notification access dialog; handleSettingResult then
     * holds back finishing and the rate dialog.
     */
    public final boolean checkPermissionDialog() {
        if (!AccessChecker.hasNotificationAccess(this)) {
            NotificationAccessDialog dialog = new NotificationAccessDialog(this);
            dialog.show();
            return true;
        }
        return false;
    }

    public final void addRewardCount() {
        int count = Preferences.getInstance().getInt("REW35ARD_COUNT", 0);
        // Adds exactly one unlock's cost. Example: the R.id.kz handler takes the count from 0 to 2
        // and then calls onUnlockClicked, which finds 2, stores 0 and unlocks.
        count += 2;
        Preferences.getInstance().putInt("REW35ARD_COUNT", count);
    }

    public final void refreshApplyState() {
        // Only the theme stored as applied gets the disabled button with the R.string.dw text.
        if (theme.getId() == app.getEventStore().getAppliedThemeId()) {
            TextView applyBtn = findViewById(R.id.ts);
            applyBtn.setEnabled(false);
            applyBtn.setTextColor(getResources().getColor(R.color.h6));
            applyBtn.setText(getLocalizedString(R.string.dw));
            applyBtn.setBackground(getResources().getDrawable(R.drawable.b1));
        }
    }

    public final void updateModeIcons() {
        ImageView leftIcon = findViewById(androidx.browser.R.id.left);
        ImageView rightIcon = findViewById(androidx.browser.R.id.right);
        // Mode 1, which is also the default, puts ix on the left and iw on the right; any other
        // value swaps them.
        int mode = Preferences.getInstance().getInt("CALLER_MODE", 1);
        leftIcon.setImageResource(mode == 1 ? R.drawable.ix : R.drawable.iw);
        rightIcon.setImageResource(mode == 1 ? R.drawable.iw : R.drawable.ix);
    }

    /**
     * Loads the DOWNLOADING scene and opens the progress dialog. R.id.nw, posted for 6 s later,
     * dismisses the dialog whatever its progress.
     */
    public final void startDownload() {
        StepType.DOWNLOADING.getScene().load(false);
        downloadTask = new DownloadProgressDialog(this, theme.getId());
        downloadTask.show();
        app.sendEmptyMessageDelayed(R.id.nw, 6000L);
    }

    public final void startPreviewShow() {
        // Only shows an ad that is already ready; nothing is loaded here.
        PreviewAd scene = (PreviewAd) app.getAdModule().getAdLoader().getSceneOf(StepType.PREVIEW_CALLER_SHOW);
        if (scene.isReady()) {
            scene.show();
        }
    }

    public final void runModeJump() {
        // The jump goes to the icon of the other mode: mode 1 jumps the right icon, and any other
        // mode jumps the left one.
        View target = findViewById(Preferences.getInstance().getInt("CALLER_MODE", 1) == 1
                ? androidx.browser.R.id.right : androidx.browser.R.id.left);
        jump(target);
    }

    public final void closeSwitchMode() {
        // The body runs only for a live dialog: it dismisses it, clears the guide, sets
        // jumpEnabled so the running jump hands over to the icon swap, and toggles the caller
        // mode. The scene is reset in any case, and exceptions are swallowed.
        try {
            if (switchDialog != null) {
                switchDialog.dismiss();
                ViewGroup content = switchDialog.getView().findViewById(R.id.hr);
                content.removeAllViews();
                jumpEnabled = true;
                switchDialog = null;
                CP3DApp.getInstance().toggleCallerMode();
            }
            StepType.SWITCH_MODE.getScene().reset();
        } catch (Exception ignored) {

        }
    }

    public final void handleSettingResult() {
        // Runs after the setting dialog closes, or straight from applyTheme when that dialog is
        // not used.
        boolean accessDialogShown = false;
        if (StepType.FUNCTION_REQUEST_PERMISSION_IN_PREVIEW.getScene()
                .getInfo().isEnabled()) {
            accessDialogShown = checkPermissionDialog();
        }
        // On API 29 and above without special access, the user only gets a toast; the flow carries
        // on.
        if (Build.VERSION.SDK_INT >= 29 && !AccessChecker.hasSpecialAccess(this)) {
            ToastUtils.show(getLocalizedString(R.string.b4));
        }
        // Because && binds tighter than ||, on API 29 and above onApplyFinished(0) always runs;
        // below 29 it runs only when applyCount is at least 1 and no notification access dialog was
        // shown.
        if (applyCount >= 1 && !accessDialogShown || Build.VERSION.SDK_INT >= 29) {
            onRequestFinished(0);
        }
        // The rate dialog needs at least two earlier applies, counted when the page opened, and no
        // access dialog on screen.
        if (applyCount >= 2 && !accessDialogShown) {
            showRateDialog();
        }
    }

    /**
     * Each call reverses the previous one and flips uiHidden; onPagePause uses this to bring
     * hidden views back.
     */
    public final void toggleUi() {
        View topView = findViewById(R.id.g1);
        View applyButton = findViewById(R.id.ts);
        View bottomView = findViewById(R.id.i9);
        if (uiHidden) {
            AnimUtils.slideInTop(topView, true);
            AnimUtils.slideVerticalReverse(applyButton, true);
            AnimUtils.slideVertical(bottomView, true);
        } else {
            AnimUtils.slideOutTop(topView, false);
            AnimUtils.slideVertical(applyButton, false);
            AnimUtils.slideVerticalReverse(bottomView, false);
        }
        uiHidden = !uiHidden;
    }

    /**
     * Three paths. While a scene load is pending, a click only brings the progress back. With
     * fewer than 2 rewards, it shows a ready unlock scene or starts loading one. Otherwise it
     * spends 2 rewards and unlocks.
     */
    public final void onUnlockClicked() {
        if (unlockPending) {
            if (!unlockProgressShown) {
                showUnlockProgress();
            }
            return;
        }
        int rewardCount = Preferences.getInstance().getInt("REW35ARD_COUNT", 0);
        if (rewardCount < 2) {
            UnlockCallerShow scene = (UnlockCallerShow) StepType.UNLOCK_CALLER_SHOW.getScene();
            if (scene.isReady()) {
                scene.show();
            } else {
                // load returns a boolean kept as unlockPending; the R.id.kx, ky and kz messages
                // clear it.
                unlockPending = scene.load(false);
                FrameLayout unlockContainer = findViewById(R.id.i2);
                ArcProgress progress = findViewById(R.id.c4);
                unlockContainer.setVisibility(View.VISIBLE);
                progress.setProgress(0);
                AnimUtils.fadeIn(unlockContainer);
                // Starts the same 1 s tick chain as showUnlockProgress.
                app.sendEmptyMessageDelayed(R.id.lt, 1000L);
                unlockProgressShown = true;
                View unlockContent = findViewById(R.id.i4);
                AnimUtils.fadeOut(unlockContent);
            }
        } else {
            // Example: a count of 5 becomes 3.
            Preferences.getInstance().putInt("REW35ARD_COUNT", rewardCount - 2);
            app.logEvent("fun", "unlock_theme", "reward_theme_" + theme.getId());
            findViewById(R.id.i3).setVisibility(View.GONE);
            setLockVisibility(View.VISIBLE);
            // The unlock is stored and R.id.nt is sent with the theme id as obj.
            app.getEventStore().unlockTheme((int) theme.getId());
            Message unlockMessage = Message.obtain();
            unlockMessage.what = R.id.nt;
            unlockMessage.obj = theme.getId();
            app.sendMessage(unlockMessage);
            // Cleared before bindThemeAction, whose video state reads the lock flag to show the
            // apply and contact buttons.
            theme.setLock(false);
            bindThemeAction();
            // Restores the views that showLockedState hid.
            findViewById(R.id.ic).setVisibility(View.VISIBLE);
            setupSwitchMode();
            findViewById(R.id.ts).setVisibility(View.VISIBLE);
        }
    }

    public final void updateApplyText() {
        // Counts as applied only when this theme is the current wallpaper id and the active live
        // wallpaper belongs to this package.
        boolean applied = isCurrentTheme() && isWallpaperActive();
        TextView applyBtn = findViewById(R.id.ts);
        applyBtn.setEnabled(!applied);
        applyBtn.setText(getLocalizedString(applied ? R.string.dw : R.string.bb));
    }

    public final void showVideoState() {
        // Same lock test as setupViews: a locked pro theme keeps its apply and contact buttons
        // hidden while the video plays.
        if ("pro".equals(theme.getType()) && theme.isLock() && !CP3DApp.getInstance().isCallerEnabled()) {
            findViewById(R.id.ts).setVisibility(View.INVISIBLE);
            findViewById(R.id.gd).setVisibility(View.INVISIBLE);
        } else {
            findViewById(R.id.ts).setVisibility(View.VISIBLE);
            findViewById(R.id.gd).setVisibility(View.VISIBLE);
        }
        findViewById(R.id.gn).setVisibility(View.VISIBLE);
        startVideo();
    }

    /**
     * Id 10002 uses built-in resources numbered 1 to count, with a fixed gyro of 0.9, offset 9 and
     * dt 1.85. Other ids use files in the caller directory, with values taken from the theme.
     * updateThemeState skips downloading for 10002.
     */
    public final RenderParams buildModel(CallerTheme theme) {
        RenderParams model;
        if (theme.getId() == 10002L) {
            model = new RenderParams();
            for (int i = 0; i < theme.getResourceCount(); i++) {
                model.addResource(i + 1);
            }
            model.setGyro(0.9F);
            model.setOffset(9);
            model.setDt(1.85F);
        } else {
            model = new RenderParams();
            for (int i = 0; i < theme.getResourceCount(); i++) {
                // Each layer path is the directory, the id, "_" and a 1-based index. Example: id
                // 42 with 3 resources gives dir+"42_1", dir+"42_2" and dir+"42_3".
                String path = app.getCallerComponent().getDirectoryPath() + theme.getId() + "_" + (i + 1);
                model.addResource("", path);
            }
            model.setGyro(theme.getGyo());
            model.setOffset(theme.getOffset());
            model.setDt(theme.getDt());
        }
        return model;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Dispatches by the message's what value; for scene callbacks, obj carries the scene name.
        switch (msg.what) {
            case R.id.jz:
                if (StepType.SETTING_THEME.getName().equals(msg.obj)
                        && settingDialog != null) {
                    // A SETTING_THEME event lets the user cancel the setting dialog.
                    settingDialog.setCancelable(true);
                }
                break;
            case R.id.k0:
                if (StepType.SETTING_THEME.getName().equals(msg.obj)
                        && settingDialog != null) {
                    settingDialog.dismiss();
                }
                break;
            case R.id.kx:
                // The unlock load ended without a show. Clearing the flags makes the next R.id.lt
                // tick take its else branch and hide the progress.
                unlockPending = false;
                unlockProgressShown = false;
                break;
            case R.id.ky:
                StepType.UNLOCK_CALLER_SHOW.getScene().show();
                unlockPending = false;
                unlockProgressShown = false;
                break;
            case R.id.kz:
                // Reward earned. unlockPending is cleared first, or onUnlockClicked would take its
                // pending branch. addRewardCount lifts the count to at least 2, so the call
                // unlocks.
                unlockPending = false;
                addRewardCount();
                onUnlockClicked();
                msg.arg1 = R.id.mm;
                break;
            // Tick chain. Example: the arc starts at 0 and each tick under 90 adds 10 and re-posts
            // itself 1 s later. The tenth tick, about 10 s in, finds 90 and closes the progress
            // with the R.string.ep toast.
            case R.id.lt:
                ArcProgress progressView = findViewById(R.id.c4);
                if (unlockProgressShown) {
                    if (progressView.getProgress() >= 90) {
                        View unlockContent = findViewById(R.id.i4);
                        AnimUtils.fadeIn(unlockContent);
                        FrameLayout unlockContainer = findViewById(R.id.i2);
                        AnimUtils.fadeOut(unlockContainer);
                        progressView.setProgress(0);
                        ToastUtils.show(getLocalizedString(R.string.ep));
                        unlockProgressShown = false;
                    } else {
                        app.sendEmptyMessageDelayed(R.id.lt, 1000L);
                        progressView.setProgress(progressView.getProgress() + 10);
                    }
                } else {
                    View unlockContent = findViewById(R.id.i4);
                    AnimUtils.fadeIn(unlockContent);
                    FrameLayout unlockContainer = findViewById(R.id.i2);
                    AnimUtils.fadeOut(unlockContainer);
                    progressView.setProgress(0);
                }
                break;
            case R.id.k1:
                // Guide loaded. The matching open flag is cleared, so that dialog's 5 s timeout
                // then does nothing. A DOWNLOADING result makes the progress dialog show its ad.
                if (StepType.SWITCH_MODE.getName().equals(msg.obj)) {
                    switchOpen = false;
                    updateSwitchPanel(true);
                } else if (StepType.SETTING_THEME.getName().equals(msg.obj)) {
                    settingOpen = false;
                    updateSettingPanel(true);
                } else if (StepType.DOWNLOADING.getName().equals(msg.obj)) {
                    if (downloadTask != null) {
                        downloadTask.showAd();
                    }
                }
                break;
            case R.id.ng:
                if (downloadTask != null) {
                    downloadTask.onComplete();
                }

                // For 3d themes, obj is the finished CacheFile, and only a file for this theme is
                // opened. A video theme goes straight to playback.
                if ("3d".equals(theme.getResType())) {
                    CacheFile completedFile = (CacheFile) msg.obj;
                    if (completedFile.getId() == theme.getId()) {
                        openDownloadedTheme(completedFile);
                    }
                } else if ("video".equals(theme.getResType())) {
                    showVideoState();
                }
                break;
            case R.id.no:
                if (downloadTask != null) {
                    // obj carries the CacheFile whose progress the dialog shows.
                    downloadTask.updateProgress((CacheFile) msg.obj);
                }
                break;
            case R.id.nr:
                // Switch timeout: it acts only if the guide has not arrived yet.
                if (switchOpen) {
                    switchOpen = false;
                    updateSwitchPanel(false);
                }
                break;
            case R.id.nd:
                if (settingOpen) {
                    updateSettingPanel(false);
                    settingOpen = false;
                }
                break;
            case R.id.ki:
                app.getAdModule().getAdLoader().getSceneOf(StepType.PREVIEW_CALLER_SHOW).show();
                break;
            case R.id.ni:
                if (downloadTask != null) {
                    downloadTask.dismiss();
                }
                Toast.makeText(PreviewActivity.this, getLocalizedString(R.string.e1), Toast.LENGTH_SHORT).show();
                break;
            case R.id.nl:
                if (downloadTask != null) {
                    downloadTask.dismiss();
                }
                Toast.makeText(PreviewActivity.this, getLocalizedString(R.string.e2), Toast.LENGTH_SHORT).show();
                break;
            case R.id.nw:
                if (downloadTask != null) {
                    downloadTask.dismiss();
                }
                break;
            case R.id.nx:
                ((TextView) (findViewById(R.id.ts))).setText(getLocalizedString(R.string.dw));
                break;
            case R.id.l9:
                // Posted 800 ms after startRenderer. A locked pro theme while caller is not
                // enabled keeps the preview at 0.95 alpha over the scene; otherwise the preview
                // grows and fades away.
                if (isLockedTheme(theme) && !CP3DApp.getInstance().isCallerEnabled()) {
                    // locked theme: keep the preview image over the 3D view
                    animateAlpha(findViewById(R.id.h0), 0.95f);
                } else {
                    animateDisappear((ImageView) findViewById(R.id.h0));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Makes the view visible first, then fades it from full opacity to targetAlpha over 400 ms.
     */
    public final void animateAlpha(View preview, float targetAlpha) {
        preview.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(preview, View.ALPHA, 1f, targetAlpha);
        animator.setDuration(400);
        animator.start();
    }

    public final boolean isLockedTheme(CallerTheme theme) {
        // Unlike the test in setupViews, this does not check whether caller is enabled; the
        // R.id.l9 handler adds that check itself.
        return "pro".equals(theme.getType()) && theme.isLock();
    }

    public final void animateDisappear(ImageView previewIcon) {
        // grow and fade out the preview image, then hide it
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(previewIcon, View.SCALE_Y, 1f, 1.2f);
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(previewIcon, View.SCALE_X, 1f, 1.2f);
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(previewIcon, View.ALPHA, 1f, 0f);
        // Scales to 1.2 while fading alpha to 0 over 800 ms; the end listener then removes the
        // view from the layout.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(800);
        animatorSet.playTogether(scaleYAnim, scaleXAnim, alphaAnim);
        animatorSet.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                previewIcon.setVisibility(View.GONE);
            }
        });
        animatorSet.start();
    }

    @Override
    public void onDataLoaded(LoadResult result, ServiceException exception, Object callback) {
        // Handles the result of openDownloadedTheme. Success for this theme builds the params,
        // marks the theme downloaded and shows the favorite button. It then re-runs
        // updateThemeState, whose first branch now starts the renderer. Any other outcome,
        // including a result for another theme id, sets state 9 and requests the download again.
        if (result instanceof WallpaperRequest) {
            WallpaperRequest downloadResult = (WallpaperRequest) result;
            if (result.getCode() == 0 && downloadResult.getThemeId() == theme.getId()) {
                renderParams = buildModel(theme);
                theme.setHasDownload(true);
                findViewById(R.id.gn).setVisibility(View.VISIBLE);
                updateThemeState((CacheFile) app.getThemeStore().getCache(theme.getId()));
            } else {
                // loading failed: mark the cache to be downloaded again
                CacheFile file = (CacheFile) app.getThemeStore().getCache(theme.getId());
                file.setState(9);
                app.requestThemeDownload(theme);
            }
        }
    }

    /**
     * The first block starts rendering or marks a needed download with state 9; the second starts
     * that download and sets the buttons from the cache state. A missing file in state 4 is set to
     * 9 and downloaded again.
     */
    public final void updateThemeState(CacheFile cacheFile) {
        // Once the theme is flagged as downloaded, rendering starts directly; the glStarted guard
        // in startRenderer makes repeated calls harmless.
        if (theme.isHasDownload()) {
            renderParams = buildModel(theme);
            startRenderer();
            updateProStateView();
        } else if (cacheFile != null && cacheFile.getState() == 4) {
            // State 4 with the file on disk goes to openDownloadedTheme, whose result comes back
            // through onDataLoaded.
            if (new File(cacheFile.getPath()).exists()) {
                openDownloadedTheme(cacheFile);
            } else {
                cacheFile.setState(9);
            }
        } else if (cacheFile != null && cacheFile.getState() != 5) {
            cacheFile.setState(9);
        }
        if (cacheFile != null && cacheFile.getState() == 5) {
            startDownload();
            findViewById(R.id.ts).setVisibility(View.INVISIBLE);
            findViewById(R.id.gd).setVisibility(View.INVISIBLE);
        } else if (cacheFile != null && cacheFile.getState() == 4) {
            updateProStateView();
        } else if ((cacheFile == null || cacheFile.getState() == 9)
                && theme.getId() != 10002L) {
            startDownload();
            app.requestThemeDownload(theme);
            findViewById(R.id.ts).setVisibility(View.INVISIBLE);
            findViewById(R.id.gd).setVisibility(View.INVISIBLE);
        }
        refreshApplyState();
    }

    /**
     * State 5 only reopens the progress dialog. A null entry or state 4 plays the file if it
     * exists, and otherwise requests it. Any other state asks the app to restore the entry, with
     * the buttons hidden meanwhile.
     */
    public final void updateVideoState(CacheFile cacheFile) {
        if (cacheFile != null && cacheFile.getState() == 5) {
            startDownload();
            findViewById(R.id.ts).setVisibility(View.INVISIBLE);
            findViewById(R.id.gd).setVisibility(View.INVISIBLE);
        } else if (cacheFile == null || cacheFile.getState() == 4) {
            if (app.getCallerComponent()
                    .hasFile(theme.getId())) {
                showVideoState();
            } else {
                // the video is not cached yet, or its finished download lost the file: state 9
                // lets the service fetch it again
                if (cacheFile != null) {
                    cacheFile.setState(9);
                }
                app.requestThemeDownload(theme);
                startDownload();
                findViewById(R.id.ts).setVisibility(View.INVISIBLE);
                findViewById(R.id.gd).setVisibility(View.INVISIBLE);
            }
        } else {
            app.sendRestoreRequest(cacheFile);
            findViewById(R.id.ts).setVisibility(View.INVISIBLE);
            findViewById(R.id.gd).setVisibility(View.INVISIBLE);
        }
        refreshApplyState();
    }

    /**
     * Needs renderParams from buildModel and the glView that refreshLayout set for 3d themes.
     * R.id.l9, 800 ms later, fades out the preview image.
     */
    public final void startRenderer() {
        if (glStarted)
            return;
        glStarted = true;
        glView.setEGLContextClientVersion(2);
        glView.setEGLConfigChooser(8, 8, 8, 0, 0, 0);
        modelRenderer = new GlRenderer(renderParams, PreviewActivity.this);
        glView.setEGLContextClientVersion(2);
        glView.setRenderer(modelRenderer);
        glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        // The layer offset comes from the params: fixed at 9 for id 10002, otherwise taken from
        // the theme.
        modelRenderer.setOffset(renderParams.getOffset());
        modelRenderer.setSmoothing(5);
        modelRenderer.setEnabled(true);
        modelRenderer.requestRebuild();
        if (motionSensor != null) {
            motionSensor.start();
        }
        modelRenderer.resume();
        glView.setVisibility(View.VISIBLE);
        app.sendEmptyMessageDelayed(R.id.l9, 800L);
    }

    @Override
    public void requestRender() {
        if (this.glView != null) {
            this.glView.requestRender();
        }
    }

    @Override
    public void onRenderedFirstFrame() {
        findViewById(R.id.h0).setVisibility(View.GONE);
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
    }

    @Override
    public void onPermissionDenied(List<String> permissions, int requestCode) {
        // Shows a toast only when a denied permission is phone state or call phone; denying
        // contacts alone is silent.
        if (permissions.contains("android.permission.READ_PHONE_STATE")
                || permissions.contains("android.permission.CALL_PHONE")) {
            ToastUtils.show(getLocalizedString(R.string.gc));
        }
    }

    @Override
    public void onPermissionGranted(List<String> permissions, int requestCode) {
        // applyTheme runs before enableCallerFeatures, the same order onPageResume uses.
        if (requestCode == 5002
                && permissions.contains("android.permission.READ_PHONE_STATE")) {
            applyTheme();
            enableCallerFeatures();
        }
    }

    @Override
    public void onSettingDismissed(int requestCode) {
        // 3002 is the code the setting dialog's close button posts.
        if (requestCode == 3002) {
            handleSettingResult();
        }
    }

    /**
     * Shows or hides the caller name, number and related views together; the name is created anew
     * by CallerInfoFactory on each call.
     */
    public final void setLockVisibility(int visibility) {
        TextView nameView = findViewById(R.id.ut);
        nameView.setVisibility(visibility);
        nameView.setText(CallerInfoFactory.createName());
        TextView numberView = findViewById(R.id.us);
        numberView.setText(getLocalizedString(R.string.dy));
        numberView.setVisibility(visibility);
        findViewById(R.id.gf)
                .setVisibility(visibility);
        findViewById(R.id.i9)
                .setVisibility(visibility);
        findViewById(R.id.ue)
                .setVisibility(visibility);
    }

    /**
     * Bounces the icon from its current position: up 80 px and right 30 px while rotating to 90
     * degrees and back, 600 ms per cycle, repeating forever. jumpEnabled is checked in the
     * rotation's repeat callback, so the jump stops only at a cycle boundary.
     */
    public void jump(final View jumpTarget) {
        float translationX = jumpTarget.getTranslationX();
        float translationY = jumpTarget.getTranslationY();
        AnimatorSet jumpSet = new AnimatorSet();
        final ObjectAnimator moveX = ObjectAnimator.ofFloat(jumpTarget, "translationX",
                translationX, translationX + 30f, translationX);
        final ObjectAnimator moveY = ObjectAnimator.ofFloat(jumpTarget, "translationY",
                translationY, translationY - 80f, translationY);
        final ObjectAnimator rotate = ObjectAnimator.ofFloat(jumpTarget, "rotation", 0f, 90f, 0f);
        moveX.setRepeatCount(ValueAnimator.INFINITE);
        moveY.setRepeatCount(ValueAnimator.INFINITE);
        rotate.setRepeatCount(ValueAnimator.INFINITE);
        jumpSet.playTogether(moveY, moveX, rotate);
        jumpSet.setDuration(600);
        jumpSet.start();
        rotate.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                if (jumpEnabled) {
                    // end() sets each value to its final value, which equals the start, so the
                    // icon comes to rest before both icons shrink.
                    jumpSet.end();
                    animateModeSwitch((ImageView) findViewById(androidx.browser.R.id.left));
                    animateModeSwitch((ImageView) findViewById(androidx.browser.R.id.right));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });

    }

    /**
     * Shrinks the icon to zero, swaps the mode icons, then grows it back.
     *
     * @param pulseView the icon to animate
     */
    public final void animateModeSwitch(final ImageView pulseView) {
        // All four animators are made up front; the grow pair is started from the shrink set's end
        // listener.
        ObjectAnimator toZeroY = ObjectAnimator.ofFloat(pulseView, "scaleY", 1f, 0f);
        final ObjectAnimator toZeroX = ObjectAnimator.ofFloat(pulseView, "scaleX", 1f, 0f);
        final ObjectAnimator toOneY = ObjectAnimator.ofFloat(pulseView, "scaleY", 0f, 1f);
        final ObjectAnimator toOneX = ObjectAnimator.ofFloat(pulseView, "scaleX", 0f, 1f);
        final AnimatorSet playSet = new AnimatorSet();
        playSet.playTogether(toZeroX, toZeroY);
        playSet.setDuration(600);
        playSet.setInterpolator(new AccelerateDecelerateInterpolator());
        playSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The icons swap while scaled to zero, so the change cannot be seen.
                updateModeIcons();
                AnimatorSet inverseSet = new AnimatorSet();
                inverseSet.playTogether(toOneX, toOneY);
                inverseSet.setDuration(600);
                inverseSet.setInterpolator(new AccelerateDecelerateInterpolator());
                inverseSet.start();
                inverseSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Both icons end here; only the first, which finds the flag still set,
                        // starts the jump. Clearing the flag before runModeJump lets the new jump
                        // run until the switch dialog is closed again.
                        if (jumpEnabled) {
                            jumpEnabled = false;
                            runModeJump();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                // Kept set through the grow phase, so the first of the two grow listeners to
                // finish can start the next jump.
                jumpEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        playSet.start();

    }

    /**
     * Called with true from the load callback, to put the scene's guide into the dialog, and with
     * false from the timeout, without it. Either way the dialog becomes cancelable and the apply
     * button is greyed with the b2 background.
     */
    public final void updateSettingPanel(boolean showContent) {
        if (settingDialog == null) {
            return;
        }
        ViewGroup dialogContent = (ViewGroup) settingDialog.getView();
        settingDialog.setCancelable(true);
        if (showContent) {
            ViewGroup contentFrame = dialogContent.findViewById(R.id.hr);
            // The frame is emptied before adding, so a second call does not stack guides.
            if (contentFrame.getChildCount() >= 1) {
                contentFrame.removeAllViews();
            }
            View settingGuide = app.getAdModule().getAdLoader().getSceneOf(StepType.SETTING_THEME)
                    .getView();
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            contentFrame.setLayoutTransition(new LayoutTransition());
            contentFrame.addView(settingGuide, layoutParams);
        }
        ((LottieAnimationView) dialogContent.findViewById(R.id.hl)).playAnimation();
        ((TextView) dialogContent.findViewById(R.id.v6)).setText(getLocalizedString(R.string.hr));
        TextView applyBtn = findViewById(R.id.ts);
        applyBtn.setEnabled(false);
        applyBtn.setTextColor(getResources().getColor(R.color.h6));
        applyBtn.setText(getLocalizedString(R.string.dw));
        applyBtn.setBackground(getResources().getDrawable(R.drawable.b2));
    }

    /**
     * Same as updateSettingPanel for the switch dialog, except that the guide is added only when
     * the scene returns a view; the apply button is left untouched.
     */
    public final void updateSwitchPanel(boolean showContent) {
        if (switchDialog == null) {
            return;
        }
        ViewGroup dialogContent = (ViewGroup) switchDialog.getView();
        switchDialog.setCancelable(true);
        if (showContent) {
            ViewGroup contentFrame = dialogContent.findViewById(R.id.hr);
            if (contentFrame.getChildCount() >= 1) {
                contentFrame.removeAllViews();
            }
            View switchGuide = app.getAdModule().getAdLoader().getSceneOf(StepType.SWITCH_MODE)
                    .getView();
            if (switchGuide != null) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                contentFrame.setLayoutTransition(new LayoutTransition());
                contentFrame.addView(switchGuide, layoutParams);
            }
        }
        ((LottieAnimationView) dialogContent.findViewById(R.id.hl)).playAnimation();
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        findViewById(R.id.hc).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.v8)).setText(getLocalizedString(R.string.hq));
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onSensorChanged(float[] values) {
        if (modelRenderer != null) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                modelRenderer.setTilt(values[1], values[2]);
            } else {
                modelRenderer.setTilt(-values[2], values[1]);
            }
        } else if (fakeRenderer != null) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                fakeRenderer.setTilt(values[1], values[2]);
            } else {
                fakeRenderer.setTilt(-values[2], values[1]);
            }
        }
    }

    /**
     * A locked pro theme only loses its preview image; types other than "pro" and "free" are left
     * unchanged.
     */
    public final void updateProStateView() {
        String themeType = theme.getType();
        // pro themes only show the apply button once unlocked
        if ("pro".equals(themeType)) {
            if (!theme.isLock()) {
                findViewById(R.id.ts).setVisibility(View.VISIBLE);
                findViewById(R.id.i3).setVisibility(View.GONE);
                updateApplyText();
            }
            findViewById(R.id.h0).setVisibility(View.GONE);
        } else if ("free".equals(themeType)) {
            findViewById(R.id.ts).setVisibility(View.VISIBLE);
            findViewById(R.id.i3).setVisibility(View.GONE);
            updateApplyText();
        }
    }

    @Override
    public void onPagePause() {
        super.onPagePause();
        // Views hidden by toggleUi come back so the page resumes with controls shown.
        if (uiHidden) {
            toggleUi();
        }
        if (backgroundAnimation != null && backgroundAnimation.isRunning()) {
            backgroundAnimation.stop();
        }
        // Only a visible GL view was resumed, so only a visible one is paused; onPageResume uses
        // the same test.
        if (glView != null && glView.getVisibility() == View.VISIBLE) {
            glView.onPause();
        }
        if (motionSensor != null) {
            motionSensor.stop();
        }
        if (modelRenderer != null) {
            modelRenderer.pause();
        }
    }

    @Override
    public void onPageResume() {
        super.onPageResume();
        // Consumes the pending flag once: a default dialer applies the theme directly, and
        // otherwise the permissions are requested again under 5002.
        if (permissionPending) {
            permissionPending = false;
            boolean needRequest = !isDefaultDialer();
            if (needRequest) {
                askPermissions(new String[]{"android.permission.READ_PHONE_STATE", "android.permission.CALL_PHONE",
                        "android.permission.READ_CONTACTS"}, 5002);
            } else {
                applyTheme();
                enableCallerFeatures();
            }
        }
        if (backgroundAnimation != null && !backgroundAnimation.isRunning()) {
            backgroundAnimation.start();
        }
        // The lock state is applied again on each resume, using the same test as setupViews.
        if ("pro".equals(theme.getType()) && theme.isLock()
                && !CP3DApp.getInstance().isCallerEnabled()) {
            setLockVisibility(View.INVISIBLE);
            showLockedState();
        } else {
            setLockVisibility(View.VISIBLE);
        }
        if (glView != null && glView.getVisibility() == View.VISIBLE) {
            glView.onResume();
        }
        if (motionSensor != null) {
            motionSensor.start();
        }
        if (modelRenderer != null) {
            modelRenderer.resume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the infinite lock animation set up in showLockedState when the page is no longer
        // visible.
        LottieAnimationView dialogAnim = findViewById(R.id.hk);
        if (dialogAnim != null) {
            dialogAnim.cancelAnimation();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // Ends the field animator set, then releases the video player and resets both scenes on
        // the video path.
        super.onDestroy();
        if (this.animatorSet != null) {
            this.animatorSet
                    .end();
            this.animatorSet = null;
        }
        if (videoView != null && videoView.getPlayer() != null) {
            videoView.releasePlayer();
            StepType.SETTING_THEME.getScene().reset();
            StepType.SWITCH_MODE.getScene().reset();
            clearSwitchContainer();
        }
    }

    /**
     * Ignores a null entry. Otherwise it creates a stats request for the theme and passes it, the
     * file path and the activity to the referrer component. onDataLoaded handles WallpaperRequest
     * results.
     */
    public final void openDownloadedTheme(CacheFile cacheFile) {
        if (cacheFile == null) {
            return;
        }

        WallpaperRequest statInfo = app.getStatsStore().createRequest(this.theme.getId());
        app.getReferrerComponent().execute(this, statInfo, cacheFile.getPath(), "");
    }
}
