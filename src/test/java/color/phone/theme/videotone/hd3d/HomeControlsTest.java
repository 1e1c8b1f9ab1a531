/*
 * Robolectric tests that drive the home activity cp3A10, its drawer, switches and entries, the
 * permission tip and its dialogs, the rate dialog and the debug activity cp3A5 by clicking views
 * and checking what the app stored, showed or started. The helpers share one pattern. A screen is
 * built and the main looper idled, then started activities are cleared so that started() later
 * returns only what the test's own click launched. A permission request is answered through
 * answer(), which stands in for the system permission screen and feeds the result back to the
 * activity. The "jobs" tests cover normal paths and the "rules" tests cover refusals and missing
 * access. Each test ends with Statics.reset.
 */
package color.phone.theme.videotone.hd3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.telecom.TelecomManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;

import com.CP3DApp;
import com.cp3A1;
import com.cp3A10;
import com.cp3A14;
import com.cp3A16;
import com.cp3A17;
import com.cp3A19;
import com.cp3A5;
import com.cp3A8;
import com.cp3.cp3A23;
import com.google.gson.Gson;
import com.tool.bean.CallerTheme;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.core.ChannelManager;
import app.core.ClockPrefs;
import app.core.Preferences;
import app.core.StepType;

/**
 * The home screen's drawer, switches, entries, permission tip and its dialogs, the rate dialog and
 * the debug page (issue 10).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeControlsTest {
    /**
     * The runtime permissions grantEverything grants. Overlay access, the notification listener
     * and the default dialer are granted separately.
     */
    static final String[] ALL = {Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_CONTACTS, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    CP3DApp app;

    @Before
    public void setUp() {
        app = (CP3DApp) RuntimeEnvironment.getApplication();
    }

    static void idle() {
        // Runs every main-looper task that is already due, without moving the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The home screen with its drawer opened from the menu button. */
    cp3A10 drawer() {
        cp3A10 home = home();
        // The view with id gv opens the drawer. Idling lets the open finish before the test clicks
        // drawer entries.
        home.findViewById(R.id.gv).performClick();
        idle();
        return home;
    }

    cp3A10 home() {
        cp3A10 home = Robolectric.buildActivity(cp3A10.class).setup().get();
        idle();
        // Drops the intents recorded while the screen was set up, so started() cannot return one
        // of those.
        shadowOf(app).clearNextStartedActivities();
        return home;
    }

    /** The next activity the app started; the system's own permission screen is skipped. */
    Intent started() {
        idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        // Permission requests are recorded as started activities too, so they are skipped here to
        // reach a real screen. The result is null when nothing else was started.
        while (next != null && REQUEST_PERMISSIONS.equals(next.getAction())) {
            next = shadowOf(app).getNextStartedActivity();
        }
        return next;
    }

    static String className(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /**
     * The action of the intent that Robolectric records when an activity requests permissions; its
     * extras carry the requested names.
     */
    static final String REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";

    /** The system's permission screen answers the app's last request, all granted or all denied. */
    void answer(Activity activity, boolean grant) {
        idle();
        Intent request = null;
        // Drains every recorded start and keeps the last permission request, which also discards
        // any other recorded starts. A request must have been made, or the next line fails on
        // null.
        for (Intent next = shadowOf(app).getNextStartedActivity(); next != null; next = shadowOf(app).getNextStartedActivity()) {
            if (REQUEST_PERMISSIONS.equals(next.getAction())) {
                request = next;
            }
        }
        String[] names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        int[] results = new int[names.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) {
            // Grants the permissions in the shadow application as well, so later permission checks
            // agree with the results passed to the activity.
            shadowOf(app).grantPermissions(names);
        }
        // Sends the results back as the permission screen's result, with one result code per
        // requested name, all granted or all denied.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        idle();
    }

    // ---- jobs ----

    @After
    public void endProcess() {
        Statics.reset();
    }

    @Test
    public void drawerFeedbackSendsMail() {
        cp3A10 home = drawer();
        home.findViewById(R.id.uc).performClick();
        Intent mail = started();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals(app.getString(R.string.eb), mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void drawerHistoryOpensHistoryPage() {
        cp3A10 home = drawer();
        home.findViewById(R.id.tq).performClick();
        assertEquals(cp3A1.class.getName(), className(started()));
    }

    @Test
    public void drawerDebugEntryOpensDebugPageWhereShown() {
        // The flag has to be written before the home screen is built, since the entry's visibility
        // is checked as the screen opens. debugEntryHiddenAndInertByDefault covers the unset case.
        app.getSharedPreferences("event_store", Context.MODE_PRIVATE).edit().putBoolean("extra_entry_visible", true).apply();
        cp3A10 home = drawer();
        assertEquals(View.VISIBLE, home.findViewById(R.id.v9).getVisibility());
        home.findViewById(R.id.v9).performClick();
        assertEquals(cp3A5.class.getName(), className(started()));
    }

    @Test
    public void callerShowSwitchTurnsCallerShowOffAndOn() {
        // With an applied theme the switch starts checked. Without one it cannot be turned on, as
        // callerShowSwitchWithoutAppliedThemeToastsAndStaysOff shows.
        app.getEventStore().setAppliedTheme(20001);
        cp3A10 home = home();
        SwitchCompat callerShow = home.findViewById(R.id.s8);
        assertTrue(callerShow.isChecked());
        callerShow.performClick();
        assertFalse(app.getEventStore().isCallerShowEnabled());
        assertFalse(callerShow.isChecked());
        callerShow.performClick();
        assertTrue(app.getEventStore().isCallerShowEnabled());
        assertTrue(callerShow.isChecked());
    }

    @Test
    public void flashSwitchAsksCameraThenTurnsFlashOn() {
        cp3A10 home = home();
        home.findViewById(R.id.s6).performClick();
        // Flash must stay off while the camera request is still unanswered, and turn on only after
        // the grant.
        assertEquals(Arrays.asList(Manifest.permission.CAMERA), lastRequest(home));
        assertFalse(app.getEventStore().isFlashEnabled());
        answer(home, true);
        assertTrue(app.getEventStore().isFlashEnabled());
        assertTrue(((SwitchCompat) home.findViewById(R.id.s6)).isChecked());
    }

    @Test
    public void lockScreenEntryTogglesLockScreenWithOverlayAccess() {
        // With overlay access the entry toggles directly. Without it a rationale dialog appears
        // instead, as lockScreenEntryWithoutOverlayAccessShowsRationaleAndChangesNothing shows.
        ShadowSettings.setCanDrawOverlays(true);
        cp3A10 home = home();
        home.findViewById(R.id.i5).performClick();
        assertTrue(app.getEventStore().isLockScreenOn());
        assertTrue(((SwitchCompat) home.findViewById(R.id.s7)).isChecked());
        home.findViewById(R.id.i5).performClick();
        assertFalse(app.getEventStore().isLockScreenOn());
    }

    @Test
    public void customThemeButtonAsksStorageThenOpensCustomThemes() {
        cp3A10 home = home();
        home.findViewById(R.id.gk).performClick();
        assertEquals(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), lastRequest(home));
        answer(home, true);
        assertEquals(cp3A23.class.getName(), className(started()));
    }

    @Test
    public void premiumGiftAndRewardEntriesOpenTheirPagesAndCountIsShown() {
        // The count stored under this key shows on v2 as "x 7".
        Preferences.getInstance().putInt("REW35ARD_COUNT", 7);
        cp3A10 home = home();
        assertEquals("x 7", ((TextView) home.findViewById(R.id.v2)).getText().toString());
        // hg and he both lead to cp3A19, hf leads to cp3A8, and the count itself leads to cp3A16.
        // Each started() call consumes one recorded intent.
        home.findViewById(R.id.hg).performClick();
        assertEquals(cp3A19.class.getName(), className(started()));
        home.findViewById(R.id.he).performClick();
        assertEquals(cp3A19.class.getName(), className(started()));
        home.findViewById(R.id.hf).performClick();
        assertEquals(cp3A8.class.getName(), className(started()));
        home.findViewById(R.id.v2).performClick();
        assertEquals(cp3A16.class.getName(), className(started()));
    }

    @Test
    public void permissionTipShownUntilEverythingGrantedAndOpensPermissionDialog() {
        // Uses the controller directly so that the activity can be paused and resumed once
        // everything is granted.
        ActivityController<cp3A10> controller = Robolectric.buildActivity(cp3A10.class).setup();
        cp3A10 home = controller.get();
        View tip = home.findViewById(R.id.gx);
        assertEquals(View.VISIBLE, tip.getVisibility());
        tip.performClick();
        idle();
        DialogFragment dialog = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("PermissionFragment");
        // Clicking the tip shows the dialog fragment under the tag "PermissionFragment".
        assertTrue(dialog.getDialog().isShowing());

        grantEverything();
        // The tip is checked again on resume, so it disappears only after pause and resume, even
        // though the grants are already in place.
        controller.pause().resume();
        assertEquals(View.GONE, tip.getVisibility());
    }

    void grantEverything() {
        shadowOf(app).grantPermissions(ALL);
        ShadowSettings.setCanDrawOverlays(true);
        // The enabled listeners setting holds package/class component names. This entry names the
        // app's own listener.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/app.core.NotificationListener");
        // Making the app the default dialer is the last condition the tip needs.
        // permissionTipStaysWhileAppIsNotDefaultDialer removes only this one.
        shadowOf(app.getSystemService(TelecomManager.class)).setDefaultDialerPackage(app.getPackageName());
    }

    DialogFragment permissionDialog(cp3A10 home) {
        home.findViewById(R.id.gx).performClick();
        idle();
        return (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("PermissionFragment");
    }

    List<String> lastRequest(Activity activity) {
        return Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void permissionDialogRowsRequestTheirPermissions() {
        cp3A10 home = home();
        View root = permissionDialog(home).getView();
        // The tv row asks for storage plus audio and camera. Denying it leaves the dialog open for
        // the next row.
        root.findViewById(R.id.tv).performClick();
        assertEquals(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA), lastRequest(home));
        answer(home, false);
        root.findViewById(R.id.ty).performClick();
        assertEquals(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), lastRequest(home));
        answer(home, false);
        root.findViewById(R.id.tu).performClick();
        assertEquals(Arrays.asList(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS),
                lastRequest(home));
        // Only the granted phone row, tu, turns invisible, and g6 appears in its place. The denied
        // rows are not checked here.
        answer(home, true);
        assertEquals(View.INVISIBLE, root.findViewById(R.id.tu).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.g6).getVisibility());
    }

    @Test
    public void permissionDialogNotificationRowOpensNotificationAccessDialog() {
        cp3A10 home = home();
        DialogFragment dialog = permissionDialog(home);
        dialog.getView().findViewById(R.id.tw).performClick();
        idle();
        Dialog access = ShadowDialog.getLatestDialog();
        assertTrue(access.isShowing());
        // The notification row shows a dialog whose sv text is string cq. Its pe button opens the
        // notification listener settings and closes the dialog.
        assertEquals(app.getString(R.string.cq), ((TextView) access.findViewById(R.id.sv)).getText().toString());
        access.findViewById(R.id.pe).performClick();
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, started().getAction());
        assertFalse(access.isShowing());
    }

    @Test
    public void permissionDialogOverlayRowOpensRationaleDialog() {
        cp3A10 home = home();
        permissionDialog(home).getView().findViewById(R.id.tx).performClick();
        idle();
        Dialog rationale = ShadowDialog.getLatestDialog();
        assertTrue(rationale.isShowing());
        assertEquals(app.getString(R.string.d8), ((TextView) rationale.findViewById(R.id.sv)).getText().toString());
        rationale.findViewById(R.id.pe).performClick();
        Intent settings = started();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        // The overlay settings intent is aimed at this app through a package: URI.
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }

    cp3A5 debugPage() {
        cp3A5 debug = Robolectric.buildActivity(cp3A5.class).setup().get();
        idle();
        // Same clearing as home(), for the debug activity.
        shadowOf(app).clearNextStartedActivities();
        return debug;
    }

    static void clickEntry(cp3A5 debug, String label) {
        ListView list = debug.findViewById(R.id.j0);
        // Matches the first list item whose text contains the label, so a label only has to be a
        // unique substring.
        shadowOf(list).clickFirstItemContainingText(label);
        idle();
    }

    @Test
    public void rateDialogFiveStarsOpensStorePage() {
        cp3A5 debug = debugPage();
        // Per the test names, this entry opens the rate dialog, h_ picks five stars, h8 picks
        // fewer, and uz submits.
        clickEntry(debug, "素材拍摄");
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        rate.findViewById(R.id.h_).performClick();
        rate.findViewById(R.id.uz).performClick();
        Intent store = started();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Five stars send the user to the Play Store listing for this package and record that the
        // app was rated.
        assertEquals("com.android.vending", store.getPackage());
        assertTrue(store.getDataString().endsWith("id=" + app.getPackageName()));
        assertTrue(app.getEventStore().isRated());
        assertFalse(rate.isShowing());
    }

    @Test
    public void rateDialogFewerStarsSendsFeedbackMail() {
        cp3A5 debug = debugPage();
        clickEntry(debug, "素材拍摄");
        Dialog rate = ShadowDialog.getLatestDialog();
        rate.findViewById(R.id.h8).performClick();
        rate.findViewById(R.id.uz).performClick();
        Intent mail = started();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        // Fewer stars send a mail whose body is string ec instead, and the dialog closes either
        // way.
        assertEquals(app.getString(R.string.ec), mail.getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(rate.isShowing());
    }

    @Test
    public void debugChannelEntriesSwitchTheChannel() {
        cp3A5 debug = debugPage();
        ((EditText) debug.findViewById(R.id.e5)).setText("cpspring");
        clickEntry(debug, "点击切换为自定义渠道");
        assertEquals("cpspring", ChannelManager.getInstance().getChannel());
        clickEntry(debug, "切换渠道--organic");
        assertEquals("organic", app.getEventStore().getChannel());
    }

    @Test
    public void debugTimeEntriesShiftTheClocks() {
        // The ad store keys are the step name followed by "_show_time".
        String trigger = StepType.FUNCTION_TRIGGER.getName() + "_show_time";
        String newly = StepType.FUNCTION_NEWLY_NOTIFY.getName() + "_show_time";
        // Both stored times start at 100,000,000 ms. Each fast-forward entry subtracts 12 h
        // (43,200,000 ms), leaving 56,800,000, while the running total grows by the same
        // 43,200,000.
        app.getAdModule().getAdLoader().getStore().putLong(trigger, 100_000_000L);
        app.getAdModule().getAdLoader().getStore().putLong(newly, 100_000_000L);
        long total = ClockPrefs.getTotal();
        cp3A5 debug = debugPage();
        clickEntry(debug, "应用运行时间快进 12 小时");
        clickEntry(debug, "礼物 间隔快进 12 小时");
        clickEntry(debug, "newly 快进 12 小时");
        long twelveHours = TimeUnit.HOURS.toMillis(12);
        assertEquals(total + twelveHours, ClockPrefs.getTotal());
        assertEquals(100_000_000L - twelveHours, app.getAdModule().getAdLoader().getStore().getLong(trigger));
        assertEquals(100_000_000L - twelveHours, app.getAdModule().getAdLoader().getStore().getLong(newly));
    }

    @Test
    public void debugTokenEntryShowsPushToken() {
        cp3A5 debug = debugPage();
        clickEntry(debug, "Get token");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("InstanceID Token: "));
        // The toast must carry an actual token, not the word null after the prefix.
        assertNotEquals("InstanceID Token: null", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void debugTestCallEntryShowsCallScreen() {
        cp3A5 debug = debugPage();
        clickEntry(debug, "测试来电界面");
        // No screen opens at once. Only after the clock moves forward by 1 s is cp3A17 started,
        // with the test number in its extra.
        assertNull(started());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent call = started();
        assertEquals(cp3A17.class.getName(), className(call));
        assertEquals("1111111111", call.getStringExtra("EXTRA6_KEY_NUMBER"));
    }

    @Test
    public void debugNewlyEntryPostsNotification() {
        cp3A5 debug = debugPage();
        clickEntry(debug, "newly notify");
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is posted, and it opens something when tapped.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        assertNotNull(shadowOf(manager).getAllNotifications().get(0).contentIntent);
    }

    // ---- rules ----

    @Test
    public void callerShowSwitchWithoutAppliedThemeToastsAndStaysOff() {
        cp3A10 home = home();
        SwitchCompat callerShow = home.findViewById(R.id.s8);
        // Two clicks: neither may leave the switch on without an applied theme, and string gy is
        // toasted.
        callerShow.performClick();
        callerShow.performClick();
        assertEquals(app.getString(R.string.gy), ShadowToast.getTextOfLatestToast());
        assertFalse(callerShow.isChecked());
    }

    @Test
    public void flashSwitchWithCameraDeniedTurnsBackOff() {
        cp3A10 home = home();
        home.findViewById(R.id.s6).performClick();
        // Denying the camera turns the already-clicked switch back off, leaves flash disabled and
        // toasts string hi.
        answer(home, false);
        assertFalse(((SwitchCompat) home.findViewById(R.id.s6)).isChecked());
        assertFalse(app.getEventStore().isFlashEnabled());
        assertEquals(app.getString(R.string.hi), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lockScreenEntryWithoutOverlayAccessShowsRationaleAndChangesNothing() {
        cp3A10 home = home();
        home.findViewById(R.id.i5).performClick();
        Dialog rationale = ShadowDialog.getLatestDialog();
        assertTrue(rationale.isShowing());
        assertEquals(app.getString(R.string.d8), ((TextView) rationale.findViewById(R.id.sv)).getText().toString());
        assertFalse(app.getEventStore().isLockScreenOn());
        // g5 closes the rationale without opening settings and without turning the lock screen on.
        rationale.findViewById(R.id.g5).performClick();
        assertFalse(rationale.isShowing());
        assertNull(started());
    }

    @Test
    public void customThemeButtonWithStorageDeniedOpensNothing() {
        cp3A10 home = home();
        home.findViewById(R.id.gk).performClick();
        answer(home, false);
        assertNull(started());
    }

    @Test
    public void debugEntryHiddenAndInertByDefault() {
        cp3A10 home = home();
        assertEquals(View.GONE, home.findViewById(R.id.v9).getVisibility());
        home.findViewById(R.id.v9).performClick();
        // The hidden entry starts nothing even when clicked.
        assertNull(started());
    }

    @Test
    public void permissionTipStaysWhileNotificationAccessIsMissing() {
        grantEverything();
        // Clears the listener setting after grantEverything, so missing notification access alone
        // keeps the tip visible.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", null);
        assertEquals(View.VISIBLE, home().findViewById(R.id.gx).getVisibility());
    }

    @Test
    public void permissionTipStaysWhileAppIsNotDefaultDialer() {
        grantEverything();
        // Another package as default dialer is enough to keep the tip, with every other condition
        // met.
        shadowOf(app.getSystemService(TelecomManager.class)).setDefaultDialerPackage("com.android.dialer");
        assertEquals(View.VISIBLE, home().findViewById(R.id.gx).getVisibility());
    }

    /** Opens the preview of a theme from the list, with the phone permissions and notification access held, and applies it. */
    cp3A14 applyInPreview() {
        // Holds the phone permissions and notification access first, so applying a theme in the
        // preview does not stop at a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS);
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/app.core.NotificationListener");
        CallerTheme theme = new Gson().fromJson("{\"id\":20002,\"title\":\"Aurora\",\"type\":\"free\",\"resType\":\"image\","
                + "\"resourceCount\":1,\"preImageUrl\":\"http://127.0.0.1:9/files/20002.png\"}", CallerTheme.class);
        Intent intent = new Intent(app, cp3A14.class).putExtra("EXTRA_KEY_CALLER_SHOW_ITEM", theme);
        cp3A14 preview = Robolectric.buildActivity(cp3A14.class, intent).setup().get();
        idle();
        // ts applies the theme, h4 confirms in the dialog that follows, and advancing 1 s runs the
        // delayed steps that may show the rate dialog.
        preview.findViewById(R.id.ts).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.h4).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return preview;
    }

    static boolean rateDialogShowing() {
        Dialog latest = ShadowDialog.getLatestDialog();
        // The rate dialog is recognised by containing an h6 view, since getLatestDialog may return
        // some other dialog.
        return latest != null && latest.isShowing() && latest.findViewById(R.id.h6) != null;
    }

    @Test
    public void rateDialogOpensFromPreviewOnceThemesWereApplied() {
        // Two applications are recorded before the preview adds its own.
        app.getEventStore().setAppliedTheme(20001);
        app.getEventStore().setAppliedTheme(20001);
        applyInPreview();
        assertTrue(rateDialogShowing());
    }

    @Test
    public void rateDialogClosedOnceIsNotShownAgainFromPreview() {
        cp3A5 debug = debugPage();
        clickEntry(debug, "素材拍摄");
        // Closing the rate dialog once with gb must keep the preview from showing it again, even
        // with the same applied-theme history as rateDialogOpensFromPreviewOnceThemesWereApplied.
        ShadowDialog.getLatestDialog().findViewById(R.id.gb).performClick();
        assertFalse(rateDialogShowing());
        app.getEventStore().setAppliedTheme(20001);
        app.getEventStore().setAppliedTheme(20001);
        applyInPreview();
        assertFalse(rateDialogShowing());
    }
}
