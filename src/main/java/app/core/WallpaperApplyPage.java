/*
 * Runs a screen that previews a theme's two images, applies them as home and lock wallpapers, and
 * unlocks locked themes through a rewarded-ad scene. A per-theme swap flag in the event store
 * picks which of the presenter's two files is home and which is lock. The preview, apply and
 * gallery paths all derive that index the same way. Numbered steps arriving in onHandleStep show
 * or hide buttons, attach ad views and unlock the theme. A looping pulse animation starts and
 * stops with onResume and onPause.
 */
package app.core;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.AppCompatImageView;

import app.base.StepView;

import color.phone.theme.videotone.hd3d.R;

import com.CP3DApp;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.SimpleColorFilter;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieValueCallback;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.button.MaterialButton;

import io.supercharge.shimmerlayout.ShimmerLayout;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;

public class WallpaperApplyPage extends BaseFragment<WallpaperPresenter> implements View.OnClickListener, Animator.AnimatorListener {

    public CP3DApp app;
    /**
     * The looping pulse, built once by animatePulse on the first resume. It stays null until then,
     * and onAnimationEnd checks for that.
     */
    public AnimatorSet mAnimator;
    /**
     * Its tag holds a Boolean: false after setup, and true once step 4 or a paid theme in step 5
     * enables it.
     */
    public MaterialButton mActionButton;

    public WallpaperApplyPage(@NonNull Context context) {
        super(context);

        app = CP3DApp.getInstance();
    }

    @Override
    public void onSetup(Bundle savedInstanceState) {
        StatusBarTint.apply(getHostActivity(), getColor(R.color.hf));
        initPage();
        // Without a wallpaper no click listeners are attached, and onPause and onResume return
        // early as well.
        if(mPresenter.getWallpaper() == null) return;

        findViewById(R.id.cm).setOnClickListener(this);
        findViewById(R.id.r1).setOnClickListener(this);
        findViewById(R.id.ha).setOnClickListener(this);
        mActionButton.setOnClickListener(this);
        mActionButton.setTag(false);

        refreshPlanState();
    }

    @Override
    public void bindViews(View view) {
        mActionButton = view.findViewById(R.id.cn);
        mActionButton.setText(getString(R.string.ag));

        ((TextView) findViewById(R.id.v6)).setText(getString(R.string.i8));
        ((TextView) findViewById(R.id.rz)).setText(getString(R.string.ee));

        ((TextView) findViewById(R.id.s0)).setText(getString(R.string.er));

        findViewById(R.id.g1).setOnClickListener(v -> getHostActivity().finish());
    }

    @Override
    public int getLayoutRes() {
        return R.layout.ac;
    }

    public final void refreshPlanState() {
        ThemeItem theme = mPresenter.getWallpaper();
        onSubscriptionChanged(theme);

        // A locked theme counts as free here, so R.id.i3 becomes visible only for an unlocked
        // theme whose plan is pro.
        String plan = theme.getPlan();
        if(!theme.isUnlocked()) plan = "free";

        if ("pro".equals(plan)) {
            findViewById(R.id.i3).setVisibility(View.VISIBLE);
        }
        // A locked theme gets the rewarded ad ready behind the unlock button (R.id.ky enables it).
        if(theme.isUnlocked()) StepType.UNLOCK_CALLER_SHOW.getScene().load(false);

        loadPreviewImages(theme);
    }

    public final void loadPreviewImages(ThemeItem theme) {
        // Nothing is requested once the host activity is finishing.
        if(getHostActivity().isFinishing()) return;

        // The secondary image goes to R.id.pw over a placeholder color. The primary and secondary
        // images also fill R.id.fk and R.id.fn, center-cropped with 10 dp rounded corners.
        ImageLoader.with(getHostActivity())
                .load(theme.getSecondaryImage())
                .transform(new PlaceholderColor(
                        getColor(R.color.dw)
                ))
                .into((ImageView) findViewById(R.id.pw));

        ImageLoader.with(getHostActivity())
                .load(theme.getPrimaryImage())
                .transform(
                        new CenterCropTransform(),
                        new RoundedCornersTransform(DensityUtils.dpToPx(10))
                )
                .into((ImageView) findViewById(R.id.fk));

        ImageLoader.with(getHostActivity())
                .load(theme.getSecondaryImage())
                .transform(
                        new CenterCropTransform(),
                        new RoundedCornersTransform(DensityUtils.dpToPx(10))
                )
                .into((ImageView) findViewById(R.id.fn));
    }

    public final void onSubscriptionChanged(ThemeItem theme) {
    }

    @Override
    public void onPause() {
        if(mPresenter.getWallpaper() == null) return;

        // The listener comes off first, or end() would restart the pulse from onAnimationEnd.
        if(mAnimator != null) {
            mAnimator.removeListener(this);
            mAnimator.end();
        }
        ((ShimmerLayout) findViewById(R.id.vq)).stopShimmerAnimation();
    }

    @Override
    public void onResume() {
        if(mPresenter.getWallpaper() == null) return;

        // The first resume builds the pulse. Later resumes restart the existing animator, with the
        // listener onPause took off.
        if(mAnimator == null) animatePulse(findViewById(R.id.fo));
        else {
            mAnimator.addListener(this);
            mAnimator.start();
        }

        View shimmerLayout = findViewById(R.id.vq);
        if(shimmerLayout.getVisibility() == View.VISIBLE) {
            ((ShimmerLayout) shimmerLayout).startShimmerAnimation();
        }
    }

    public final void animatePulse(View view) {
        // With the pivot at the top edge, the vertical scale collapses toward the top of the view.
        view.setPivotY(0);
        mAnimator = new AnimatorSet();

        // Five evenly spaced keyframes over 2400 ms make 600 ms segments: full height until 1200
        // ms, shrinking to zero by 1800 ms, and back to full by 2400 ms.
        ObjectAnimator scale = ObjectAnimator.ofFloat(
                view,
                View.SCALE_Y,
                1f, 1f, 1f, 0, 1
        );
        scale.setDuration(2400);

        // Runs alongside the scale: opaque until 1200 ms, faded out by 1800 ms, then transparent
        // to the end.
        ObjectAnimator alpha1 = ObjectAnimator.ofFloat(
                view,
                View.ALPHA,
                1, 1, 1f, 0, 0
        );
        alpha1.setDuration(2400);

        // Starts after the first pair, so one cycle lasts 4800 ms. The view stays hidden for 1200
        // ms, then fades in over the last 1200 ms.
        ObjectAnimator alpha2 = ObjectAnimator.ofFloat(
                view,
                View.ALPHA,
                0, 0, 1f
        );
        alpha2.setDuration(2400);

        // Set on the AnimatorSet, the interpolator applies to each child, easing every keyframe
        // segment.
        mAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mAnimator.play(scale).with(alpha1).before(alpha2);
        // Listening for the end lets onAnimationEnd start the same set again, which makes the
        // pulse loop.
        mAnimator.addListener(this);
        mAnimator.start();
    }

    public final void applyWallpaper() {
        // Separate home and lock wallpapers need the API 24 flags. Older versions only request
        // storage permissions.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            showApplyProgress();

            // The theme id is added to the applied set before either bitmap has been set.
            app.getWallpaperModule().getAppliedWallpapers().add(mPresenter.getWallpaper().getId());

            setLockAndHomeWallPaper(mPresenter.getFiles());

            if(AccessChecker.isMiui()) {
                // The lock-screen file, by the same swap index as setLockAndHomeWallPaper.
                int index = app.getEventStore().isSwapped((int) mPresenter.getWallpaper().getId()) ? 1 : 0;
                // XOR with 1 flips 0 and 1. When not swapped, index is 0 and files[1] is saved to
                // the gallery; when swapped, files[0] is saved.
                saveToGallery(mPresenter.getFiles()[index ^ 1]);

                ToastUtils.show("Because of MIUI, please set the lock screen wallpaper manually.");
            }
        } else {
            requestStoragePermission(mPresenter.getFiles());
        }
        // The log and the stored flag run on both branches, including the one that only requests
        // permissions.
        app.logEvent("fun", "click", "apply_theme");
        Preferences.getInstance().putBoolean("apply_wallpaper", true);
    }

    public final void saveToGallery(File wallFile) {
        // Any failure while inserting or broadcasting is printed and swallowed, so the caller gets
        // no signal of it.
        try {
            MediaStore.Images.Media.insertImage(
                    getHostActivity().getContentResolver(),
                    wallFile.getPath(),
                    wallFile.getName(),
                    null
            );
            getHostActivity().sendBroadcast(
                    new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(wallFile))
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setLockAndHomeWallPaper(File[] files) {
        // With the flag false, files[0] goes to the home screen (FLAG_SYSTEM) and files[1] to the
        // lock screen; with it true, the two swap. files needs at least two entries.
        final int index = app.getEventStore().isSwapped((int) mPresenter.getWallpaper().getId()) ? 1 : 0;
        ImageRequest<Bitmap> r = ImageLoader.with(app).asBitmap();
        r.load(files[index]);
        r.into(new ImageTarget<Bitmap>() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.N)
            public void onLoaded(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                try {
                    // A null crop hint uses the whole bitmap, and FLAG_SYSTEM limits this call to
                    // the home screen.
                    WallpaperManager.getInstance(WallpaperApplyPage.this.getHostActivity())
                            .setBitmap(
                                    bitmap,
                                    null,
                                    false,
                                    WallpaperManager.FLAG_SYSTEM
                            );
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        });

        r = ImageLoader.with(app).asBitmap();
        r.load(files[index ^ 1]);
        r.into(new ImageTarget<Bitmap>() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.N)
            public void onLoaded(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                try {
                    // Same call with FLAG_LOCK for the other file. This one catches any Exception
                    // rather than only IOException.
                    WallpaperManager.getInstance(WallpaperApplyPage.this.getHostActivity())
                            .setBitmap(
                                    bitmap,
                                    null,
                                    false,
                                    WallpaperManager.FLAG_LOCK
                            );
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public final void requestStoragePermission(File[] files) {
        getHostActivity().askPermissions(new String[] {
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE"
        });
    }

    @Override
    public void onClick(View view) {
        // Clicks are routed by view id.
        switch (view.getId()) {
            case R.id.ha:
                // The switch runs only when the presenter reports ready. unlockTheme uses the same
                // check before revealing R.id.cm.
                if(!mPresenter.isReady()) return;

                startSwitchMode();
                // The swap flag is toggled right after the step view starts. loadPreviewPair,
                // reached from the step view's completion callback, reads that flag to order the
                // previews.
                applyAfterSwitch();
                break;

            case R.id.r1:
                handleStep(10, null);
                break;

            case R.id.cm:
                applyWallpaper();
                break;

            // The watched ad unlocks the theme (R.id.kz, step 7).
            case R.id.cn:
                // Shows the scene that refreshPlanState loaded, through the same
                // UNLOCK_CALLER_SHOW step type.
                StepType.UNLOCK_CALLER_SHOW.getScene().show();
                break;
        }
    }

    public final void applyAfterSwitch() {
        // Toggling flips which file is home and which is lock for this theme id. The wallpaper is
        // reapplied only when the presenter reports it as current.
        app.getEventStore().toggleSwap((int) mPresenter.getWallpaper().getId());
        recordSelection();
        if(mPresenter.isCurrent()) {
            applyWallpaper();
        }
    }

    public final void showBackButton() {
        AppCompatImageView backIcon = findViewById(R.id.ha);
        backIcon.setVisibility(View.VISIBLE);
        backIcon.setOnClickListener(this);
    }

    public final void startSwitchMode() {
        // Requests the switch-mode ad that step 15 later attaches inside R.id.ik.
        app.getAdModule().getAdLoader().load(StepType.SWITCH_MODE);
        findViewById(R.id.cm).setEnabled(false);
        View switcher = findViewById(R.id.ik);
        switcher.setVisibility(View.VISIBLE);
        // The completion callback of the step view inside R.id.ik swaps in the finished animation.
        switcher.<StepView>findViewById(R.id.rx).startAutoStep(() -> {
            showSwitchCompleteAnimation();
        });
    }

    public final void showSwitchCompleteAnimation() {
        // A null presenter skips the whole update, because loadPreviewPair reads its files and
        // wallpaper.
        if(mPresenter == null) return;

        loadPreviewPair(mPresenter.getFiles());

        View switcher = findViewById(R.id.ik);
        switcher.findViewById(R.id.j2).setVisibility(View.GONE);
        LottieAnimationView lottie = switcher.findViewById(R.id.j1);
        lottie.setAnimation("complete/data.json");
        lottie.setImageAssetsFolder("complete/images/");
        // The wildcard key path applies the color filter to every layer of the animation, tinting
        // all of it with R.color.br.
        int color = getResources().getColor(R.color.br);
        SimpleColorFilter filterValue = new SimpleColorFilter(color);
        lottie.addValueCallback(
                new KeyPath("**"), LottieProperty.COLOR_FILTER,
                new LottieValueCallback<>(filterValue)
        );

        lottie.playAnimation();
        ((TextView) switcher.findViewById(R.id.v6)).setText("Wallpaper switch successfully.");
    }

    public final void loadPreviewPair(File[] files) {
        if(getHostActivity().isFinishing()) return;

        // Uses the same swap index as setLockAndHomeWallPaper, so R.id.fk shows the home file and
        // R.id.fn shows the lock file.
        final int index = app.getEventStore().isSwapped((int) mPresenter.getWallpaper().getId()) ? 1 : 0;
        ImageLoader.with(getHostActivity())
                .load(files[index])
                .transform(
                        new CenterCropTransform(),
                        new RoundedCornersTransform(DensityUtils.dpToPx(10))
                )
                .noCache().into((ImageView) findViewById(R.id.fk));

        ImageLoader.with(getHostActivity())
                .load(files[index ^ 1])
                .transform(
                        new CenterCropTransform(),
                        new RoundedCornersTransform(DensityUtils.dpToPx(10))
                )
                .noCache().into((ImageView) findViewById(R.id.fn));
    }

    public final void showApplyProgress() {
        // Requests the setting-theme ad that step 9 attaches inside the container made visible
        // below.
        app.getAdModule().getAdLoader().load(StepType.SETTING_THEME);
        View button = findViewById(R.id.cm);
        // R.id.cm is disabled while progress runs. setApplyEnabled in showCompleteAnimation sets
        // its state again afterward.
        button.setEnabled(false);
        findViewById(R.id.layout_setting_theme_container).setVisibility(View.VISIBLE);

        StepView stepView = findViewById(R.id.rx);
        stepView.startAutoStep(() -> {
            showCompleteAnimation();
        });
    }

    public final void showCompleteAnimation() {
        findViewById(R.id.j2).setVisibility(View.GONE);
        // R.id.r1 appears only after completion. Clicking it sends step 10, which hides the
        // container again.
        findViewById(R.id.r1).setVisibility(View.VISIBLE);

        LottieAnimationView lottie = findViewById(R.id.j1);
        lottie.setAnimation("complete/data.json");
        lottie.setImageAssetsFolder("complete/images/");
        int color = getResources().getColor(R.color.br);
        SimpleColorFilter colorFilterValue = new SimpleColorFilter(color);
        lottie.addValueCallback(
                new KeyPath("**"), LottieProperty.COLOR_FILTER,
                new LottieValueCallback<>(colorFilterValue)
        );

        lottie.playAnimation();
        ((TextView) findViewById(R.id.v6)).setText(getString(R.string.i7));
        findViewById(R.id.cm).setVisibility(View.VISIBLE);
        setApplyEnabled(true);
    }

    public final void setApplyEnabled(boolean enabled) {
        TextView applyButton = findViewById(R.id.cm);
        // The flag is inverted for the view: true leaves R.id.cm disabled with string dw, and
        // false enables it with string ad.
        applyButton.setEnabled(!enabled);
        applyButton.setText(getString(enabled ? R.string.dw : R.string.ad));
    }

    @Override
    public void onHandleStep(int index, Object data) {
        View view, parent;

        // Step indices not listed here, such as 1, 3, 8, 11 and 14, are ignored.
        switch (index) {
            case 0:
                // Step 0 enlarges R.id.fs and loads the two previews in swap order.
                animateScale(findViewById(R.id.fs));
                loadPreviewPair(mPresenter.getFiles());
                break;
            case 2:
                // Step 2 shows R.id.cm for any free theme and for a locked pro, sub or gift theme.
                // An unlocked pro, sub or gift theme, or an unknown plan, returns before
                // setApplyEnabled.
                ThemeItem theme = mPresenter.getWallpaper();
                String plan = theme.getPlan();
                if ("pro".equals(plan)) {
                    if(theme.isUnlocked()) return;

                    findViewById(R.id.cm).setVisibility(View.VISIBLE);
                    findViewById(R.id.i3).setVisibility(View.GONE);
                } else if ("sub".equals(plan)) {
                    if(theme.isUnlocked()) return;

                    findViewById(R.id.cm).setVisibility(View.VISIBLE);
                } else if ("free".equals(plan)) {
                    findViewById(R.id.cm).setVisibility(View.VISIBLE);
                    findViewById(R.id.i3).setVisibility(View.GONE);
                } else {
                    if(!"gift".equals(plan) || theme.isUnlocked()) return;

                    findViewById(R.id.cm).setVisibility(View.VISIBLE);
                }
                setApplyEnabled(false);
                break;
            case 4:
                ToastUtils.show(getString(R.string.en));
                findViewById(R.id.pp).setVisibility(View.INVISIBLE);
                mActionButton.setEnabled(true);
                // Steps 4 and 5 set the tag to true. Step 6 enables the button only if it is still
                // disabled and leaves the tag alone.
                mActionButton.setTag(true);
                break;
            case 5:
                enableApplyIfPaid();
                break;
            case 6:
                if(!mActionButton.isEnabled()) {
                    findViewById(R.id.pp).setVisibility(View.INVISIBLE);
                    mActionButton.setEnabled(true);
                }
                break;
            case 7:
                unlockTheme();
                break;
            case 9:
                // Steps 9 and 15 place the view of each ad scene into R.id.hr inside the matching
                // container. These are the scenes requested by showApplyProgress and
                // startSwitchMode.
                view = app.getAdModule().getAdLoader().getSceneOf(StepType.SETTING_THEME).getView();
                parent = findViewById(R.id.layout_setting_theme_container);
                ThemeTransition.attach((ViewGroup) parent.findViewById(R.id.hr), view);
                break;
            case 10:
                findViewById(R.id.layout_setting_theme_container).setVisibility(View.GONE);
                findViewById(R.id.r1).setVisibility(View.GONE);
                break;
            case 12:
                showApplyProgress();
                break;
            case 13:
                showBackButton();
                break;
            case 15:
                view = app.getAdModule().getAdLoader().getSceneOf(StepType.SWITCH_MODE).getView();
                parent = findViewById(R.id.ik);
                ThemeTransition.attach((ViewGroup) parent.findViewById(R.id.hr), view);
                break;
        }
    }
    public final void unlockTheme() {
        ThemeItem theme = mPresenter.getWallpaper();

        // The event store takes the id narrowed to int, and the theme store takes the raw id to
        // clear the mark.
        app.getEventStore().unlockTheme((int) theme.getId());
        app.getWallpaperModule().getThemeStore().getTheme(theme.getId()).setMarked(false);

        // R.id.cm is revealed only when the presenter is ready.
        if(mPresenter.isReady()) {
            findViewById(R.id.cm).setVisibility(View.VISIBLE);
            setApplyEnabled(false);
        }

        findViewById(R.id.g1).setVisibility(View.VISIBLE);
        findViewById(R.id.i3).setVisibility(View.GONE);

        ((ShimmerLayout) findViewById(R.id.vq)).stopShimmerAnimation();
        // An unlock records the selection the same way a switch does.
        recordSelection();
    }

    public void recordSelection() {
        // A negative tab index records nothing. Otherwise the position is added to that tab's
        // HashSet, where a duplicate position has no effect.
        if(mPresenter.tabIndex < 0) return;

        HashSet<Integer> set = app.getWallpaperModule().getThemeStore().getSelections().get(mPresenter.tabIndex);
        set.add(mPresenter.position);
    }

    @Override
    public boolean onBackPressed() {
        View switcher = findViewById(R.id.ik);
        StepView stepView = findViewById(R.id.rx);
        // While the switcher is visible, back is always consumed. The switcher is hidden and
        // stopped only when the step view is not auto-stepping, so back during progress does
        // nothing.
        if(switcher != null && switcher.getVisibility() == View.VISIBLE) {
            if(!stepView.isAutoStepping()) {
                switcher.setVisibility(View.INVISIBLE);
                stepView.stopAutoStep();
            }
        } else {
            return super.onBackPressed();
        }

        return true;
    }

    public final void enableApplyIfPaid() {
        // Step 5 enables the action button only for an unlocked theme.
        if(mPresenter.getWallpaper().isUnlocked()) {
            findViewById(R.id.pp).setVisibility(View.INVISIBLE);
            mActionButton.setEnabled(true);
            mActionButton.setTag(true);
        }
    }

    public final void animateScale(View target) {
        AnimatorSet set  = new AnimatorSet();

        // Grows the target by 35% on both axes over 500 ms. The view keeps the enlarged size after
        // the animation ends.
        ObjectAnimator y = ObjectAnimator.ofFloat(
                target,
                View.SCALE_Y,
                1f, 1.35f
        );
        y.setDuration(500);

        ObjectAnimator x = ObjectAnimator.ofFloat(
                target,
                View.SCALE_X,
                1f, 1.35f
        );
        x.setDuration(500);

        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.play(y).with(x);
        // Because this set shares the listener, its end also restarts mAnimator through
        // onAnimationEnd once the pulse exists.
        set.addListener(this);
        set.start();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Fires for both the pulse and the scale set, since both register this listener. A null
        // pulse means onResume has not built it yet.
        if(mAnimator != null) mAnimator.start();
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationStart(Animator animation) {

    }
}
