/*
 * Previews one caller theme passed in the launching intent: it shows a still image or a silent
 * looping video and lets the user apply, delete or contact-link the theme, and tap the preview to
 * toggle the controls. Applying first requests the call and phone-state permissions. Once any
 * permission is granted, applyTheme locks the apply button, posts the theme id, stores it as the
 * custom theme, reports it, opens a dialog, starts an ad load and schedules a 5000 ms timeout.
 * handleMessage then calls showAd with the ad view when the scene has loaded, or with just the
 * check animation when the timeout fires. The theme, dialog, playerView and controlsVisible fields
 * are shared state across these steps.
 */
package app.core;

import android.Manifest;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.tool.bean.CallerTheme;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CustomThemePreviewActivity extends BaseThemeActivity {

   /**
    * Set in initView from the intent extra. For ids of 1000000 and up it is replaced by the copy
    * held in the theme store. applyTheme, deleteTheme, markCurrentTheme and the contact click all
    * read it.
    */
   public CallerTheme theme ;
   /**
    * Starts false and is flipped on each toggleControls call, so it always records the last toggle
    * direction.
    */
   public boolean controlsVisible = false;
   /**
    * Created by playPreview or playRecordedPreview. It stays null for image themes, which is why
    * onDestroy checks it.
    */
   public VideoPlayerView playerView;
   /**
    * Created in applyTheme and set back to null by the close button. showAd returns early while it
    * is null, so a message that arrives after closing does nothing.
    */
   public PreviewDialog dialog ;

    /**
     * Both handled messages end in showAd. A scene-loaded message only counts when its obj equals
     * the SETTING_THEME_OTHER name, so loads for other scenes are ignored. The wait message, sent
     * 5000 ms after applyTheme, shows only the animation.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == MessageIds.msg_ad_common_scene_loaded) {
                if(StepType.SETTING_THEME_OTHER.getName().equals(msg.obj)) {
                    showAd(true);
                }
        } else if (msg.what == ViewIds.msg_wait_for_ad_setting_caller_show) {
                showAd(false);
        }

    }
    /**
     * Builds a fresh player and view inside layout_exo and hides the still-image view. Each call
     * adds another view to the frame; initView calls it once, only for local themes that are not
     * images.
     */
    public final void playPreview(CallerTheme theme) {
        findViewById(ViewIds.iv_local_theme).setVisibility(View.GONE);
        SimpleExoPlayer player = ExoPlayerFactory.newSimpleInstance(this, new DefaultTrackSelector(new DefaultBandwidthMeter()));

        FrameLayout frameLayout = findViewById(ViewIds.layout_exo);
        playerView = new VideoPlayerView(this);
        frameLayout.addView(playerView);
        playerView.setVisibility(View.VISIBLE);
        playerView.setVisibility(View.VISIBLE);
        playerView.attachVideoView(app, 1);
        playerView.setPlayer(player);

        // new File(String) throws NullPointerException for a null path, so getMediaPath must be
        // set for video themes.
        Uri videoUri = Uri.fromFile(new File(theme.getMediaPath()));
        if (videoUri == null) {
            return;
        }
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(app, "a6s");
        ExtractorMediaSource.Factory factory = new ExtractorMediaSource.Factory(dataSourceFactory);
        player.prepare(factory.createMediaSource(videoUri));
        // Volume 0 keeps the preview silent, and REPEAT_MODE_ALL loops the single source
        // endlessly.
        player.setVolume(0);
        player.setRepeatMode(Player.REPEAT_MODE_ALL);
        player.setPlayWhenReady(true);

        playerView.setOnClickListener(v -> toggleControls());
    }

    /**
     * Empty on purpose, so a denied result changes nothing; applyTheme is reached only through
     * onPermissionsGranted.
     */
    public void onPermissionsDenied(List<String> deniedPermission, int requestCode) {

    }
    /**
     * With withAdView true, the loaded ad view is put into the dialog. With withAdView false, only the check
     * animation runs.
     */
    public final void showAd(boolean withAdView){

         if(dialog==null) {
             return;
         }
        ViewGroup view = (ViewGroup) dialog.getView();
        if(withAdView) {
            ViewGroup layoutAdContainer = view.findViewById(ViewIds.layout_ad_container);
            // Clears any earlier ad so the container holds at most one ad view when showAd runs
            // again.
            if(layoutAdContainer.getChildCount()>=1){

                layoutAdContainer.removeAllViews();
            }
            // Reads the view of the SETTING_THEME_OTHER scene from the ad module. When it is null
            // the container is left empty and only the animation below shows.
            View adView = ((AdManager) ResourceContext.getInstance().getModule("a2d6_od25412le")).getAdLoader().getSceneOf(StepType.SETTING_THEME_OTHER).getView();

            if (adView != null) {
                layoutAdContainer.addView(adView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            }
        }

        // Runs in both modes, so the check animation plays whether or not an ad was added.
        LottieAnimationView checkView = view.findViewById(ViewIds.lav_ok);
        checkView.playAnimation();

    }
    public void requestPermissions(String[] permissions) {
        // Uses request code 5001. onRequestPermissionsResult passes the code on, but neither
        // callback checks it.
        ActivityCompat.requestPermissions(this, permissions, 5001);
    }
    /**
     * Called for a permission result in which at least one permission was granted.
     */
    public void onPermissionsGranted(List<String> mGrantedPermission, int requestCode) {

        // Runs even when only one of the two requested permissions was granted.
        applyTheme();
    }
    public String getStringRes( int resId) {
        return PinyinUtil.getFormattedString(this, resId);
    }
    /**
     * If the controls were toggled, one more toggle runs on resume, so controlsVisible is always
     * false afterwards.
     */
    @Override
    public void onPageResume() {
        super.onPageResume();
        if(controlsVisible) {
            toggleControls();
        }
    }

    /**
     * The result arrives in onRequestPermissionsResult, which splits it into granted and denied
     * lists.
     */
    public final void requestCallPermissions() {
        String[] permission = {Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_PHONE_STATE};
        requestPermissions(permission);
    }
    /**
     * The apply button is disabled first, so it cannot start a second apply while the dialog and
     * ad load are in progress.
     */
    public final void applyTheme() {
        TextView tvApply = findViewById(ViewIds.tv_apply);
        tvApply.setEnabled(false);
        tvApply.setTextColor(getResources().getColor(ColorIds.caller_text_gray));
        tvApply.setText(getStringRes( StringIds.setting));
        tvApply.setBackground(getResources().getDrawable(ResourceIds.caller_bg_current_theme));

        Message msg = Message.obtain();
        msg.what = ViewIds.msg_apply_custom_theme;
        msg.arg2 = (int) theme.getId();
        app.sendMessage(msg);
        SessionHost host = (SessionHost)ResourceContext.getInstance().getModule("caller6_module");
        host.getThemeStore().setCustomThemeId(theme.getId());

        long id = theme.getId();
        // The event label depends on the id: 1000003 gives set_local_theme_success, while 800001
        // gives custom_theme_apply.
        Analytics.report(
                this.app,
                ViewIds.msg_caller_ga_report,
                "fun",
                "setting_theme",
                id >= 1000000 ? "set_local_theme_success" : "custom_theme_apply"
        );


        // The dialog is not cancelable, so the close button is its only way out. That handler
        // empties the ad container, resets the scene and clears the dialog field.
        PreviewDialogBuilder  builder = PreviewDialog.builder(this);
        builder.setCancelable(false);
        builder.setLayout(new DialogLayout(LayoutRes.dialog_setting_theme));
        builder.setGravity(Gravity.CENTER);
        builder.setBackgroundColor(ColorIds.trans);
        this.dialog = builder.create();
        View root = this.dialog.getView();
        root.findViewById(ViewIds.iv_setting_close).setOnClickListener(view1 -> {

            ((ViewGroup) dialog.getView().findViewById(ViewIds.layout_ad_container) ).removeAllViews();
            StepType.SETTING_THEME_OTHER.getScene().reset();
            dialog.dismiss();
            dialog = null;

        });
        dialog.show();
        // Starts the ad load, whose loaded message reaches handleMessage. The delayed message is
        // the fallback if no load message comes within 5000 ms.
        StepType.SETTING_THEME_OTHER.getScene().load(false);
        sendMessageDelayed(ViewIds.msg_wait_for_ad_setting_caller_show, 5000L);
    }

    /**
     * If the store removes the theme, and either no local themes are left or the deleted theme was
     * the current one, an apply message with arg2 10002 is posted before the preview image message
     * is sent. The list refresh and finish run even when removal fails.
     */
    public void deleteTheme() {
        SessionHost host = (SessionHost)ResourceContext.getInstance().getModule("caller6_module");
        if (host.getThemeStore().removeLocalTheme(theme.getId())) {

            host = (SessionHost)ResourceContext.getInstance().getModule("caller6_module");
            ArrayList<CallerTheme> callerThemes = host.getThemeStore().getLocalThemes();
            long currentId = host.getThemeStore().getCustomThemeId();
            if (callerThemes.size() == 0 || currentId == theme.getId()) {
                Message msg = Message.obtain();
                msg.what = ViewIds.msg_apply_custom_theme;
                msg.arg2 = 10002;
                app.sendMessage(msg);
            }
            sendMessage(ViewIds.msg_create_preview_custom_theme_img);

        }
        app.sendEmptyMessage(ViewIds.msg_refresh_custom_theme_list);
        finish();
    }

    /**
     * Used for ids below 1000000. Ids from 800000 to 999999 get screen scale 2. Ids from 800000 to
     * 899999 also call startTextureView before preparing.
     */
    public final void playRecordedPreview() {
        // Worked ranges: id 850000 gets scale 2 plus startTextureView; 950000 gets scale 2 only;
        // 500 gets scale 1 only.
        long id = theme.getId();
        findViewById(ViewIds.iv_local_theme).setVisibility(View.GONE);
        SimpleExoPlayer player = ExoPlayerFactory.newSimpleInstance(this, new DefaultTrackSelector(new DefaultBandwidthMeter()));

        FrameLayout frameLayout = findViewById(ViewIds.layout_exo);
        playerView = new VideoPlayerView(this);
        frameLayout.addView(playerView);
        playerView.setVisibility(View.VISIBLE);
        int screenScale;
        if (id >= 800000 && id < 1000000) {
            screenScale = 2;
        } else {
            screenScale = 1;
        }
        playerView.attachVideoView(app, screenScale);
        playerView.setPlayer(player);

        Uri videoUri = Uri.fromFile(new File(theme.getMediaPath()));
        if (videoUri == null) {
            return;
        }
        // Must run before prepare so the texture view exists when playback starts.
        if (id >= 800000 && id < 900000) {
            playerView.startTextureView();
        }
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(app, "as");
        ExtractorMediaSource.Factory factory = new ExtractorMediaSource.Factory(dataSourceFactory);
        player.prepare(factory.createMediaSource(videoUri));
        player.setVolume(0);
        player.setRepeatMode(Player.REPEAT_MODE_ALL);
        player.setPlayWhenReady(true);

        playerView.setOnClickListener(v -> toggleControls());
    }

    public final void initView() {
         // A missing extra finishes the activity, but the iv_switch line at the end still runs.
         theme = (CallerTheme) getIntent().getSerializableExtra("EXTRA6_KEY_CALLER_SHOW_ITEM");
        if (theme == null) {
            finish();
        } else {
            // Local themes use ids from 1000000 up
            if (theme.getId() >= 1000000) {
                SessionHost host = (SessionHost)ResourceContext.getInstance().getModule("caller6_module");
                // If the store has no theme with this id, the method returns before any buttons
                // are wired and before iv_switch is hidden.
                theme = host.getThemeStore().getThemeById(theme.getId());
                if (theme == null) {
                    return;
                }
                // Only the media type "image" goes through ImageLoader; every other type is played
                // as video.
                if ("image".equals(theme.getMediaType())) {
                    ImageView ivLocalTheme = findViewById(ViewIds.iv_local_theme);
                    ImageLoader.with(this)
                            .load(theme.getMediaPath())
                            .into(ivLocalTheme);
                    ivLocalTheme.setOnClickListener(v -> {toggleControls();
                    });
                } else {
                    playPreview(theme);
                }
            } else {
                playRecordedPreview();
            }
            TextView tvApply = findViewById(ViewIds.tv_apply);
            tvApply.setText(PinyinUtil.getFormattedString(this, StringIds.apply));
            tvApply.setOnClickListener(view -> requestCallPermissions());
            findViewById(ViewIds.iv_back).setOnClickListener(view -> finish());
            findViewById(ViewIds.iv_delete).setOnClickListener(view -> showDeleteDialog());
            // On Android P (API 28) and above a warning toast is shown, but the message carrying
            // the theme id is still sent.
            findViewById(ViewIds.iv_contact).setOnClickListener(view -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    ToastUtils.show(getStringRes( StringIds.contact_may_not_support));
                }
                Message message = Message.obtain();
                message.what = color.phone.theme.videotone.hd3d.R.id.mj;
                message.obj = theme.getId();
                app.sendMessage(message);
            });
            // Runs after the apply text is set, so a theme that is already current overrides it
            // with the current-theme look.
            markCurrentTheme();
            AnimUtils.fitStatusBar(findViewById(ViewIds.right));
            ((TextView) findViewById(ViewIds.tv_phone_name)).setText(getStringRes( StringIds.default_name));
        }
        findViewById(ViewIds.iv_switch).setVisibility(View.GONE);
    }
    public final void markCurrentTheme() {
        SessionHost host = (SessionHost)ResourceContext.getInstance().getModule("caller6_module");
        long currentId = host.getThemeStore().getCustomThemeId();
        // Compares with the custom theme id saved by applyTheme, so a theme just applied is marked
        // on its next preview.
        if (theme.getId() == currentId) {
            TextView tvApply = findViewById(ViewIds.tv_apply);
            tvApply.setEnabled(false);
            tvApply.setTextColor(getResources().getColor(ColorIds.caller_text_gray));
            tvApply.setText(getStringRes( StringIds.caller_current_theme));
            tvApply.setBackground(getResources().getDrawable(ResourceIds.caller_bg_current_theme));
        }
    }
    public void showDeleteDialog() {
        DeleteThemeFragment dialog = new DeleteThemeFragment();
        dialog.show(
                getSupportFragmentManager(),
                "DeleteThemeFragment"
        );
    }
    /**
     * Plays one of two animation sets chosen by the current flag, then inverts the flag; the
     * boolean passed to AnimUtils matches the old flag value.
     */
    public final void toggleControls() {
        if (controlsVisible) {
            AnimUtils.animateFromTop(findViewById(ViewIds.iv_back), true);
            AnimUtils.animateFromBottom(findViewById(ViewIds.tv_apply), true);
            AnimUtils.animateToTop(findViewById(ViewIds.layout_preview_tool), true);

        } else {
            AnimUtils.animateToTop(findViewById(ViewIds.iv_back), false);
            AnimUtils.animateToBottom(findViewById(ViewIds.tv_apply), false);
            AnimUtils.animateFromTop(findViewById(ViewIds.layout_preview_tool), false);
        }
        controlsVisible = !controlsVisible;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.activity_preview_custom_theme);

        initView();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases only when a player is attached; image previews never create playerView.
        if (playerView != null && playerView.getPlayer() != null) {
            playerView.releasePlayer();
        }

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        List<String> mGrantedPermissions;
        List<String> mDeniedPermissions;

        // An empty permissions array, as when the request is interrupted, triggers neither
        // callback. grantResults[i] belongs to permissions[i].
        if (permissions.length > 0) {
            mDeniedPermissions = new ArrayList();
            mGrantedPermissions = new ArrayList();
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    mGrantedPermissions.add(permissions[i]);
                } else {
                    mDeniedPermissions.add(permissions[i]);
                }
            }
            // The granted callback needs at least one grant, but the denied callback always runs,
            // possibly with an empty list.
            if (!mGrantedPermissions.isEmpty()) {
                onPermissionsGranted(mGrantedPermissions, requestCode);
            }
            onPermissionsDenied(mDeniedPermissions, requestCode);
        }
    }
}
