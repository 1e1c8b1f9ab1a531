/*
 * Drives the app's call handling through Robolectric's shadow TelephonyManager and checks what it
 * shows. Each test grants the phone permissions and asks the app to listen, then pushes a call
 * state and advances the main looper's clock with idle so that delayed work runs. Results are read
 * back from the shadow WindowManager's added views, the started activities, the shadow media
 * player's data source, the event store's call records and the shadow CameraManager's torch mode.
 * Media players are collected in a list shared across a test, and tearDown clears static and Glide
 * state so one test cannot leak into the next.
 */
package color.phone.theme.videotone.hd3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.MediaPlayer;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.CP3DApp;
import com.bumptech.glide.Glide;

import app.core.CallRecord;
import app.core.CallStateListener;
import app.core.CallerView;
import app.core.Purchase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The call screen through phone-state events (the app is not the default dialer): the home screen
 * with the phone permissions starts the call-state listener; a ringing call shows the caller's
 * theme and number over other apps (or full screen), answering or ending closes it; the flashlight
 * blinks while a premium user's phone rings.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneStateTest {

    /**
     * Pushed with every RINGING state and compared with both the number shown on screen and the
     * number stored in the call record.
     */
    private static final String NUMBER = "15550100";

    private CP3DApp app;
    private TelephonyManager telephony;
    /**
     * Filled by the create listener registered in setUp, in creation order, so players.get(0) is
     * the first player built after the call rings.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        app = (CP3DApp) RuntimeEnvironment.getApplication();
        telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // Every data source gets empty media info, so any video the call screen sets can be
        // prepared by the shadow player.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    @After
    public void tearDown() {
        Statics.reset();
        // Drops Glide's singleton so the next test's application builds a fresh one.
        Glide.tearDown();
    }

    // ---- jobs ----

    @Test
    public void homeScreenWithThePhonePermissionsListensToTheCallState() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE);

        // setup drives the activity through create, start and resume; idle(0) then runs the tasks
        // already due without moving the clock.
        Robolectric.buildActivity(com.cp3A10.class).setup();
        idle(0);

        // The shadow keeps the listener registered on TelephonyManager, and instanceof is also
        // false when none was registered.
        assertTrue(shadowOf(telephony).getListener() instanceof CallStateListener);
    }

    @Test
    public void ringingCallShowsTheCallersThemeAndNumberOverOtherAppsUntilAnswered() {
        listening();
        ShadowSettings.setCanDrawOverlays(true);
        app.getEventStore().setAppliedTheme(120);

        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, NUMBER);
        // One second of looper time lets the work posted on RINGING run before the overlay is
        // looked up.
        idle(1000);

        CallerView screen = overlay();
        assertEquals(NUMBER, ((TextView) screen.findViewById(R.id.ut)).getText().toString());
        // The first player must play the file URI the caller component gives for theme 120, the
        // theme applied just before the call.
        assertEquals(DataSource.toDataSource(app, app.getCallerComponent().getFileUri(120)),
                shadowOf(players.get(0)).getDataSource());

        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        // idle(0) advances no time, so the overlay must be gone as soon as the answer is handled,
        // with no delayed removal.
        idle(0);
        assertNull(overlay());
    }

    @Test
    public void withoutOverlayAccessTheFullScreenCallScreenShowsAndIdleClosesIt() {
        listening();
        ShadowSettings.setCanDrawOverlays(false);

        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, NUMBER);
        idle(1000);

        // Without overlay access an activity is started instead; getNextStartedActivity pops the
        // earliest one.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.cp3A17", started.getComponent().getClassName());
        // The started intent is replayed into a real activity build, so the number shown must come
        // from what that intent carries.
        Activity screen = Robolectric.buildActivity(com.cp3A17.class, started).setup().get();
        assertEquals(NUMBER, ((TextView) screen.findViewById(R.id.ut)).getText().toString());

        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        idle(500);
        // The IDLE state gets 500 ms to close the full-screen activity.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void callRecordsFollowTheCall() {
        listening();
        ShadowSettings.setCanDrawOverlays(true);

        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, NUMBER);
        idle(1000);
        CallRecord shown = app.getEventStore().getLastRecord();
        assertEquals(NUMBER, shown.getNumber());
        // The shown call has source 3, while anOutgoingCallIsRecordedWhenItGoesOffHook expects 2,
        // so the two paths write different sources.
        assertEquals(3, shown.getSource());

        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        idle(100);
        assertEquals(1, app.getEventStore().getLastRecord().getState());
        // Answering changes the state of the same record to 1 instead of adding a second record.
        assertEquals(1, app.getEventStore().getRecords().size());
    }

    @Test
    public void flashlightBlinksWhileAPremiumUsersPhoneRingsAndStopsOnAnswer() throws Exception {
        CameraManager cameras = torch();
        // A purchase with state 1 makes the user premium, as PremiumTest's
        // deliveredPurchaseTurnsPremiumOn shows.
        app.billingClient.deliverPurchase(new Purchase("token", 1));
        listening();
        ShadowSettings.setCanDrawOverlays(true);

        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, NUMBER);
        idle(1000);
        // The torch is on at 1000 ms, off by 1080 ms and on again by 1180 ms, so the blinking is
        // timed by delayed tasks on the main looper.
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        idle(80);
        assertFalse(shadowOf(cameras).getTorchMode("0"));
        idle(100);
        assertTrue(shadowOf(cameras).getTorchMode("0"));

        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        idle(0);
        assertFalse(shadowOf(cameras).getTorchMode("0"));
        idle(1000);
        // Another second with no change shows that no pending blink task turns the torch back on
        // after the answer.
        assertFalse(shadowOf(cameras).getTorchMode("0"));
    }

    // ---- rules ----

    @Test
    public void withoutThePhonePermissionsNothingListens() {
        Robolectric.buildActivity(com.cp3A10.class).setup();
        idle(0);

        assertFalse(shadowOf(telephony).getListener() instanceof CallStateListener);
    }

    @Test
    public void withoutPremiumTheFlashlightStaysOff() throws Exception {
        CameraManager cameras = torch();
        listening();
        ShadowSettings.setCanDrawOverlays(true);

        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, NUMBER);
        idle(1000);

        // The overlay being shown proves the ringing path ran, so the torch staying off comes from
        // the missing purchase alone.
        assertTrue(overlay() != null);
        assertFalse(shadowOf(cameras).getTorchMode("0"));
    }

    @Test
    public void aCallEndedWithoutAnswerStopsTheFlashAndClosesTheScreen() throws Exception {
        CameraManager cameras = torch();
        app.billingClient.deliverPurchase(new Purchase("token", 1));
        listening();
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, NUMBER);
        idle(1000);

        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        idle(500);

        assertNull(overlay());
        // An unanswered call ends its record with state 4, and the extra second checks that no
        // blink task is left pending.
        assertEquals(4, app.getEventStore().getLastRecord().getState());
        idle(1000);
        assertFalse(shadowOf(cameras).getTorchMode("0"));
    }

    @Test
    public void withCallerShowOffARingingCallShowsNothing() {
        listening();
        ShadowSettings.setCanDrawOverlays(true);
        app.getEventStore().setCallerShowEnabled(false);

        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, NUMBER);
        idle(1000);

        assertNull(overlay());
        // Neither path runs: no overlay is added and no activity is started.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void anOutgoingCallIsRecordedWhenItGoesOffHook() {
        listening();

        // OFFHOOK without a RINGING state before it is the case recorded with source 2.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        idle(500);

        CallRecord record = app.getEventStore().getLastRecord();
        assertEquals(2, record.getSource());
        assertNull(overlay());
    }

    @Test
    public void theScreenShowsTheContactsNameAndPhoto() {
        // Registers InCallTest's contacts provider under ContactsContract.AUTHORITY, so the lookup
        // for NUMBER finds its name and photo.
        Robolectric.buildContentProvider(InCallTest.Contacts.class).create(ContactsContract.AUTHORITY);
        listening();
        ShadowSettings.setCanDrawOverlays(true);

        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, NUMBER);
        idle(1000);

        CallerView screen = overlay();
        assertEquals("Ann Smith", ((TextView) screen.findViewById(R.id.us)).getText().toString());
        assertTrue(InCallTest.showsPhoto(screen.findViewById(R.id.gy)));
    }

    // ---- helpers ----

    /** The phone permissions are granted and a screen asked the app to listen (R.id.m3). */
    private void listening() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE);
        app.sendEmptyMessage(R.id.m3);
        app.sendEmptyMessage(R.id.m2);
        // 500 ms lets the app handle both messages before a test pushes a call state.
        idle(500);
    }

    /** A back camera with a flash, as CameraManager lists it. */
    private CameraManager torch() throws Exception {
        CameraManager cameras = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = Shadow.extract(characteristics);
        // Sets FLASH_INFO_AVAILABLE so this camera counts as having a flash.
        shadow.set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(cameras).addCamera("0", characteristics);
        // Starts the torch off, so every getTorchMode("0") read has a known value before the call
        // rings.
        cameras.setTorchMode("0", false);
        return cameras;
    }

    /** The call screen shown over other apps, or null. */
    private CallerView overlay() {
        WindowManager windows = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        // getViews lists the views added through this WindowManager and not removed yet; the first
        // CallerView is returned.
        for (View view : ((org.robolectric.shadows.ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
            if (view instanceof CallerView) {
                return (CallerView) view;
            }
        }
        return null;
    }

    private static void idle(long millis) {
        // Moves the paused main looper's clock forward by millis and runs every task due by then;
        // 0 runs only the tasks already due.
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }
}
