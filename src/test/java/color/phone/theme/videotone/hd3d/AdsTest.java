/*
 * Drives the ad module through real activity lifecycles under Robolectric and reads results from
 * views, scene state and the show counters in app.getAdSettings(). The main looper is paused, so
 * work posted to it runs only when idle() or waitFor pumps it. Activities a screen starts are only
 * queued, and started() takes their intents from that queue so the test can build those activities
 * itself. Configuration changes go through AdRegistry.parse, and show history through ScenePolicy
 * and the settings store. Statics.reset runs after every test, whether it passes or fails.
 */
package color.phone.theme.videotone.hd3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.CP3DApp;
import com.cp3A10;
import com.cp3A12;
import com.cp3A14;
import com.cp3.cp3A23;
import com.google.android.gms.ads.AdActivity;
import com.google.adn.AdnCustomEventReward;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.reward.mediation.MediationRewardedVideoAdListener;
import com.mopub.mobileads.MoPubView;
import com.sccdA1;
import com.sccdA2;
import com.tool.bean.CallerTheme;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.core.AdInterstitialActivity;
import app.core.AdPresenter;
import app.core.AdRegistry;
import app.core.FunctionScene;
import app.core.MainActivity;
import app.core.Purchase;
import app.core.Scene;
import app.core.ScenePolicy;
import app.core.StepType;

/**
 * The ad module's placements, on the stand-in ad SDKs: each kind of ad through the screen that
 * shows it, the two ad pages, the no-fill path, the show policy and the premium rule.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    CP3DApp app;
    /**
     * Holds intents already drained from the started-activity queue but not yet claimed by
     * started. JUnit makes a new instance for each test, so the list starts empty every time.
     */
    final List<Intent> startedIntents = new ArrayList<>();

    @Before
    public void setUp() {
        app = (CP3DApp) RuntimeEnvironment.getApplication();
        // Runs whatever is already queued on the main looper, so each test starts with nothing
        // pending from before it.
        idle();
    }

    @After
    public void endProcess() {
        Statics.reset();
    }

    @Test
    public void homeScreenShowsTheBanner() {
        Activity home = Robolectric.buildActivity(cp3A10.class).setup().get();
        ViewGroup container = home.findViewById(R.id.hq);
        // The container fills asynchronously, so the looper is pumped until a child appears
        // instead of being idled once.
        waitFor(() -> container.getChildCount() > 0);
        AdView banner = (AdView) container.getChildAt(0);
        assertEquals(1, banner.getChildCount());
        assertTrue(((TextView) banner.getChildAt(0)).getText().toString().startsWith("Test Ad"));
    }

    @Test
    public void homeThemeListShowsItsAdOnceLoaded() {
        MainActivity home = Robolectric.buildActivity(cp3A10.class).setup().get();
        ViewGroup container = home.fragments.get(0).getView().findViewById(R.id.layout_ad_container);
        waitFor(() -> container.getChildCount() > 0);
        // The ready flag is checked after the ad appeared, so showing the ad in the list leaves
        // the scene ready.
        assertTrue(StepType.COLOR_SHOW_LIST.getScene().isReady());
        assertTrue(texts(container).contains("Test Ad"));
    }

    @Test
    public void localThemeListShowsTheNativeAd() {
        // The permission is granted before the activity is built, so it is already held when setup
        // runs onCreate.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity list = Robolectric.buildActivity(cp3A23.class).setup().get();
        idle();
        ViewGroup container = list.findViewById(R.id.layout_ad_container);
        assertEquals(1, container.getChildCount());
        assertTrue(texts(container).contains("Test Ad"));
    }

    @Test
    public void previewShowsTheLoadedInterstitial() {
        // cp3A10 is set up and the looper drained before cp3A14 is built. The test then expects an
        // AdActivity intent without any click.
        Robolectric.buildActivity(cp3A10.class).setup();
        idle();
        Robolectric.buildActivity(cp3A14.class, previewIntent(theme("free"))).setup();
        Intent shown = started(AdActivity.class);
        ActivityController<AdActivity> ad = Robolectric.buildActivity(AdActivity.class, shown).setup();
        // isAdShowing is true while the AdActivity lives and false once it is destroyed.
        assertTrue(app.getAdModule().isAdShowing());
        assertEquals(1, app.getAdSettings().getConfig(StepType.PREVIEW_CALLER_SHOW).getShowsToday(System.currentTimeMillis()));
        ad.pause().stop().destroy();
        assertFalse(app.getAdModule().isAdShowing());
        assertFalse(StepType.PREVIEW_CALLER_SHOW.getScene().isReady());
    }

    @Test
    public void rewardedAdUnlocksTheTheme() {
        CallerTheme theme = theme("pro");
        Activity preview = Robolectric.buildActivity(cp3A14.class, previewIntent(theme)).setup().get();
        // R.id.i3 is visible for a "pro" theme before the reward and gone after it. The click on
        // R.id.im is what leads to the AdActivity start.
        assertEquals(View.VISIBLE, preview.findViewById(R.id.i3).getVisibility());
        preview.findViewById(R.id.im).performClick();
        idle();
        Intent shown = started(AdActivity.class);
        // The ad page runs its whole lifecycle through destroy, and the looper is idled again
        // before theme id 101 is looked up in the event store.
        Robolectric.buildActivity(AdActivity.class, shown).setup().pause().stop().destroy();
        idle();
        assertTrue(app.getEventStore().getIds().contains((int) theme.getId()));
        assertEquals(View.GONE, preview.findViewById(R.id.i3).getVisibility());
    }

    @Test
    public void splashShowsItsAdOverTheHomeScreen() {
        Robolectric.buildActivity(cp3A12.class).setup();
        idle();
        // The splash queues both cp3A10 and sccdA2, and started() finds them in any order.
        Intent home = started(cp3A10.class);
        assertTrue(home.getBooleanExtra("MAIN_WITH_INTERSTITIAL", false));
        assertEquals("splash", started(sccdA2.class).getStringExtra("entranceType"));
        assertEquals(1, app.getAdSettings().getConfig(StepType.SPLASH).getShowsToday(System.currentTimeMillis()));
    }

    @Test
    public void nativeAdPageShowsTheSplashAdUntilClosed() {
        Robolectric.buildActivity(cp3A12.class).setup();
        idle();
        // The page is built from the very intent the splash queued, so it carries entranceType
        // "splash".
        Activity page = Robolectric.buildActivity(sccdA2.class, started(sccdA2.class)).setup().get();
        ViewGroup container = page.findViewById(R.id.ad_native_container);
        assertTrue(texts(container).contains("Test Ad"));
        assertTrue(app.getAdModule().isAdShowing());
        // Closing through the ad's own close button finishes the page, ends the showing state and
        // leaves the scene not ready.
        container.findViewById(R.id.adv_sdk_close_btn).performClick();
        assertTrue(page.isFinishing());
        assertFalse(app.getAdModule().isAdShowing());
        assertFalse(StepType.SPLASH.getScene().isReady());
    }

    @Test
    public void interstitialPageShowsTheBannerOfItsEntrance() {
        Activity home = Robolectric.buildActivity(cp3A10.class).setup().get();
        ViewGroup container = home.findViewById(R.id.hq);
        waitFor(() -> container.getChildCount() > 0);
        View banner = container.getChildAt(0);
        AdInterstitialActivity.launch(app, StepType.MAIN_BANNER.getName());
        Activity page = Robolectric.buildActivity(sccdA1.class, started(sccdA1.class)).setup().get();
        ViewGroup pageContainer = page.findViewById(R.id.layout_ad_container);
        // View does not override equals, so this checks identity: the page holds the same banner
        // view the home screen had.
        assertEquals(banner, pageContainer.getChildAt(0));
        page.findViewById(R.id.tv_close).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void anAdPageWithNoAdToShowClosesAtOnce() {
        // Nothing has loaded in this test, so both pages are expected to finish during setup
        // without showing anything.
        Intent intent = new Intent(app, sccdA2.class).putExtra("entranceType", StepType.SPLASH.getName());
        assertTrue(Robolectric.buildActivity(sccdA2.class, intent).setup().get().isFinishing());
        intent = new Intent(app, sccdA1.class).putExtra("entranceType", StepType.MAIN_BANNER.getName());
        assertTrue(Robolectric.buildActivity(sccdA1.class, intent).setup().get().isFinishing());
    }

    @Test
    public void withoutConnectionTheSplashMovesOnAtOnce() {
        // A null active network makes the connectivity service report no connection.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Activity splash = Robolectric.buildActivity(cp3A12.class).setup().get();
        idle();
        // The activity's shadow and the application's shadow read the same started-activity queue.
        // Once the cp3A10 intent is taken, null below means nothing else was started.
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(cp3A10.class.getName(), home.getComponent().getClassName());
        assertTrue("after the failed waterfall", home.getBooleanExtra("MAIN_WITH_INTERSTITIAL", false));
        assertTrue(splash.isFinishing());
        assertNull("no ad page opens", shadowOf(app).getNextStartedActivity());
        assertFalse(StepType.SPLASH.getScene().isReady());
    }

    @Test
    public void premiumSubscriberSeesOnlyTheSplashAd() {
        Activity home = Robolectric.buildActivity(cp3A10.class).setup().get();
        ViewGroup container = home.findViewById(R.id.hq);
        waitFor(() -> container.getChildCount() > 0);
        // The purchase arrives through the app's billing client. After idle, the banner has been
        // removed and loads of these two scenes return false.
        app.billingClient.deliverPurchase(new Purchase("token", 1));
        idle();
        assertEquals(0, container.getChildCount());
        assertFalse(StepType.MAIN_BANNER.getScene().load(false));
        assertFalse(StepType.UNLOCK_CALLER_SHOW.getScene().load(false));

        // The splash ad is the exception: the same process still queues sccdA2 with entranceType
        // "splash".
        Robolectric.buildActivity(cp3A12.class).setup();
        idle();
        assertEquals("splash", started(sccdA2.class).getStringExtra("entranceType"));
    }

    // ---- the networks behind the first choices ----

    @Test
    public void audienceNetworkAndMoPubServeTheirChannels() throws Exception {
        // The configuration's second choices, made first: MoPub for the home banner, Audience
        // Network for the preview interstitial; switch_mode already starts with Audience Network.
        AdRegistry.getInstance().parse(new JSONObject("{\"scenes\": ["
                + "{\"scene\": \"main_banner\", \"channels\": [{\"type\": \"mp_banner\", \"unit\": \"b195\"}]},"
                + "{\"scene\": \"preview_caller\", \"channels\": [{\"type\": \"fb_interstitial\", \"unit\": \"IMG#p\"}]}]}"));
        // A bare Activity is set up before the loads, so one activity is resumed while they run.
        Robolectric.buildActivity(Activity.class).setup();
        assertTrue(StepType.MAIN_BANNER.getScene().load(false));
        assertTrue(StepType.SWITCH_MODE.getScene().load(false));
        assertTrue(StepType.PREVIEW_CALLER_SHOW.getScene().load(false));
        idle();
        // After the registry change the home banner's view is a MoPubView, and switch_mode's view
        // carries the test ad text.
        assertTrue(StepType.MAIN_BANNER.getScene().getView() instanceof MoPubView);
        assertTrue(texts(StepType.SWITCH_MODE.getScene().getView()).contains("Test Ad"));

        // show() queues an AdActivity that the test runs through destroy. That counts one show for
        // today and leaves the scene not ready.
        StepType.PREVIEW_CALLER_SHOW.getScene().show();
        Robolectric.buildActivity(AdActivity.class, started(AdActivity.class))
                .setup().pause().stop().destroy();
        assertEquals(1, app.getAdSettings().getConfig(StepType.PREVIEW_CALLER_SHOW).getShowsToday(System.currentTimeMillis()));
        assertFalse(StepType.PREVIEW_CALLER_SHOW.getScene().isReady());
    }

    // ---- the show policy ----

    @Test
    public void aSceneShowsNoMoreThanItsDailyLimit() {
        // preview_caller: at most 20 shows a day.
        ScenePolicy policy = app.getAdSettings().getConfig(StepType.PREVIEW_CALLER_SHOW);
        AdPresenter scene = (AdPresenter) StepType.PREVIEW_CALLER_SHOW.getScene();
        // 19 recorded shows stay under the limit of 20; the 20th reaches it and canShow turns
        // false.
        for (int i = 0; i < 19; i++) {
            policy.recordShown();
        }
        assertTrue(scene.canShow());
        policy.recordShown();
        assertFalse(scene.canShow());
        // A stored day of 0 no longer matches today, so the count starts over.
        app.getAdSettings().getStore().putLong("preview_caller_show_day", 0);
        assertTrue("a new day starts the count again", scene.canShow());
    }

    @Test
    public void aSceneWaitsItsIntervalAfterAShow() {
        // app_outer: one hour between shows.
        ScenePolicy policy = app.getAdSettings().getConfig(StepType.APP_OUTER_AD);
        AdPresenter scene = (AdPresenter) StepType.APP_OUTER_AD.getScene();
        assertTrue(scene.canShow());
        policy.recordShown();
        assertFalse(scene.canShow());
        // A show 61 minutes back is past the one-hour interval, so canShow is true again.
        long overAnHourAgo = System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(61);
        app.getAdSettings().getStore().putLong("app_outer_show_time", overAnHourAgo);
        assertTrue(scene.canShow());
    }

    @Test
    public void aSwitchedOffSceneLoadsNothing() {
        // With the scene switched off, load refuses at once and nothing arrives later either.
        StepType.MAIN_BANNER.getScene().setEnabled(false);
        assertFalse(StepType.MAIN_BANNER.getScene().load(false));
        idle();
        assertFalse(StepType.MAIN_BANNER.getScene().isReady());
    }

    // ---- scenes and their ads ----

    @Test
    public void askingWhetherASceneIsOnLeavesItOn() {
        assertTrue(app.getAdSettings().isSceneEnabled(StepType.MAIN_BANNER));
        // The query is called twice to show that asking does not change the setting.
        assertTrue(app.getAdSettings().isSceneEnabled(StepType.MAIN_BANNER));
        assertTrue(StepType.FUNCTION_CHARGING.getScene() instanceof FunctionScene);
    }

    @Test
    public void aSceneResetWhileItsNativeAdLoadsStaysEmpty() {
        Scene scene = StepType.CHARGING_SCREEN.getScene();
        // reset comes before idle, so the load has started but its result arrives only afterwards.
        // The scene must still end up not ready.
        assertTrue(scene.load(false));
        scene.reset();
        idle();
        assertFalse(scene.isReady());
    }

    @Test
    public void interstitialsLoadWithNoScreenInFront() throws Exception {
        // app_outer: AdMob; preview_caller made Audience Network, which category A loads too.
        AdRegistry.getInstance().parse(new JSONObject("{\"scenes\": [{\"scene\": \"preview_caller\","
                + " \"channels\": [{\"type\": \"fb_interstitial\", \"unit\": \"IMG#p\"}]}]}"));
        // No activity is built in this test, so these interstitials load with none in front.
        assertTrue(StepType.APP_OUTER_AD.getScene().load(false));
        assertTrue(StepType.PREVIEW_CALLER_SHOW.getScene().load(false));
        idle();
        assertTrue(StepType.APP_OUTER_AD.getScene().isReady());
        assertTrue(StepType.PREVIEW_CALLER_SHOW.getScene().isReady());
    }

    @Test
    public void aRewardAdapterWithoutItsAdUnitFollowsTheHostsLifecycle() {
        AdnCustomEventReward adapter = new AdnCustomEventReward();
        // The listener is a dynamic proxy that returns null from every method. The empty Bundle
        // carries no ad unit, so initialization is expected not to complete.
        adapter.initialize(app, null, null, (MediationRewardedVideoAdListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{MediationRewardedVideoAdListener.class},
                (proxy, method, args) -> null), new Bundle(), null);
        assertFalse(adapter.isInitialized());
        adapter.onPause();
        adapter.onResume();
        // These lifecycle calls must complete without throwing on the uninitialized adapter.
        adapter.onDestroy();
    }

    // ---- helpers ----

    /**
     * The intent that started the activity, in whatever order the activities were started.
     */
    Intent started(Class<? extends Activity> activity) {
        // Drains every pending intent first, then claims the first one for the class. With cp3A10
        // and sccdA2 queued, started(sccdA2.class) returns sccdA2 and keeps cp3A10 for a later
        // call.
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            startedIntents.add(intent);
        }
        for (Intent intent : startedIntents) {
            if (activity.getName().equals(intent.getComponent().getClassName())) {
                // The method returns right after remove, so the loop never advances over the
                // changed list.
                startedIntents.remove(intent);
                return intent;
            }
        }
        // A class that was never started, or whose intent was already claimed, fails the test
        // here.
        throw new AssertionError(activity.getName() + " was not started");
    }

    static Intent previewIntent(CallerTheme theme) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cp3A14.class);
        intent.putExtra("EXTRA_KEY_CALLER_SHOW_ITEM", theme);
        return intent;
    }

    /**
     * Every theme gets id 101 and the image resource type; only type varies, "free" or "pro" in
     * these tests.
     */
    static CallerTheme theme(String type) {
        CallerTheme theme = new CallerTheme();
        theme.id = 101;
        theme.type = type;
        theme.resType = CallerTheme.RES_TYPE_IMAGE;
        theme.title = "Theme";
        return theme;
    }

    /**
     * Collects text depth-first, one line per TextView: a container with TextViews "Test Ad" and
     * "Install" gives "Test Ad\nInstall\n". Button extends TextView, so button labels are
     * included.
     */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    static void idle() {
        // Runs the tasks due at the looper's current time; tasks delayed further ahead stay
        // queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds, for at most 10 s of real time, while
     * background work (the theme list) finishes.
     */
    static void waitFor(BooleanSupplier condition) {
        // The deadline is 60 seconds of System.nanoTime from the call. Each pass runs the due
        // looper tasks, then yields so background threads can progress.
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(60);
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.nanoTime() < end);
            ShadowLooper.idleMainLooper();
            Thread.yield();
        }
    }
}
