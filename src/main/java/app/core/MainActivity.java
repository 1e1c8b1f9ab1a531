/*
 * Builds and runs the home screen. refreshLayout wires the drawer, the header buttons and a
 * ViewPager whose pages sit behind custom tabs, starts the theme, caller and wallpaper loads, and
 * then applies the premium state. Load results come back through onDataLoaded, which parses themes
 * or wallpapers and hands them to the fragment at index 0 or 1. Messages through handleMessage
 * push counts, reloads and ad events into those same fragments. The fragments list, tabInfos,
 * themeCount and pendingCustomTheme are shared by these paths, so setupViewPager must run before
 * setupTabs and before any handler that indexes fragments.
 */
package app.core;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import color.phone.theme.videotone.hd3d.R;

import com.CP3DApp;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.SimpleColorFilter;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieValueCallback;
import com.cp3.cp3A23;
import com.cp3A1;
import com.cp3A16;
import com.cp3A19;
import com.cp3A5;
import com.cp3A8;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * This is the home screen: the theme and wallpaper pages behind custom tabs, a settings drawer,
 * premium and gift entries, and banner handling.
 */
@SuppressLint("Registered")
public class MainActivity extends BaseThemeActivity
        implements LoadCallback, View.OnClickListener, CompoundButton.OnCheckedChangeListener, TabLayout.OnTabSelectedListener, PermissionHelper.PermissionCallback {
    /**
     * Stays null until setupViewPager fills it, so every handler that calls fragments.get depends
     * on refreshLayout having run first.
     */
    public List<BaseListFragment> fragments;
    /**
     * Set from msg.arg2 in handleMessage and from getAppliedThemeId in refreshState;
     * toggleCallerShow will not enable caller show while this is 0.
     */
    public int themeCount = 0;
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public DrawerLayout drawerLayout;
    /**
     * Set when the custom theme button had to ask for storage permission, so onPermissionGranted
     * can finish opening that page and then clear the flag.
     */
    public boolean pendingCustomTheme = false;
    /**
     * Pulse animation on the gift button, created only for non-premium users; it stays null
     * otherwise, which is why the gift click handler checks it.
     */
    public AnimatorSet entryAnimator;
    /**
     * Holds the color, animation file, image folder and title for each tab, indexed in step with
     * the tabs; setupTabs sets it before createTabView reads it.
     */
    public List<TabInfo> tabInfos;

    public final void setupPremiumButton() {
        ImageView imageView = findViewById(R.id.gu);
        boolean is = CP3DApp.getInstance().isCallerEnabled();
        if (is) {
            imageView.setImageResource(R.drawable.iq);
        } else {
            imageView.setImageResource(R.drawable.iq);
        }
        // The premium header entry is shown only while isCallerEnabled is false.
        findViewById(R.id.he).setVisibility(is ? View.GONE : View.VISIBLE);
        findViewById(R.id.he).setOnClickListener(v -> openPremiumPage());
    }

    /**
     * Clears the banner container so a later showBannerAd finds it empty and adds a view again;
     * the main banner scene is reset along with it.
     */
    public final void removeBanner() {
        ViewGroup containerBanner = findViewById(R.id.hq);
        containerBanner.removeAllViews();
        StepType.MAIN_BANNER.getScene().reset();
    }

    /**
     * This activity is the callback for all three loads, and each result comes back through
     * onDataLoaded, which tells results apart with instanceof.
     */
    public final void loadSubscriptions() {
        CallerSubscription callerSubscription = app.getCallerModule().getSubscriptions().getCallerSubscription();
        ThemeSubscription themeSubscription = app.getCallerModule().getSubscriptions().getThemeSubscription();
        app.getCallerModule().getThemeLoader().loadThemes(this, themeSubscription);
        app.getCallerModule().getThemeLoader().loadCaller(this, callerSubscription, "aab726ab_theme_caller");
        DownloadEnvironment downloadEnvironment = app.getWallpaperModule();
        WallpaperSubscription wallpaperSubscription = downloadEnvironment.getSubscriptions().getWallpaperSubscription();
        downloadEnvironment.getWallpaperLoader().loadWallpapers(this, wallpaperSubscription);
    }

    public final void applyPremiumState() {
        // Non-premium users keep every entry, so nothing below runs for them.
        if (!CP3DApp.getInstance().isCallerEnabled()) {
            return;
        }
        // For premium users this hides the premium entries and the reward count.
        findViewById(R.id.he).setVisibility(View.GONE);
        findViewById(R.id.hg).setVisibility(View.GONE);
        findViewById(R.id.il).setVisibility(View.GONE);
        findViewById(R.id.v2).setVisibility(View.GONE);

        // Marks the ad receivers as registered and the caller module as premium before the theme
        // list is refreshed, so the refresh sees the premium state.
        app.getAdModule().setReceiversRegistered(true);
        app.getCallerModule().setPremium(true);
        if (CP3DApp.getInstance().isCallerEnabled()) {
            // fragments must already be filled; refreshLayout calls setupViewPager before calling
            // this method.
            if (fragments.get(0) != null) {
                ((ThemeFragment) fragments.get(0)).refreshList();
            }
        }
        removeBanner();
    }

    public final void setupDrawer() {
        SwitchCompat callerShowSwitch = findViewById(R.id.s8);
        SwitchCompat flashSwitch = findViewById(R.id.s6);
        SwitchCompat lockScreenSwitch = findViewById(R.id.s7);
        // Each switch starts from the value stored in the event store.
        callerShowSwitch.setChecked(app.getEventStore().isCallerShowEnabled());
        flashSwitch.setChecked(app.getEventStore().isFlashEnabled());
        lockScreenSwitch.setChecked(app.getEventStore().isLockScreenOn());

        // The i8 row and the caller show switch both go through onClick to toggleCallerShow, while
        // the flash switch uses onCheckedChanged so that camera permission can be checked first.
        findViewById(R.id.i8).setOnClickListener(this);
        callerShowSwitch.setOnClickListener(this);
        flashSwitch.setOnCheckedChangeListener(this);

        if (app.getEventStore().isExtraEntryVisible()) {
            findViewById(R.id.v9).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.v9).setVisibility(View.GONE);
        }

        TextView themeTypeText = findViewById(R.id.um);
        TextView rewardText = findViewById(R.id.tt);
        TextView feedbackText = findViewById(R.id.uc);
        TextView historyText = findViewById(R.id.tq);
        TextView _3dText = findViewById(R.id.uk);
        themeTypeText.setText(getLocalizedString(R.string.cp));
        rewardText.setText(getLocalizedString(R.string.cs));
        feedbackText.setText(getLocalizedString(R.string.eb));
        historyText.setText(getLocalizedString(R.string.aa));
        _3dText.setText(getLocalizedString(R.string.er));

        setupPremiumButton();

        View topLayout = findViewById(R.id.e2);
        // An empty listener makes the top area clickable, so taps there are consumed and go no
        // further.
        topLayout.setOnClickListener(v -> {
        });

        // Hides the charging row when its scene is disabled; the click listener below is still
        // attached to it.
        if (!StepType.FUNCTION_CHARGING.getScene().isEnabled()) {
            findViewById(R.id.i5).setVisibility(View.GONE);
        }

        // With special access, a lock setting that is on overrides the stored switch value;
        // without that access the switch keeps the event store value.
        if (AccessChecker.hasSpecialAccess(this)) {
            boolean isLock = app.getAdModule().getLockScreenSettings().isLockScreenEnabled();
            if (isLock) {
                lockScreenSwitch.setChecked(true);
            }
        }

        findViewById(R.id.i5).setOnClickListener(v -> {
            toggleLockScreen();
        });
    }

    /**
     * tab 0 is already selected when the listener is added, so onTabSelected does not run for it.
     * This applies the selected tint and animation by hand. Any exception, such as a tab with no
     * custom view, is swallowed and leaves the tab unstyled.
     */
    public final void highlightFirstTab() {
        try {

            LottieAnimationView lottieAnimationView = tabLayout.getTabAt(0).getCustomView().findViewById(R.id.s_);
            SimpleColorFilter colorFilterValue = new SimpleColorFilter(getResources().getColor(tabInfos.get(0).color));
            lottieAnimationView.addValueCallback(new KeyPath("**"), LottieProperty.COLOR_FILTER, new LottieValueCallback(colorFilterValue));
            lottieAnimationView.playAnimation();

            ((TextView) tabLayout.getTabAt(0).getCustomView().findViewById(R.id.sc)).setTextColor(getResources().getColor(R.color.h2));
        } catch (Exception e) {
        }

    }

    public final void setupTabs() {
        tabInfos = TabInfoFactory.create();
        tabLayout = findViewById(R.id.sb);
        // Makes one tab per fragment, so tabInfos must have at least fragments.size() entries.
        for (int i = 0; i < fragments.size(); i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setCustomView(createTabView(i));
            tabLayout.addTab(tab);
        }
        tabLayout.addOnTabSelectedListener(this);
        tabLayout.selectTab(tabLayout.getTabAt(0));
        highlightFirstTab();
    }

    public final void setupViewPager() {
        viewPager = findViewById(R.id.w4);
        // The list order is fixed: index 0 is the ThemeFragment and index 1 the WallpaperFragment.
        // handleMessage, onDataLoaded and applyPremiumState cast by these indexes.
        fragments = new ArrayList<>();
        fragments.add(new ThemeFragment());
        fragments.add(new WallpaperFragment());
        MainPagerAdapter adapter = new MainPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // There are only two pages, so this limit keeps both pages created. It also keeps
        // fragments.get(1) attached while the theme page is shown.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(0);
    }


    @Override
    public void onDestroy() {
        // Resets the ad scenes, frees image loader memory and releases the permission helper
        // before the activity goes away.
        StepType.COLOR_SHOW_LIST.getScene().reset();
        StepType.PREVIEW_CALLER_SHOW.getScene().reset();
        StepType.UNLOCK_CALLER_SHOW.getScene().reset();
        ImageLoader.get(this).recycle();
        PermissionHelper.release();
        app.cancel(R.id.me);
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int pos = tab.getPosition();
        // Moves the pager to match the tab, then tints every Lottie layer (the "**" key path
        // matches all of them) with that tab's color and plays the animation.
        viewPager.setCurrentItem(pos, true);
        LottieAnimationView lottieAnimationView = tab.getCustomView().findViewById(R.id.s_);
        SimpleColorFilter colorFilterValue = new SimpleColorFilter(getResources().getColor(tabInfos.get(pos).color));
        lottieAnimationView.addValueCallback(new KeyPath("**"), LottieProperty.COLOR_FILTER, new LottieValueCallback(colorFilterValue));
        lottieAnimationView.playAnimation();
        ((TextView) tab.getCustomView().findViewById(R.id.sc)).setTextColor(getResources().getColor(R.color.h2));
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        LottieAnimationView lottieAnimationView = tab.getCustomView().findViewById(R.id.s_);
        // Stops the animation and tints it with the unselected color; progress 1 leaves it resting
        // on its last frame.
        lottieAnimationView.cancelAnimation();
        SimpleColorFilter colorFilterValue = new SimpleColorFilter(getResources().getColor(R.color.h1));
        lottieAnimationView.addValueCallback(new KeyPath("**"), LottieProperty.COLOR_FILTER, new LottieValueCallback(colorFilterValue));
        lottieAnimationView.setProgress(1f);
        ((TextView) tab.getCustomView().findViewById(R.id.sc)).setTextColor(getResources().getColor(R.color.h1));
    }

    @Override
    @SuppressLint("MissingSuperCall")
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void refreshLayout() {
        StatusBarTint.apply(this, getResources().getColor(R.color.b5));

        // The drawer is looked up again here because closeDrawerIfOpen and the drawer entries in
        // onClick use this field.
        drawerLayout = findViewById(R.id.e1);
        findViewById(R.id.gv).setOnClickListener(this);
        findViewById(R.id.uc).setOnClickListener(this);
        findViewById(R.id.tq).setOnClickListener(this);
        findViewById(R.id.v9).setOnClickListener(this);

        // Order matters: setupTabs creates one tab per entry in fragments, so setupViewPager must
        // come first, and applyPremiumState at the end reads fragments.get(0).
        loadSubscriptions();
        setupDrawer();
        setupViewPager();
        setupTabs();

        findViewById(R.id.hg).setOnClickListener(v -> {
            openPremiumPage();
        });

        findViewById(R.id.hf).setOnClickListener(v -> {
            // Marks the gift as visited, hides its badge and stops the pulse, if there is one, so
            // the entry stops drawing attention after the first tap.
            app.getEventStore().markGiftVisited();
            findViewById(R.id.w1).setVisibility(View.GONE);
            openActivity(cp3A8.class);
            if (entryAnimator != null) {
                entryAnimator.cancel();
                findViewById(R.id.hf).clearAnimation();
            }
        });

        if (!CP3DApp.getInstance().isCallerEnabled()) {
            entryAnimator = AnimUtils.pulse(findViewById(R.id.hf));
        }

        findViewById(R.id.gk).setOnClickListener(v -> {
            app.logClick("main_custom_theme");
            // Both read and write storage access are required. If either is missing, the request
            // is remembered in pendingCustomTheme, and onPermissionGranted opens the page once
            // READ_EXTERNAL_STORAGE is granted.
            if (!AccessChecker.hasPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) ||
                    !AccessChecker.hasPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                pendingCustomTheme = true;
                askPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE});
                return;
            }
            app.getEventStore().markCustomThemeVisited();
            openActivity(cp3A23.class);
        });

        TextView textView = findViewById(R.id.v2);
        // Shows the bare stored count here; updateRewardCount later rewrites the same view with an
        // "x " prefix.
        textView.setText("" + Preferences.getInstance().getInt("REW35ARD_COUNT", 0));
        textView.setOnClickListener(v -> openActivity(cp3A16.class));
        WindowHelper.setup(window);

        applyPremiumState();
    }

    @Override
    public void onTabChangeRequested(int newPosition) {
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case R.id.ka:
                // When obj names the splash scene the switch is left through break, which also
                // ends the method; any other value returns at once.
                if (!StepType.SPLASH.getName().equals(msg.obj)) {
                    return;
                }
                break;
            case R.id.k1:
                handleEvent((String) msg.obj);
                return;
            // Caller show is switched on and stored together. The theme count comes in msg.arg2
            // and is kept in themeCount, so toggleCallerShow accepts it later.
            case R.id.lc:
                app.getEventStore().setCallerShowEnabled(true);
                ((SwitchCompat) findViewById(R.id.s8)).setChecked(true);
                themeCount = msg.arg2;
                if (fragments.get(0) != null) {
                    ((ThemeFragment) fragments.get(0)).setThemeCount(themeCount);
                }
                return;
            case R.id.mf: {
                if (fragments.get(0) != null) {
                    ((ThemeFragment) fragments.get(0)).reload();
                }
                return;
            }
            case R.id.nt: {
                if (fragments.get(0) != null) {
                    // msg.obj must hold a boxed Long here, or the unboxing cast throws.
                    long iconId = (long) msg.obj;
                    ((ThemeFragment) fragments.get(0)).updateIcon(iconId);
                }
                return;
            }
            case R.id.nq: {
                // Re-applies the premium state and resets the preview and list ad scenes after a
                // premium change.
                applyPremiumState();
                StepType.PREVIEW_CALLER_SHOW.getScene().reset();
                StepType.COLOR_SHOW_LIST.getScene().reset();
                return;
            }
            case R.id.jy:
                // A load failure for the list scene is reported only while connected; the list is
                // refreshed either way. Control then falls into default, which only returns.
                if (StepType.COLOR_SHOW_LIST.getName().equals(msg.obj)) {
                    boolean isConnected = CP3DApp.getInstance().getEventTracker().isConnected();
                    if (isConnected) {
                        ToastUtils.show("Load fail");
                    }
                    if (fragments.get(0) != null) {
                        ((ThemeFragment) fragments.get(0)).refreshList();
                    }
                }
            default:
                return;
        }
    }


    /**
     * Sends a scene-ready name to its consumer: the list scene goes to the theme fragment, and the
     * main banner to showBannerAd. Any other name is ignored.
     */
    public final void handleEvent(String sceneName) {
        if (StepType.COLOR_SHOW_LIST.getName().equals(sceneName)) {
            if (fragments.get(0) != null) {
                ((ThemeFragment) fragments.get(0)).onListAdLoaded();
            }
        } else if (StepType.MAIN_BANNER.getName().equals(sceneName)) {
            showBannerAd();
        }
    }

    public void onDataChanged(BillingClient billingClient) {
    }

    @Override
    public void onDataLoaded(LoadResult loadResult, ServiceException e, Object obj) {
        if (loadResult instanceof ThemeSubscription) {
            // Only results with code 0 are used; any other code is dropped without a message.
            if (loadResult.getCode() == 0) {
                List list = app.getCallerModule().getThemeParser().parseThemes(loadResult);
                // The theme count is pushed to the theme fragment only after organizing finishes,
                // from the loader's count at that moment.
                ThemeOrganizer.organizeThemesAsync(list, () -> {
                    ((ThemeFragment) fragments.get(0)).setThemeCount(CP3DApp.getInstance().getCallerModule().getThemeLoader().getCount());
                });

                boolean isThemeInstalled = CP3DApp.getInstance().isCallerEnabled();
                // Non-premium users get the list and banner scenes loaded; premium users only get
                // the list refreshed.
                if (!isThemeInstalled) {
                    StepType.COLOR_SHOW_LIST.getScene().load(false);
                    StepType.MAIN_BANNER.getScene().load(false);
                } else {
                    if (fragments.get(0) != null) {
                        ((ThemeFragment) fragments.get(0)).refreshList();
                    }
                }
            }
        } else if (loadResult instanceof WallpaperSubscription) {
            if (loadResult.getCode() == 0) {
                ArrayList list = app.getWallpaperModule().getThemeStore().parseWallpapers(loadResult);
                // Wallpapers reach fragment 1 only after organizing completes, read back from the
                // theme store rather than taken from the parsed list.
                ThemeOrganizer.organizeAsync(app, list, () -> {
                    ((WallpaperFragment) fragments.get(1)).setItems(app.getWallpaperModule().getThemeStore().getWallpapers(), false);
                });
            }
        }
    }

    @Override
    public void onPermissionDenied(List<String> list, int i) {
        // Unchecking the flash switch fires onCheckedChanged with checked false. Camera access is
        // still missing, so that listener stores nothing and asks for nothing.
        if (list.contains(Manifest.permission.CAMERA)) {
            SwitchCompat switchCompat = findViewById(R.id.s6);
            switchCompat.setChecked(false);
            ToastUtils.show(getLocalizedString(R.string.hi));
        }
    }

    @Override
    public void onPermissionGranted(List<String> list, int i) {
        if (list.contains(Manifest.permission.CAMERA)) {
            // The switch is already checked from the user's tap, so setChecked(true) does not fire
            // the listener again; only the stored flash value changes.
            updateFlashSwitch(true);
        }
        // Caller features need both phone permissions from the same grant callback.
        if (list.contains(Manifest.permission.READ_PHONE_STATE)&&list.contains(Manifest.permission.CALL_PHONE)) {
            enableCallerFeatures();
        }

        // Continue to the custom theme page once storage access was granted
        if (list.contains(Manifest.permission.READ_EXTERNAL_STORAGE)&&pendingCustomTheme){
                pendingCustomTheme = false;
                app.getEventStore().markCustomThemeVisited();
                openActivity(cp3A23.class);
                // Applies the enter and exit animations to the page just opened.
                overridePendingTransition(R.anim.a4,R.anim.a6);
        }
    }

    @Override
    public void onResumeAction() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.gv:
                // The drawer is looked up again, so this entry also works if refreshLayout has not
                // set the field.
                drawerLayout = findViewById(R.id.e1);
                drawerLayout.openDrawer(GravityCompat.START);
                break;
            case R.id.i8:
            case R.id.s8: {
                toggleCallerShow();
                break;
            }
            case R.id.uc : {
                String subject = getLocalizedString(R.string.eb);
                String feedbackEmail = getLocalizedString(R.string.ec);
                // ACTION_SENDTO with a mailto URI limits the choice to mail apps. If no app
                // handles it the exception is caught, and the drawer still closes and the event is
                // still logged.
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:feedback@mail.example"));
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                intent.putExtra(Intent.EXTRA_TEXT, feedbackEmail);
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                drawerLayout.closeDrawer(GravityCompat.START, true);
                app.logEvent("fun", "click", "turn_feed76back");
                break;
            }
            case R.id.v9:
                // Checks the stored flag again, so a hidden entry cannot open the page.
                if (!app.getEventStore().isExtraEntryVisible()) {
                    return;
                }
                openActivity(cp3A5.class);
                drawerLayout.closeDrawer(GravityCompat.START, true);

                break;
            case R.id.tq:
                openActivity(cp3A1.class);
                drawerLayout.closeDrawer(GravityCompat.START, true);
                break;
            default:
                break;
        }
    }

    /**
     * The switch has already toggled itself when this runs, so each branch sets it explicitly.
     * With themeCount 0 it toasts and goes back off. If caller show was on, it is turned off.
     * Otherwise it is turned on and stored.
     */
    public final void toggleCallerShow() {
        SwitchCompat switchCompat = findViewById(R.id.s8);
        if (themeCount == 0) {
            ToastUtils.show(getLocalizedString(R.string.gy));
            switchCompat.setChecked(false);
            return;
        }
        if (app.getEventStore().isCallerShowEnabled()) {
            switchCompat.setChecked(false);
            app.getEventStore().setCallerShowEnabled(false);
            return;
        }
        switchCompat.setChecked(true);
        app.getEventStore().setCallerShowEnabled(switchCompat.isChecked());
    }

    public final void toggleLockScreen() {
        // Without special access this only shows the rationale dialog; the setting and the switch
        // stay unchanged.
        if (!AccessChecker.hasSpecialAccess(this)) {
            PermissionRationaleDialog rationaleDialog = new PermissionRationaleDialog(MainActivity.this);
            rationaleDialog.show();
            return;
        }
        SwitchCompat switchCompat = findViewById(R.id.s7);
        // Flips the stored lock setting, then copies the new value into the switch, so the two
        // cannot drift apart.
        app.getAdModule().getLockScreenSettings().setLockScreenEnabled(!app.getAdModule().getLockScreenSettings().isLockScreenEnabled());
        switchCompat.setChecked(app.getAdModule().getLockScreenSettings().isLockScreenEnabled());
    }

    @Override
    public void onCheckedChanged(CompoundButton btn, boolean checked) {
        // Only the flash switch is handled here; the caller show switch goes through onClick
        // instead.
        if (btn.getId() != R.id.s6) {
            return;
        }
        int granted = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        if (granted == PackageManager.PERMISSION_GRANTED) {
            updateFlashSwitch(checked);
            return;
        }
        // Without camera access, turning the switch on asks for permission and leaves it checked
        // until onPermissionGranted or onPermissionDenied settles it. Turning it off stores
        // nothing.
        if (checked) {
            askPermissions(new String[]{Manifest.permission.CAMERA});
        }
    }

    /**
     * Stores whatever the switch ends up showing. If setChecked changes the state it fires
     * onCheckedChanged, which calls this again with the same value; that second setChecked changes
     * nothing, so it does not loop.
     */
    public final void updateFlashSwitch(boolean checked) {
        SwitchCompat switchCompat = findViewById(R.id.s6);
        switchCompat.setChecked(checked);
        app.getEventStore().setFlashEnabled(switchCompat.isChecked());
    }

    @Override
    public int getLayoutId() {
        return R.layout.a8;
    }

    @Override
    public String getScreenTitle() {
        return getLocalizedString(R.string.b8);
    }

    @Override
    public boolean closeDrawerIfOpen() {
        // Returns true only when an open drawer was closed, so the caller knows the back action
        // was used.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawers();
            return true;
        }
        return false;
    }

    @Override
    public boolean hasActionBar() {
        return true;
    }

    public final void openPremiumPage() {
        openActivity(cp3A19.class);
    }

    public final View createTabView(int i) {
        // Indexes 0 and 1 use one layout and any other index uses the other; with two fragments
        // only 0 and 1 occur.
        @SuppressLint("InflateParams") View view = View.inflate(this, (i == 0 || i == 1) ? R.layout.e_ : R.layout.ea, null);
        // Index 2 hides both the icon and the label. Every other index reads its animation, image
        // folder and title from tabInfos, which must already be set.
        if (i == 2) {
            view.findViewById(R.id.s_).setVisibility(View.GONE);
            view.findViewById(R.id.sc).setVisibility(View.GONE);
        } else {
            LottieAnimationView tab = view.findViewById(R.id.s_);
            tab.setAnimation(tabInfos.get(i).animationFile);
            tab.setImageAssetsFolder(tabInfos.get(i).imageFolder);
            TextView textView = view.findViewById(R.id.sc);
            textView.setText(tabInfos.get(i).title);
        }
        return view;
    }

    @Override
    public void onRequestFinished(int adUnit) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public String getLocalizedString(int id) {
        // Every string this screen shows passes through PinyinUtil.getFormattedString instead of
        // plain getString.
        return PinyinUtil.getFormattedString(this, id);
    }


    @Override
    public void refreshData() {
        super.refreshData();
    }

    @Override
    public void refreshState() {
        // themeCount takes the applied theme id, so any nonzero id lets toggleCallerShow enable
        // caller show.
        themeCount = app.getEventStore().getAppliedThemeId();
        PreviewAd previewAd = (PreviewAd) app.getAdModule().getAdLoader().getSceneOf(StepType.PREVIEW_CALLER_SHOW);
        // Starts loading the preview ad only when it is not already ready, so repeated refreshes
        // do not reload it.
        if (!previewAd.isReady()) {
            previewAd.load(false);
        }
        updateRewardCount();
        refreshPermissionTip();
    }

    @Override
    public void onRequestFailed(int adUnit) {
    }

    public final void updateRewardCount() {
        // A stored count of 3 shows "x 3", and a missing key shows "x 0".
        String count = "x " + Preferences.getInstance().getInt("REW35ARD_COUNT", 0);
        TextView textView = findViewById(R.id.v2);
        textView.setText(count);
    }

    @Override
    public boolean consumeBack() {
        // The result of isDefaultDialer is discarded. Back is never consumed here.
        isDefaultDialer();
        return false;
    }

    public final void showBannerAd() {
        ViewGroup adContainerVg = findViewById(R.id.hq);
        // Adds the banner only when the container is empty, so repeated banner-ready events do not
        // stack views; removeBanner empties it again.
        boolean containerEmpty = adContainerVg.getChildCount() <= 0;
        if (!containerEmpty) {
            return;
        }
        View adView = StepType.MAIN_BANNER.getScene().getView();
        // The layout transition animates the banner appearing.
        LayoutTransition layoutTransition = new LayoutTransition();
        adContainerVg.setLayoutTransition(layoutTransition);
        adContainerVg.addView(adView);
    }

    public final void showPermissionDialog() {
        // Any exception while showing the dialog is swallowed, and then no dialog appears.
        try {
            PermissionDialog permissionDialog = new PermissionDialog();
            permissionDialog.show(getSupportFragmentManager(), "PermissionFragment");
        } catch (Exception e) {

        }

    }

    public final void refreshPermissionTip() {
        View permissionTipView = findViewById(R.id.gx);
        boolean permissionTipVisible = StepType.FUNCTION_PERMISSION_TIP.getScene().isEnabled();
        // When the tip scene is disabled the tip is hidden and the caller feature check below is
        // skipped.
        if (!permissionTipVisible) {
            permissionTipView.setVisibility(View.GONE);
            return;
        }
        // The tip stays visible until every required permission is in place
        boolean allPermissionsGranted = AccessChecker.hasSpecialAccess(this)&&AccessChecker.hasNotificationAccess(this)&&
                ContextCompat.checkSelfPermission(this,Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this,Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this,Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this,Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this,Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this,Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
                &&isDefaultDialer();
        // The tip hides only when every check above passes, including default dialer status; a
        // single missing permission keeps it visible and tappable.
        permissionTipView.setVisibility(allPermissionsGranted ? View.GONE : View.VISIBLE);
        permissionTipView.setOnClickListener(v -> {
            showPermissionDialog();
        });

        // Turns on caller features whenever both phone permissions are held, whether or not the
        // tip ends up visible.
        if (AccessChecker.hasPermission(this, Manifest.permission.READ_PHONE_STATE)&&AccessChecker.hasPermission(this, Manifest.permission.CALL_PHONE)) {
            enableCallerFeatures();
        }
    }
}
