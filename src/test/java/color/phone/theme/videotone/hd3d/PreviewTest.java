/*
 * Drives the theme preview screen end to end under Robolectric against a catalogue server started
 * fresh for each test on the preview resource folder. Each test boots the home activity, waits for
 * its list to hold the theme id, taps that row and rebuilds the started preview from a parcelled
 * copy of the intent. Downloads are either run by handing the app's own download-request service
 * intent to the download service, or skipped by writing the zip package and its entries into the
 * caller directory beforehand. Players, sensors, permissions, dialogs, toasts and ads are observed
 * through shadows. Setup publishes the server URL before any activity is built, and teardown
 * undoes the system property and choreographer pause so no state carries into the next test.
 */
package color.phone.theme.videotone.hd3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.AnimationHandler;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.TransitionDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;


import com.CP3DApp;
import com.cp3A10;
import com.cp3A14;
import com.cp3ServiceSub;
import com.google.android.gms.ads.AdActivity;
import com.tool.bean.CallerTheme;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.core.CacheFile;
import app.core.MainActivity;
import app.core.Preferences;
import app.core.PreviewActivity;
import app.core.ResultTask;
import app.core.ThemeFragment;
import app.core.Purchase;
import server.CatalogueServer;

/**
 * The theme preview screen (com.cp3A14), opened by a tap on a theme of the home list, against the
 * catalogue stand-in server serving src/test/resources/preview: 20001 video, 20002 image,
 * 20003 "3d" (two layers), 20004 "fake", 20005 a locked "pro" video, 20006 a video whose
 * package the server lacks.
 */
@RunWith(RobolectricTestRunner.class)
public class PreviewTest {
    /**
     * Rebuilt in every setup and stopped in teardown, so no test sees another's server or port.
     */
    CatalogueServer server;
    CP3DApp app;
    /**
     * Filled by the create listener registered in setup; JUnit makes a new instance per test, so
     * the list starts empty each time, but players of earlier previews in the same test stay in
     * it, which is why tests read the last element.
     */
    final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        app = (CP3DApp) RuntimeEnvironment.getApplication();
        // toURI turns the classpath folder into a file path, which only works while test resources
        // sit in a directory rather than inside a jar.
        server = new CatalogueServer(new File(PreviewTest.class.getResource("/preview").toURI()), CatalogueServer.DEFAULT_PACKAGE);
        // Port 0 lets the system pick a free port; getBaseUrl reports the chosen one, so the
        // property can only be set after start.
        server.start(0);
        System.setProperty("catalogue.url", server.getBaseUrl());
        // Registered before any activity exists so every player the app creates is captured.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    @After
    public void stopServer() {
        Statics.reset();
        // Only aLayoutSwitchLeavesOneJumpingIcon pauses frames; undoing it here keeps a failed
        // assertion there from freezing frames for later tests.
        ShadowChoreographer.setPaused(false);
        server.stop();
        // Cleared so the next setup's port is the only one the app can read.
        System.clearProperty("catalogue.url");
    }

    @Test
    public void showsImageThemeWithMockCaller() {
        PreviewActivity preview = openFromHome(20002);
        ImageView image = preview.findViewById(R.id.h0);
        // The image arrives asynchronously, so the test polls until the view holds a
        // TransitionDrawable rather than checking once.
        waitFor(() -> image.getDrawable() instanceof TransitionDrawable);
        assertEquals(View.VISIBLE, image.getVisibility());
        assertMockCaller(preview);
    }

    @Test
    public void playsVideoThemeMutedAndLooping() throws Exception {
        // Putting the package on disk lets the preview play at once without a download;
        // expectVideo registers the file with ShadowMediaPlayer, which otherwise rejects an
        // unknown data source.
        putPackageOnDisk(20001);
        expectVideo(20001);
        PreviewActivity preview = openFromHome(20001);
        // Idling runs the queued callbacks that carry the player from prepared to started.
        shadowOf(Looper.getMainLooper()).idle();
        MediaPlayer player = players.get(players.size() - 1);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        assertTrue(player.isLooping());
        // A left volume of exactly 0 is the muted case.
        assertEquals(0f, shadowOf(player).getLeftVolume(), 0f);
        assertEquals(View.VISIBLE, preview.findViewById(R.id.ts).getVisibility());
        assertMockCaller(preview);
    }

    @Test
    public void downloadsThemeNotOnDiskThenShowsIt() throws Exception {
        // The package is not written, so opening must show the progress dialog and send a download
        // request.
        expectVideo(20001);
        PreviewActivity preview = openFromHome(20001);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue("the download dialog", progress.isShowing());
        assertNotNull(progress.findViewById(R.id.download_progress));
        assertEquals(View.INVISIBLE, preview.findViewById(R.id.ts).getVisibility());

        // The service runs its start command here; the transfer can finish on another thread, so
        // the player is awaited rather than checked at once.
        runDownloadService();
        waitFor(() -> preview.videoView.getPlayer() != null);
        // Downloaded entries land as the id, an underscore and the entry number, matching what
        // putPackageOnDisk writes.
        assertTrue(new File(app.getCallerComponent().getDirectoryPath(), "20001_1").isFile());
        assertFalse(progress.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        MediaPlayer player = players.get(players.size() - 1);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        assertEquals(View.VISIBLE, preview.findViewById(R.id.ts).getVisibility());
    }

    @Test
    public void videoWhoseFileIsGoneAfterItsDownloadIsDownloadedAgain() {
        expectVideo(20001);
        openFromHome(20001);
        runDownloadService();
        // Waits until both the file exists and the cache entry reports state 4, so the deletion
        // below comes after the first download is fully recorded.
        waitFor(() -> app.getCallerComponent().hasFile(20001) && app.getThemeStore().getCache(20001).getState() == 4);
        new File(app.getCallerComponent().getDirectoryPath(), "20001_1").delete();
        // The second open must notice the missing file and ask again; runDownloadService would
        // fail its assertNotNull otherwise.
        PreviewActivity again = openFromHome(20001);
        runDownloadService();
        waitFor(() -> again.videoView.getPlayer() != null);
    }

    @Test
    public void unfinished3dDownloadIsRequestedOnce() {
        MainActivity home = Robolectric.buildActivity(cp3A10.class).setup().get();
        CacheFile entry = new CacheFile();
        entry.setId(20003);
        // The cache entry is put in state 6 first, and services started while the home screen set
        // up are cleared, so only requests caused by opening the 3D theme are counted.
        app.getThemeStore().updateState(entry, 6);
        shadowOf(app).clearStartedServices();
        openFromList(home, 20003);
        int requests = 0;
        // Drains every started service intent and counts only download requests; exactly one must
        // appear.
        for (Intent sent; (sent = shadowOf(app).getNextStartedService()) != null; ) {
            requests += "co.sc6c.add.v.ACTION_SERVICE_VIDEO_DOWNLOAD_REQUEST".equals(sent.getAction()) ? 1 : 0;
        }
        assertEquals(1, requests);
    }

    @Test
    public void shows3dThemeMovingWithTheTilt() {
        // Added before the preview opens so its sensor lookup finds a rotation-vector sensor.
        Sensor rotation = addRotationSensor();
        PreviewActivity preview = openFromHome(20003);
        runDownloadService();
        waitFor(() -> preview.modelRenderer != null);
        String dir = app.getCallerComponent().getDirectoryPath();
        assertEquals(2, preview.renderParams.getResources().size());
        // Each resource is a string array whose index 1 holds the file path; the first layer is
        // entry 1 and the second is checked on disk.
        assertEquals(dir + "20003_1", preview.renderParams.getResources().get(0)[1]);
        assertTrue(new File(dir + "20003_2").isFile());
        assertEquals(View.VISIBLE, preview.findViewById(R.id.s5).getVisibility());

        tilt(rotation);
        // Either axis moving counts, so the test does not depend on the exact mapping of the four
        // rotation values.
        assertTrue("the layers move with the tilt", preview.modelRenderer.targetX != 0f || preview.modelRenderer.targetY != 0f);
        assertMockCaller(preview);
    }

    @Test
    public void showsFakeThemeMovingWithTheTilt() {
        Sensor rotation = addRotationSensor();
        PreviewActivity preview = openFromHome(20004);
        // No download service is run, so this renderer must exist straight after opening.
        assertNotNull(preview.fakeRenderer);
        assertEquals(View.VISIBLE, preview.findViewById(R.id.s5).getVisibility());
        assertEquals(View.GONE, preview.findViewById(R.id.h0).getVisibility());

        tilt(rotation);
        assertTrue("the layers move with the tilt", preview.fakeRenderer.targetX != 0f || preview.fakeRenderer.targetY != 0f);
        assertMockCaller(preview);
    }

    @Test
    public void fakeThemeAppliesFromItsPreview() {
        PreviewActivity preview = openFromHome(20004);
        assertEquals(View.VISIBLE, preview.findViewById(R.id.gn).getVisibility());
        assertEquals(View.VISIBLE, preview.findViewById(R.id.gd).getVisibility());
        assertEquals(View.VISIBLE, preview.findViewById(R.id.ts).getVisibility());
        preview.findViewById(R.id.ts).performClick();
        // Grants whatever the apply tap asked for, so the test does not fix the permission list.
        grant(preview, shadowOf(preview).getLastRequestedPermission());
        assertEquals(20004, app.getEventStore().getAppliedThemeId());
    }

    @Test
    public void applyAsksPermissionsStoresThemeAndAddsACoin() throws Exception {
        putPackageOnDisk(20001);
        expectVideo(20001);
        PreviewActivity preview = openFromHome(20001);
        preview.findViewById(R.id.ts).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(preview).getLastRequestedPermission();
        // containsAll allows the app to ask for further permissions beyond these three.
        assertTrue(java.util.Arrays.asList(request.requestedPermissions).containsAll(java.util.Arrays.asList(
                "android.permission.READ_PHONE_STATE", "android.permission.CALL_PHONE", "android.permission.READ_CONTACTS")));
        grant(preview, request);

        assertEquals(20001, app.getEventStore().getAppliedThemeId());
        // The coin count starts at the default 0 and one apply takes it to 1.
        assertEquals(1, Preferences.getInstance().getInt("REW35ARD_COUNT", 0));
        assertFalse(preview.findViewById(R.id.ts).isEnabled());
        Dialog setting = ShadowDialog.getLatestDialog();
        assertTrue("the setting dialog", setting.isShowing());

        setting.findViewById(R.id.h4).performClick();
        // One second of looper time lets the dismissal and any delayed posts run before the next
        // dialog is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(setting.isShowing());
        Dialog access = ShadowDialog.getLatestDialog();
        assertTrue(access.isShowing());
        assertNotNull("then the notification-access prompt", access.findViewById(R.id.pe));
    }

    @Test
    public void unlocksProThemeWithTwoCoins() {
        // Two coins are stored first; the unlock tap must spend both, taking the count from 2 to
        // 0.
        Preferences.getInstance().putInt("REW35ARD_COUNT", 2);
        PreviewActivity preview = openFromHome(20005);
        assertEquals(View.VISIBLE, preview.findViewById(R.id.i3).getVisibility());
        assertEquals(View.INVISIBLE, preview.findViewById(R.id.ts).getVisibility());

        preview.findViewById(R.id.im).performClick();
        assertEquals(0, Preferences.getInstance().getInt("REW35ARD_COUNT", -1));
        assertEquals(View.GONE, preview.findViewById(R.id.i3).getVisibility());
        assertEquals(View.VISIBLE, preview.findViewById(R.id.ts).getVisibility());
        assertTrue(app.getEventStore().getIds().contains(20005));
    }

    @Test
    public void unlockingAProVideoOnDiskShowsItsContactsButton() throws Exception {
        Preferences.getInstance().putInt("REW35ARD_COUNT", 2);
        putPackageOnDisk(20001);
        String dir = app.getCallerComponent().getDirectoryPath();
        // The pro theme's video is made by copying 20001's entry 1 under the 20005 name, so the
        // pro package never has to be downloaded.
        Files.copy(new File(dir, "20001_1").toPath(), new File(dir, "20005_1").toPath());
        expectVideo(20005);
        PreviewActivity preview = openFromHome(20005);
        preview.findViewById(R.id.im).performClick();
        assertEquals(View.VISIBLE, preview.findViewById(R.id.gd).getVisibility());
    }

    @Test
    public void unlocksProThemeByWatchingTheRewardedAd() {
        PreviewActivity preview = openFromHome(20005);
        // The preview placement's own interstitial, shown as the preview opens, is not the reward.
        shadowOf(Looper.getMainLooper()).idle();
        // Empties the started-activity queue so waitForStarted below cannot match an AdActivity
        // intent started before the unlock tap.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        preview.findViewById(R.id.im).performClick();
        Intent adIntent = waitForStarted(preview, AdActivity.class.getName());
        // Closing the finished ad is what must unlock the theme; no coins were stored, so the
        // unlock cannot come from them.
        watchAdToTheEnd(adIntent);

        assertEquals(View.GONE, preview.findViewById(R.id.i3).getVisibility());
        assertEquals(View.VISIBLE, preview.findViewById(R.id.ts).getVisibility());
        assertTrue(app.getEventStore().getIds().contains(20005));
    }

    @Test
    public void unlockedProThemeOpensUnlockedFromTheListAlsoAfterARestart() {
        Preferences.getInstance().putInt("REW35ARD_COUNT", 2);
        MainActivity home = Robolectric.buildActivity(cp3A10.class).setup().get();
        // The second open from the same home screen must already show the theme unlocked.
        openFromList(home, 20005).findViewById(R.id.im).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, openFromList(home, 20005).findViewById(R.id.i3).getVisibility());

        // The next start has no list until the catalogue is loaded again; this process's loads end first.
        ThreadPoolExecutor loads = (ThreadPoolExecutor) ResultTask.EXECUTOR;
        // The completed count is read before idling; if idling queues more tasks, the total grows
        // past it and the loop keeps waiting until both counts agree.
        waitFor(() -> {
            long done = loads.getCompletedTaskCount();
            shadowOf(Looper.getMainLooper()).idle();
            return done == loads.getTaskCount();
        });
        // Resetting the loader and setting both subscription codes to -1 makes the next open load
        // the catalogue again, so the unlocked state must come from what was stored.
        app.getCallerModule().getThemeLoader().reset();
        app.getCallerModule().getSubscriptions().getThemeSubscription().setCode(-1);
        app.getCallerModule().getSubscriptions().getCallerSubscription().setCode(-1);
        assertEquals(View.GONE, openFromHome(20005).findViewById(R.id.i3).getVisibility());
    }

    @Test
    public void premiumCheckStaysInForce() {
        PreviewActivity locked = openFromHome(20005);
        assertEquals(View.VISIBLE, locked.findViewById(R.id.i3).getVisibility());
        assertFalse(app.isCallerEnabled());

        // The purchase callback is delivered on the main looper, hence the idle before the check.
        app.billingClient.deliverPurchase(new Purchase("token-1", 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(app.isCallerEnabled());
        PreviewActivity open = openFromHome(20005);
        assertEquals(View.GONE, open.findViewById(R.id.i3).getVisibility());
    }

    @Test
    public void togglesFavourite() throws Exception {
        putPackageOnDisk(20001);
        expectVideo(20001);
        PreviewActivity preview = openFromHome(20001);
        ImageView like = preview.findViewById(R.id.gn);
        assertEquals(View.VISIBLE, like.getVisibility());
        like.performClick();
        assertTrue(app.getEventStore().isFavorite(20001));
        // The drawable's source resource tells the two favourite states apart after each toggle.
        assertEquals(R.drawable.id, shadowOf(like.getDrawable()).getCreatedFromResId());
        like.performClick();
        assertFalse(app.getEventStore().isFavorite(20001));
        assertEquals(R.drawable.ie, shadowOf(like.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void switchesCallerLayoutThroughItsDialog() throws Exception {
        putPackageOnDisk(20001);
        expectVideo(20001);
        PreviewActivity preview = openFromHome(20001);
        ImageView left = preview.findViewById(androidx.browser.R.id.left);
        assertEquals(R.drawable.ix, shadowOf(left.getDrawable()).getCreatedFromResId());
        preview.findViewById(R.id.ha).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("the caller layout dialog", dialog.isShowing());
        // Six seconds pass before the choice and three after, so delayed work posted by the dialog
        // runs around the tap.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        dialog.findViewById(R.id.hc).performClick();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertFalse(dialog.isShowing());
        // 1 is passed as the default, so reading 2 proves the switch was stored.
        assertEquals(2, Preferences.getInstance().getInt("CALLER_MODE", 1));

        PreviewActivity again = openFromHome(20001);
        ImageView leftAgain = again.findViewById(androidx.browser.R.id.left);
        assertEquals(R.drawable.iw, shadowOf(leftAgain.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aLayoutSwitchLeavesOneJumpingIcon() {
        // The first open only serves to get a real preview intent; the activity is then rebuilt
        // with frames under the test's control.
        Intent open = openFromHome(20002).getIntent();
        // frames come only as the test moves time on, so the icon's jump runs
        ShadowChoreographer.setPaused(true);
        PreviewActivity preview = Robolectric.buildActivity(cp3A14.class, open).setup().get();
        preview.findViewById(R.id.ha).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.hc).performClick();
        // the running jump ends its turn and both icons switch; then the jump starts again
        for (int frame = 0; preview.jumpEnabled && frame < 200; frame++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
        int jumps = 0;
        // Reads AnimationHandler's private callback list by reflection and counts running
        // AnimatorSets with three children as jumps; exactly one may be left after both icons
        // switch.
        for (Object running : (List<?>) ReflectionHelpers.getField(AnimationHandler.getInstance(), "mAnimationCallbacks")) {
            jumps += running instanceof AnimatorSet && ((AnimatorSet) running).getChildAnimations().size() == 3 ? 1 : 0;
        }
        assertEquals("the jumps of the mode icon", 1, jumps);
    }

    @Test
    public void tapHidesAndShowsTheControls() throws Exception {
        putPackageOnDisk(20001);
        expectVideo(20001);
        PreviewActivity preview = openFromHome(20001);
        View back = preview.findViewById(R.id.g1);
        preview.videoView.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // A negative translation means the top bar moved up off the screen; the second tap must
        // bring it back to exactly 0.
        assertTrue("the top bar slid away", back.getTranslationY() < 0);
        preview.videoView.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0f, back.getTranslationY(), 0f);
    }

    @Test
    public void opensContactsScreenForTheTheme() throws Exception {
        putPackageOnDisk(20001);
        expectVideo(20001);
        PreviewActivity preview = openFromHome(20001);
        preview.findViewById(R.id.gd).performClick();
        Intent contacts = waitForStarted(preview, "com.cp3A18");
        // The theme travels as a serializable extra under EXTRA_KEY_THEME.
        assertEquals(20001, ((CallerTheme) contacts.getSerializableExtra("EXTRA_KEY_THEME")).getId());
    }

    // ---- rules

    @Test
    public void onlyTheFirstApplyAddsACoin() throws Exception {
        applyFromHome(20001);
        applyFromHome(20001);
        // Two applies of the same theme must still leave one coin.
        assertEquals(1, Preferences.getInstance().getInt("REW35ARD_COUNT", 0));
    }

    @Test
    public void deniedPhonePermissionAppliesNothing() throws Exception {
        putPackageOnDisk(20001);
        expectVideo(20001);
        PreviewActivity preview = openFromHome(20001);
        preview.findViewById(R.id.ts).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(preview).getLastRequestedPermission();
        // A fresh int array is all 0, which is PERMISSION_GRANTED, so it is filled with
        // PERMISSION_DENIED (-1) to make every answer a refusal.
        int[] denied = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        preview.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        // The applied id stays 0, and the button stays enabled so the user can try again.
        assertEquals(0, app.getEventStore().getAppliedThemeId());
        assertEquals(app.getString(R.string.gc), ShadowToast.getTextOfLatestToast());
        assertTrue(preview.findViewById(R.id.ts).isEnabled());
    }

    @Test
    public void appliedThemeOpensAsTheCurrentOne() throws Exception {
        applyFromHome(20001);
        PreviewActivity again = openFromHome(20001);
        TextView apply = again.findViewById(R.id.ts);
        assertFalse(apply.isEnabled());
        assertEquals(app.getString(R.string.dw), apply.getText().toString());
    }

    @Test
    public void rateDialogFollowsLaterAppliesOnceNotificationAccessIsOn() throws Exception {
        // Lists a component of this package among the enabled notification listeners, so the app
        // sees notification access as on.
        android.provider.Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/com.Listener");
        applyFromHome(20001);
        applyFromHome(20001);
        // After the second apply the latest dialog has no rate view; only the third apply brings
        // the rate prompt.
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.uz));
        applyFromHome(20001);
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        assertNotNull("the rate prompt", rate.findViewById(R.id.uz));
    }

    @Test
    public void failedDownloadClosesTheDialogWithAMessage() {
        // The server has no package for 20006, so the download must fail.
        PreviewActivity preview = openFromHome(20006);
        Dialog progress = ShadowDialog.getLatestDialog();
        runDownloadService();
        waitFor(() -> !progress.isShowing());
        assertEquals("Download failed, please try again", ShadowToast.getTextOfLatestToast());
        // No partial file may be left behind after the failure.
        assertFalse(new File(app.getCallerComponent().getDirectoryPath(), "20006_1").exists());
        assertEquals(View.INVISIBLE, preview.findViewById(R.id.ts).getVisibility());
    }

    @Test
    public void withoutAnAdTheThemeStaysLocked() {
        PreviewActivity preview = openFromHome(20005);
        // A null active network means no connection, so no ad can load.
        shadowOf((android.net.ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        preview.findViewById(R.id.im).performClick();
        // The loading view shows at once; after 11 seconds it is gone and the theme is still
        // locked.
        assertEquals(View.VISIBLE, preview.findViewById(R.id.i2).getVisibility());
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, preview.findViewById(R.id.i3).getVisibility());
        assertEquals(View.GONE, preview.findViewById(R.id.i2).getVisibility());
        assertFalse(app.getEventStore().getIds().contains(20005));
    }

    // ---- helpers

    /** Opens the theme from the home list, applies it with the permissions granted, closes the setting dialog. */
    void applyFromHome(long id) throws Exception {
        // Writes the package and registers its video, so every call applies without a download.
        putPackageOnDisk(id);
        expectVideo(id);
        PreviewActivity preview = openFromHome(id);
        preview.findViewById(R.id.ts).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(preview).getLastRequestedPermission();
        // A second apply in the same process may find the permissions already granted by the
        // first, in which case no request is made.
        if (request != null) {
            grant(preview, request);
        }
        // The latest dialog is taken as the setting dialog; closing it and idling one second lets
        // the next apply start from a settled screen.
        Dialog setting = ShadowDialog.getLatestDialog();
        setting.findViewById(R.id.h4).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }


    void assertMockCaller(Activity preview) {
        // Both views must show the default caller name and number strings from resources.
        TextView name = preview.findViewById(R.id.ut);
        TextView number = preview.findViewById(R.id.us);
        assertEquals(View.VISIBLE, name.getVisibility());
        assertEquals(app.getString(R.string.default_name), name.getText().toString());
        assertEquals(app.getString(R.string.dy), number.getText().toString());
    }

    /** Boots the home screen, waits for the catalogue and taps the theme of the id in its list. */
    PreviewActivity openFromHome(long themeId) {
        return openFromList(Robolectric.buildActivity(cp3A10.class).setup().get(), themeId);
    }

    PreviewActivity openFromList(MainActivity home, long themeId) {
        // The first fragment of the home screen is taken as the theme list.
        ThemeFragment list = (ThemeFragment) home.fragments.get(0);
        // A one-element array lets the lambda store the position; with duplicate ids the last
        // match wins, and -1 means not yet loaded.
        int[] position = {-1};
        waitFor(() -> {
            for (int p = 0; p < list.themes.size(); p++) {
                if (list.themes.get(p).getId() == themeId) {
                    position[0] = p;
                }
            }
            return position[0] >= 0;
        });
        // Scrolling and idling lays out the row first; findViewHolderForAdapterPosition returns
        // null for rows not laid out.
        list.recyclerView.scrollToPosition(position[0]);
        shadowOf(Looper.getMainLooper()).idle();
        list.recyclerView.findViewHolderForAdapterPosition(position[0]).itemView.performClick();
        Intent next = waitForStarted(home, "com.cp3A14");
        // The system hands the activity its own copy of the intent.
        Parcel parcel = Parcel.obtain();
        // Writing, rewinding to position 0 and reading back gives the preview fresh extra objects,
        // as a real start would.
        next.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return Robolectric.buildActivity(cp3A14.class, Intent.CREATOR.createFromParcel(parcel)).setup().get();
    }

    static Intent waitForStarted(Activity from, String className) {
        Intent[] found = {null};
        waitFor(() -> {
            Intent next;
            // Each poll drains the whole queue, dropping intents for other classes; if several
            // match, the last one is kept.
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                // Intents without a component are skipped instead of failing on getClassName.
                if (next.getComponent() != null && className.equals(next.getComponent().getClassName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Runs the main looper until the condition holds; background threads get 30 s of real time. */
    static void waitFor(BooleanSupplier condition) {
        // The deadline is 60 seconds of wall-clock time, because background threads run in real
        // time while the main looper only advances when idled.
        long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(60);
        while (!condition.getAsBoolean() && System.nanoTime() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            // Yielding gives background download and load threads a chance to progress between
            // polls.
            Thread.yield();
        }
        // The condition is checked once more after the loop, so a timeout fails with this message.
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The system starts the download service with the intent the app sent. */
    void runDownloadService() {
        Intent intent;
        do {
            // Other started services are skipped; the assertion fails if the queue runs out before
            // a download request appears.
            intent = shadowOf(app).getNextStartedService();
            assertNotNull("the app asked for the download", intent);
        } while (!"co.sc6c.add.v.ACTION_SERVICE_VIDEO_DOWNLOAD_REQUEST".equals(intent.getAction()));
        // The request is pointed explicitly at the download service so buildService receives it
        // with that component.
        intent.setClassName(app, cp3ServiceSub.class.getName());
        Robolectric.buildService(cp3ServiceSub.class, intent).create().startCommand(0, 1);
    }

    /** The files a finished download leaves: the package at the id, its entries beside it. */
    void putPackageOnDisk(long id) throws Exception {
        // The directory path is joined to names by plain concatenation, so it must end with a
        // separator for these files to match new File(dir, name) in the tests.
        String dir = app.getCallerComponent().getDirectoryPath();
        // First pass: the raw zip is stored under the bare id.
        try (InputStream in = PreviewTest.class.getResourceAsStream("/preview/files/" + id + ".zip");
             FileOutputStream out = new FileOutputStream(dir + id)) {
            copy(in, out);
        }
        try (ZipInputStream zip = new ZipInputStream(PreviewTest.class.getResourceAsStream("/preview/files/" + id + ".zip"))) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                // The entry name is cut at its first dot, so 1.mp4 is written as the id with _1
                // appended, for example 20001_1.
                try (FileOutputStream out = new FileOutputStream(dir + id + "_" + entry.getName().replaceAll("\\..*", ""))) {
                    copy(zip, out);
                }
            }
        }
    }

    static void copy(InputStream in, java.io.OutputStream out) throws java.io.IOException {
        byte[] buffer = new byte[4096];
        // Stops when read returns -1; on a ZipInputStream that is the end of the current entry, so
        // each entry is copied alone.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
    }

    /** The device can play the video of the theme's package (its entry 1.mp4). */
    void expectVideo(long id) {
        File video = new File(app.getCallerComponent().getDirectoryPath(), id + "_1");
        // MediaInfo(10000, 0) gives the shadow player a 10000 ms duration and no preparation
        // delay, so preparing finishes as soon as the looper idles.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.fromFile(video)), new ShadowMediaPlayer.MediaInfo(10000, 0));
    }

    Sensor addRotationSensor() {
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR);
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(sensor);
        return sensor;
    }

    void tilt(Sensor sensor) {
        // One rotation-vector event with four non-zero components is sent to every registered
        // listener.
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[]{0.3f, 0.2f, 0.1f, 0.9f}).build());
    }

    static void grant(Activity activity, ShadowActivity.PermissionsRequest request) {
        // Granting on the application makes later permission checks succeed, while results stays
        // all 0, that is PERMISSION_GRANTED for every entry.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** The user watches the full-screen ad and closes it with its close button. */
    static void watchAdToTheEnd(Intent adIntent) {
        ActivityController<AdActivity> controller = Robolectric.buildActivity(AdActivity.class, adIntent).setup();
        ViewGroup content = controller.get().findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(0)).getChildAt(1).performClick();
        assertTrue(controller.get().isFinishing());
        // Running the ad activity to destroy and idling delivers its close callbacks to the
        // preview.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
