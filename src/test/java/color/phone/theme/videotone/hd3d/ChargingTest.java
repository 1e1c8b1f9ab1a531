/*
 * Feeds battery, storage and memory readings into the app through sticky ACTION_BATTERY_CHANGED
 * broadcasts, ShadowStatFs and the shadow ActivityManager. It then checks the battery module's
 * state and reports, and what the charging screen sccdA41 shows. The helpers idle the main looper
 * after each reading, so receivers and posted updates have run before any assertion. ShadowLooper
 * moves looper time forward to drive the screen's periodic refreshes and its ad refresh. The later
 * tests pin the rules the first ones rest on: when the screen opens, how it follows the battery,
 * its dim fallback, and the pages sccddis and sccdA3.
 */
package color.phone.theme.videotone.hd3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.CP3DApp;
import com.sccdA3;
import com.sccdA41;
import com.sccddis;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.core.BatteryReportListener;
import app.core.MemoryReport;
import app.core.BatteryModule;
import app.core.BatteryReceiver;
import app.core.StorageReport;
import app.core.LoadResult;

/**
 * The battery module, the charging screen com.sccdA41 over the lock screen, and its helper pages.
 */
@RunWith(RobolectricTestRunner.class)
public class ChargingTest {
    CP3DApp app;

    @Before
    public void setUp() {
        app = (CP3DApp) RuntimeEnvironment.getApplication();
        // Runs the work the app posted while starting, so each test begins with startup complete.
        idle();
    }

    @After
    public void endProcess() {
        Statics.reset();
    }

    @Test
    public void batteryModuleFollowsTheBatteryAndReportsItsFigures() {
        BatteryModule module = (BatteryModule) app.getModule("data_module");
        // An unplugged reading makes the state known and not charging; the USB charging reading
        // after it flips the state to charging.
        battery(80, 0, BatteryManager.BATTERY_STATUS_DISCHARGING);
        assertTrue(module.getChargingStateProvider().isKnown());
        assertFalse(module.getChargingStateProvider().isCharging());
        battery(80, BatteryManager.BATTERY_PLUGGED_USB, BatteryManager.BATTERY_STATUS_CHARGING);
        assertTrue(module.getChargingStateProvider().isCharging());

        // Arguments are total, free and available blocks: 1000 total and 250 available leave 750
        // used blocks.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 250, 250);
        // Bytes: 3000L << 20 is 3000 MiB in total with 1000 MiB free, so 2000 of 3000 MiB are in
        // use.
        memory(3000L << 20, 1000L << 20);
        List<LoadResult> reports = new ArrayList<>();
        BatteryReportListener receiver = (result, exception, userData) -> reports.add(result);
        module.sendStorageReport(receiver);
        module.sendMemoryReport(receiver);
        // Both reports arrive through the main looper after the calls return, so the list stays
        // empty until the idle.
        assertTrue("reported on the main thread, after the call", reports.isEmpty());
        idle();
        assertTrue(reports.get(0) instanceof StorageReport);
        assertTrue(reports.get(1) instanceof MemoryReport);
        // Both codes are 0, and the reports come in the order the two sends were made.
        assertEquals(0, reports.get(0).getCode());
        assertEquals(0, reports.get(1).getCode());
        assertEquals(1000L * ShadowStatFs.BLOCK_SIZE, module.getStorageMemoryProvider().getStorageInfo().getTotalBytes());
        assertEquals(750L * ShadowStatFs.BLOCK_SIZE, module.getStorageMemoryProvider().getStorageInfo().getUsedBytes());
        // 2000 of 3000 MiB in use is 66.67 %, and the int cast truncates it to 66.
        assertEquals(66, (int) module.getStorageMemoryProvider().getUsedMemoryPercent());
    }

    @Test
    public void batteryModuleKeepsOneReceiverUntilItStops() {
        BatteryModule module = (BatteryModule) app.getModule("data_module");
        // The app already started the module, so this is a second onStart; one BatteryReceiver
        // remains, so starting twice does not register twice.
        module.onStart();
        assertEquals("started again", 1, batteryReceivers());
        // onStop unregisters it, and the onStart after it registers exactly one again.
        module.onStop();
        assertEquals("stopped", 0, batteryReceivers());
        module.onStart();
        assertEquals(1, batteryReceivers());
    }

    @Test
    public void pluggingInWithTheLockScreenSwitchOnOpensTheChargingScreen() {
        // The switch lives in the ad module's lock screen settings; with it off, nothing opens, as
        // the rule test further down shows.
        app.getAdModule().getLockScreenSettings().setLockScreenEnabled(true);
        // An unplugged reading first, which starts nothing, so the next reading is a change from
        // unplugged to plugged.
        battery(50, 0, BatteryManager.BATTERY_STATUS_DISCHARGING);
        assertNull(shadowOf(app).getNextStartedActivity());
        battery(50, BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_CHARGING);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(sccdA41.class.getName(), intent.getComponent().getClassName());
        // The screen is built from the very intent the app started it with.
        Activity screen = Robolectric.buildActivity(sccdA41.class, intent).setup().get();
        assertTrue("over the lock screen", (screen.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED) != 0);
    }

    @Test
    public void chargingScreenShowsTheBlurredWallpaperTheBatteryAndTheFigures() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Bitmap wallpaper = Bitmap.createBitmap(400, 800, Bitmap.Config.ARGB_8888);
        wallpaper.eraseColor(Color.BLUE);
        int[] red = new int[200 * 800];
        Arrays.fill(red, Color.RED);
        // Paints the right half red: rows 200 wide from x 200 across all 800 rows, leaving the
        // left 200 columns blue.
        wallpaper.setPixels(red, 0, 200, 200, 0, 200, 800);
        // Set only as the lock screen wallpaper (FLAG_LOCK), which is the one the screen is
        // expected to show.
        WallpaperManager.getInstance(app).setBitmap(wallpaper, null, true, WallpaperManager.FLAG_LOCK);
        battery(42, BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_CHARGING);
        // Storage has 500 of 1000 blocks available; memory is 4000 MiB with 1000 MiB free, so 75 %
        // is in use.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 500, 500);
        memory(4000L << 20, 1000L << 20);

        Activity screen = Robolectric.buildActivity(sccdA41.class).setup().get();
        idle();
        BitmapDrawable background = (BitmapDrawable) screen.findViewById(R.id.charging_root).getBackground();
        // The 400-pixel wallpaper comes back 100 wide, a quarter. Column 5 lies deep in the blue
        // half and 95 in the red, while 50 is the old border at x 200, where the blur mixes both
        // colours.
        assertEquals("a quarter of the wallpaper", 100, background.getBitmap().getWidth());
        assertEquals(Color.BLUE, background.getBitmap().getPixel(5, 100));
        assertEquals(Color.RED, background.getBitmap().getPixel(95, 100));
        int edge = background.getBitmap().getPixel(50, 100);
        assertTrue("blurred at the edge", Color.red(edge) > 0 && Color.blue(edge) > 0);
        assertEquals("42%", text(screen, R.id.charging_level));
        assertEquals("Charging", text(screen, R.id.charging_state));
        assertTrue(text(screen, R.id.charging_storage).startsWith("Storage: "));
        assertEquals("Memory in use: 75%", text(screen, R.id.charging_memory_used));
        // Kept so it can be compared after the storage refresh.
        String storage = text(screen, R.id.charging_storage);

        // Memory every 5 s, storage every 10 s.
        memory(4000L << 20, 2000L << 20);
        // Storage now has 100 of 1000 available, and memory has 2000 of 4000 MiB free, so memory
        // in use drops to 50 %.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 100, 100);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals("Memory in use: 50%", text(screen, R.id.charging_memory_used));
        // After 5 s the storage text is still the old one; only after another 5 s, 10 s in all,
        // does it change.
        assertEquals(storage, text(screen, R.id.charging_storage));
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertNotEquals(storage, text(screen, R.id.charging_storage));
    }

    @Test
    public void chargeAdIsShownRefreshedAndAClickOnItClosesTheScreen() {
        Activity screen = Robolectric.buildActivity(sccdA41.class).setup().get();
        idle();
        // charging_ad holds exactly one ad view, whose title comes from the test ad.
        ViewGroup container = screen.findViewById(R.id.charging_ad);
        assertEquals(1, container.getChildCount());
        View ad = container.getChildAt(0);
        assertEquals("Test Ad", ((TextView) ad.findViewById(R.id.adv_sdk_title)).getText().toString());

        // refresh_hours 0.5 in the ad configuration
        ShadowLooper.idleMainLooper(30, TimeUnit.MINUTES);
        assertEquals(1, container.getChildCount());
        // After 30 minutes of looper time there is still one child but a different view, so the
        // old ad was replaced rather than added to.
        assertNotSame("a new ad", ad, container.getChildAt(0));

        // A click on the ad's title view finishes the charging screen.
        container.getChildAt(0).findViewById(R.id.adv_sdk_title).performClick();
        idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void onResumeWithASecureKeyguardTheDismissPageOpens() {
        KeyguardManager keyguard = app.getSystemService(KeyguardManager.class);
        // With a secure keyguard, the screen starts sccddis as soon as it resumes during setup.
        shadowOf(keyguard).setIsKeyguardSecure(true);
        Activity screen = Robolectric.buildActivity(sccdA41.class).setup().get();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(sccddis.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void finishPageFinishesAtOnce() {
        // sccdA3 is already finishing right after setup.
        assertTrue(Robolectric.buildActivity(sccdA3.class).setup().get().isFinishing());
    }

    // ---- the rules they rest on ----

    @Test
    public void noChargingScreenWithTheSwitchOffOrWithoutAPlugIn() {
        // The switch is off by default, so even a change from unplugged to plugged starts nothing.
        battery(50, 0, BatteryManager.BATTERY_STATUS_DISCHARGING);
        battery(50, BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_CHARGING);
        assertNull("switch off", shadowOf(app).getNextStartedActivity());

        app.getAdModule().getLockScreenSettings().setLockScreenEnabled(true);
        // The switch is now on, but the previous reading was already charging, so there is no
        // change from unplugged to plugged and nothing opens.
        battery(60, BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_CHARGING);
        assertNull("already charging", shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void chargingScreenFollowsTheBatteryWhileInFront() {
        // Readings sent while the screen is in front update its texts: 100 % with status full
        // reads Fully charged, and unplugging reads Not charging even at 100 %.
        battery(99, BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_CHARGING);
        Activity screen = Robolectric.buildActivity(sccdA41.class).setup().get();
        battery(100, BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_FULL);
        assertEquals("100%", text(screen, R.id.charging_level));
        assertEquals("Fully charged", text(screen, R.id.charging_state));
        battery(100, 0, BatteryManager.BATTERY_STATUS_DISCHARGING);
        assertEquals("Not charging", text(screen, R.id.charging_state));
    }

    @Test
    public void withoutAWallpaperTheScreenIsDimmed() {
        Activity screen = Robolectric.buildActivity(sccdA41.class).setup().get();
        // With no wallpaper, the root background is black at alpha 200 of 255.
        assertEquals(Color.argb(200, 0, 0, 0),
                ((ColorDrawable) screen.findViewById(R.id.charging_root).getBackground()).getColor());
    }

    @Test
    public void withoutASecureKeyguardNoDismissPageOpens() {
        Activity screen = Robolectric.buildActivity(sccdA41.class).setup().get();
        // With the default keyguard, which is not secure, resuming starts nothing.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void dismissPageDismissesTheKeyguardAndFinishes() {
        Activity page = Robolectric.buildActivity(sccddis.class).setup().get();
        // The dismiss page sets FLAG_DISMISS_KEYGUARD on its window and finishes itself within 500
        // ms of looper time.
        assertTrue((page.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD) != 0);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(page.isFinishing());
    }

    // ---- helpers ----

    void battery(int level, int plugged, int status) {
        // With a scale of 100, the level is the percent itself. The broadcast is sticky, so a
        // receiver registered later still gets the last reading, and the idle delivers it before
        // the caller goes on.
        Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED);
        intent.putExtra(BatteryManager.EXTRA_LEVEL, level);
        intent.putExtra(BatteryManager.EXTRA_SCALE, 100);
        intent.putExtra(BatteryManager.EXTRA_PLUGGED, plugged);
        intent.putExtra(BatteryManager.EXTRA_STATUS, status);
        app.sendStickyBroadcast(intent);
        idle();
    }

    long batteryReceivers() {
        // Counts only the receivers of type BatteryReceiver among those registered on the shadow
        // application.
        return shadowOf(app).getRegisteredReceivers().stream()
                .filter(r -> r.broadcastReceiver instanceof BatteryReceiver).count();
    }

    /**
     * Values are bytes; callers pass MiB shifted left by 20.
     */
    void memory(long total, long available) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.totalMem = total;
        info.availMem = available;
        shadowOf(app.getSystemService(ActivityManager.class)).setMemoryInfo(info);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void idle() {
        // Runs the main-looper work that is due now, without moving the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
