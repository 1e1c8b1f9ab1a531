/*
 * Tests the custom theme features end to end in Robolectric: the theme list and its add dialog,
 * the media picker over a fake media store, importing picked media into the theme store, the
 * unlock page, the video recorder and the custom preview's apply, contacts and delete actions.
 * Media files are written under external storage and listed through scan(), which inserts rows
 * into MediaStoreProvider's in-memory SQLite table. Robolectric's camera, camcorder profile,
 * metadata retriever and media player shadows are loaded with matching data. Most tests first open
 * a screen through a helper (openList, openPicker, openRecorder or openPreview) and then pump the
 * main looper with idle, layout or waitFor before reading views or the theme store. Imported and
 * recorded themes land under ext + "/sc6c/cus/s/", named by their theme id.
 */
package color.phone.theme.videotone.hd3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.CP3DApp;
import com.cp3A10;
import com.cp3A18;
import com.cp3.cp3A22;
import com.cp3.cp3A23;
import com.cp3.cp3A24;
import com.cp3.cp3A25;
import com.cp3.cp3A26;
import com.pelvenor.entity.Media;
import com.tool.bean.CallerTheme;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import app.core.CallerThemeStore;
import app.core.ImportLocalThemeActivity;
import app.core.CustomThemePreviewActivity;
import app.core.PickerActivity;
import app.core.Preferences;
import app.core.SessionHost;
import app.core.ThemeListActivity;
import app.core.VideoPlayerView;
import app.core.ViewIds;

/**
 * Custom themes from the user's own pictures and videos (issue 7): the custom theme list, the
 * add dialog, the media store picker, the import, the recorder, the unlock page and the custom
 * preview. The media store is a provider registered under Android's "media" authority holding the
 * rows a device's media scanner would hold; the camera, recorder and players are Robolectric's.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomThemeTest {

    /**
     * Both storage permissions are granted by openList before the list screen starts, since
     * without them it closes (see themeListClosesWithoutStoragePermission).
     */
    static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * The external storage root. Test media are written under it, and the theme files the app
     * creates are expected under ext + "/sc6c/cus/s/".
     */
    File ext;
    /**
     * Kept so tearDown can close the provider's in-memory database after each test.
     */
    MediaStoreProvider mediaStore;

    @Before
    public void setUp() {
        ext = Environment.getExternalStorageDirectory();
        // Registering under MediaStore.AUTHORITY calls onCreate, so the files table exists before
        // any test scans a file into it.
        mediaStore = Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    @After
    public void tearDown() {
        Statics.reset();
        mediaStore.db.close();
    }

    // ---- jobs -------------------------------------------------------------------------------

    @Test
    public void homeCustomButtonOpensThemeListAfterStoragePermissions() {
        // Robolectric records a permission request as a started activity with
        // ACTION_REQUEST_PERMISSIONS. The theme list is started only after the grant.
        Activity home = Robolectric.buildActivity(cp3A10.class).setup().get();
        home.findViewById(R.id.gk).performClick();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(home).getNextStartedActivity().getAction());
        answerPermissions(home, true);
        assertEquals(cp3A23.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void themeListShowsUserThemesAndDeletesSelectedOnes() {
        store().addLocalTheme(theme(1000000, "image"));
        store().addLocalTheme(theme(1000001, "image"));
        ThemeListActivity list = openList();
        RecyclerView grid = list.findViewById(ViewIds.rv_theme);
        assertEquals(View.VISIBLE, grid.getVisibility());
        // Position 0 of the grid is the add cell, so two themes give a count of 3.
        assertEquals("the add cell and two themes", 3, grid.getAdapter().getItemCount());

        list.findViewById(ViewIds.iv_edit).performClick();
        assertEquals(View.VISIBLE, list.findViewById(ViewIds.iv_delete).getVisibility());
        // The grid gets no child views until it is measured and laid out, so the click on child 0
        // needs this call.
        layout(list);
        grid.getChildAt(0).performClick(); // the newest theme, 1000001
        list.findViewById(ViewIds.iv_delete).performClick();

        // Once 1000001 is deleted the store keeps only 1000000, and the screen leaves edit mode:
        // the edit button is back and the delete button gone.
        assertEquals(Arrays.asList(1000000L), ids(store().getLocalThemes()));
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.findViewById(ViewIds.iv_edit).getVisibility());
        assertEquals(View.GONE, list.findViewById(ViewIds.iv_delete).getVisibility());
    }

    @Test
    public void themeListShowsItsAd() {
        ThemeListActivity list = openList();
        ViewGroup container = list.findViewById(ViewIds.layout_ad_container);
        // Passes once anything has been added to the ad container within waitFor's time limit.
        waitFor(() -> container.getChildCount() > 0);
    }

    @Test
    public void addDialogOffersGalleryAndCamera() {
        ThemeListActivity list = openList();
        // Each click on tv_empty opens the "SelectAddCustomCallerWayFragment" dialog anew. Its
        // local import button starts the picker for a result in mode 101 with at most 10 picks.
        // Its camera button asks for permissions first and then starts cp3A26.
        list.findViewById(ViewIds.tv_empty).performClick();
        dialogView(list, "SelectAddCustomCallerWayFragment").findViewById(ViewIds.tv_local_import).performClick();
        Intent picker = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(cp3A24.class.getName(), picker.getComponent().getClassName());
        assertEquals(101, picker.getIntExtra("select6_mode", 0));
        assertEquals(10, picker.getIntExtra("max6_select_count", 0));

        list.findViewById(ViewIds.tv_empty).performClick();
        dialogView(list, "SelectAddCustomCallerWayFragment").findViewById(ViewIds.tv_diy).performClick();
        answerPermissions(list, true);
        assertEquals(cp3A26.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pickerShowsMediaStoreFoldersAndReturnsTheSelection() throws Exception {
        // Two files in two folders give three folder entries: all media, Camera and Movies.
        // Picking the video in "all" and the picture in "Camera" returns both, in the order they
        // were tapped.
        File picture = picture("DCIM/Camera/a.png", 480, 800);
        File video = video("Movies/b.mp4", 10000);
        PickerActivity picker = openPicker(101, 10);
        assertEquals(3, picker.folderAdapter.getCount()); // all, Camera, Movies
        assertEquals(2, picker.mediaAdapter.getItemCount());

        tapMedia(picker, video.getPath());
        assertEquals(View.VISIBLE, holderOf(picker, video.getPath()).maskView.getVisibility());
        assertEquals("Done(1/10)", ((TextView) picker.findViewById(R.id.done)).getText().toString());

        picker.findViewById(R.id.category_btn).performClick();
        picker.folderPopup.performItemClick(folderIndex(picker, "Camera"));
        assertEquals("Camera", ((TextView) picker.findViewById(R.id.category_btn)).getText().toString());
        assertEquals(1, picker.mediaAdapter.getItemCount());
        tapMedia(picker, picture.getPath());

        picker.findViewById(R.id.done).performClick();
        // The picker finishes with result code 19901026, the same code returnFromPicker uses when
        // answering the list directly.
        assertEquals(19901026, shadowOf(picker).getResultCode());
        ArrayList<Media> result = shadowOf(picker).getResultIntent().getParcelableArrayListExtra("select6_result");
        assertEquals(Arrays.asList(video.getPath(), picture.getPath()), paths(result));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void pickedMediaAreImportedAsThemes() throws Exception {
        unlock();
        File picture = picture("DCIM/Camera/a.png", 480, 800);
        File video = video("Movies/b.mp4", 10000);
        // A frame is registered for the path the imported video will be copied to. The thumbnail
        // written from it then makes getPreImageUrl non-empty.
        ShadowMediaMetadataRetriever.addFrame(ext + "/sc6c/cus/s/1000001.mp4", -1,
                Bitmap.createBitmap(48, 80, Bitmap.Config.ARGB_8888));
        ThemeListActivity list = openList();

        // Ids follow the order given: the picture becomes 1000000 and the video 1000001. The
        // copies must match the source lengths, and the reward count in Preferences goes from 0 to
        // 1.
        returnFromPicker(list, media(picture, 1), media(video, 3));
        RecyclerView grid = list.findViewById(ViewIds.rv_theme);
        // The import finishes off the main thread, so the test polls until the grid shows the add
        // cell plus the two new themes.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 3);

        CallerTheme videoTheme = store().findLocalThemeById(1000001);
        assertEquals("video", videoTheme.getMediaType());
        assertEquals(ext + "/sc6c/cus/s/1000001.mp4", videoTheme.getMediaPath());
        assertEquals(video.length(), new File(videoTheme.getMediaPath()).length());
        assertTrue(new File(videoTheme.getPreImageUrl()).length() > 0);
        assertEquals("image", store().findLocalThemeById(1000000).getMediaType());
        assertEquals(picture.length(), new File(store().findLocalThemeById(1000000).getMediaPath()).length());
        assertEquals(View.GONE, list.findViewById(ViewIds.layout_loading).getVisibility());
        assertEquals(1, Preferences.getInstance().getInt("REW35ARD_COUNT", 0));
    }

    /**
     * Without unlock() the list starts cp3A25 for a result. The import still stores its one theme,
     * which shows once layout_complete becomes visible. Closing the page returns RESULT_OK.
     */
    @Test
    public void unlockScreenOpensWhileTheFeatureIsLocked() throws Exception {
        File picture = picture("DCIM/Camera/a.png", 480, 800);
        ThemeListActivity list = openList();
        returnFromPicker(list, media(picture, 1));

        Intent unlockIntent = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(cp3A25.class.getName(), unlockIntent.getComponent().getClassName());
        Activity unlock = Robolectric.buildActivity(cp3A25.class, unlockIntent).setup().get();
        waitFor(() -> unlock.findViewById(ViewIds.layout_complete).getVisibility() == View.VISIBLE);
        assertEquals(1, store().getLocalThemes().size());

        unlock.findViewById(ViewIds.iv_close).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(unlock).getResultCode());
        assertTrue(unlock.isFinishing());
    }

    /**
     * Here the import has already finished, shown by the list leaving its loading state, before
     * the unlock page is built. The page therefore opens straight in its completed state, with
     * layout_importing gone.
     */
    @Test
    public void importPageOpenedAfterTheImportShowsItCompleted() throws Exception {
        File picture = picture("DCIM/Camera/a.png", 480, 800);
        ThemeListActivity list = openList();
        returnFromPicker(list, media(picture, 1));
        Intent unlockIntent = shadowOf(list).getNextStartedActivityForResult().intent;
        waitFor(() -> list.findViewById(ViewIds.iv_edit).getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idle();

        Activity unlock = Robolectric.buildActivity(cp3A25.class, unlockIntent).setup().get();
        assertEquals(View.VISIBLE, unlock.findViewById(ViewIds.layout_complete).getVisibility());
        assertEquals(View.GONE, unlock.findViewById(ViewIds.layout_importing).getVisibility());
    }

    /**
     * Ids come from the local index in shared preferences: 900000 + index for a back camera
     * recording and 800000 + index for a front one. The index is read before each recording. After
     * the back recording, the switch button opens camera id 1, which cameras() made the front one.
     */
    @Test
    public void recordingSavesVideoThemesFromBothCameras() {
        cameras();
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);

        Activity back = openRecorder().get();
        long backId = 900000 + nextLocalIndex();
        recordedFrame(backId);
        record(back);
        assertTrue(back.isFinishing());
        waitFor(() -> store().findLocalThemeById(backId) != null);
        CallerTheme backTheme = store().findLocalThemeById(backId);
        assertEquals(ext + "/sc6c/cus/s/" + backId + ".mp4", backTheme.getMediaPath());
        // Besides the video file, a thumbnail exists only because recordedFrame registered a frame
        // for that exact path.
        assertTrue(new File(backTheme.getMediaPath()).exists());
        assertTrue(new File(backTheme.getPreImageUrl()).length() > 0);

        Activity front = openRecorder().get();
        front.findViewById(ViewIds.iv_switch_camera).performClick();
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        long frontId = 800000 + nextLocalIndex();
        recordedFrame(frontId);
        record(front);
        waitFor(() -> store().findLocalThemeById(frontId) != null);
        assertTrue(new File(store().findLocalThemeById(frontId).getMediaPath()).exists());
        assertEquals("video", store().findLocalThemeById(frontId).getMediaType());
    }

    @Test
    public void customPreviewOpensFromTheListAndPlaysTheVideoTheme() throws Exception {
        File video = video("Movies/b.mp4", 10000);
        CallerTheme theme = theme(1000000, "video");
        theme.setMediaPath(video.getPath());
        store().addLocalTheme(theme);
        // Duration 10000 ms and no preparation delay for the video's file URI, so the preview's
        // player can prepare and start while the looper is idle.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app(), Uri.fromFile(video)), new ShadowMediaPlayer.MediaInfo(10000, 0));

        ArrayList<ShadowMediaPlayer> players = new ArrayList<>();
        // Every player created from here on is collected. The last one is taken to be the
        // preview's.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));

        ThemeListActivity list = openList();
        layout(list);
        ((RecyclerView) list.findViewById(ViewIds.rv_theme)).getChildAt(1).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(cp3A22.class.getName(), intent.getComponent().getClassName());
        CustomThemePreviewActivity preview = Robolectric.buildActivity(cp3A22.class, intent).setup().get();
        idle();
        assertEquals(View.GONE, preview.findViewById(ViewIds.iv_local_theme).getVisibility());
        assertTrue(((ViewGroup) preview.findViewById(ViewIds.layout_exo)).getChildAt(0) instanceof VideoPlayerView);
        ShadowMediaPlayer player = players.get(players.size() - 1);
        assertEquals(DataSource.toDataSource(app(), Uri.fromFile(video)), player.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
    }

    /**
     * The apply button asks for permissions, and only after the grant are both the applied theme
     * and the custom theme id set to 1000000 and the button disabled.
     */
    @Test
    public void customPreviewAppliesTheThemeAfterThePhonePermissions() {
        CallerTheme theme = theme(1000000, "image");
        store().addLocalTheme(theme);
        CustomThemePreviewActivity preview = openPreview(theme);
        preview.findViewById(ViewIds.tv_apply).performClick();
        answerPermissions(preview, true);

        assertEquals(1000000, app().getEventStore().getAppliedThemeId());
        assertEquals(1000000, store().getCustomThemeId());
        assertFalse(preview.findViewById(ViewIds.tv_apply).isEnabled());
    }

    /**
     * The contacts screen is started through the application, not the preview activity, so the
     * started intent is read from the application's shadow. The screen must not finish when opened
     * with that intent.
     */
    @Test
    public void customPreviewSetsTheThemeForContacts() {
        CallerTheme theme = theme(1000000, "image");
        store().addLocalTheme(theme);
        CustomThemePreviewActivity preview = openPreview(theme);
        preview.findViewById(ViewIds.iv_contact).performClick();
        idle();

        Intent contacts = shadowOf(app()).getNextStartedActivity();
        assertEquals(cp3A18.class.getName(), contacts.getComponent().getClassName());
        assertEquals(1000000, ((CallerTheme) contacts.getSerializableExtra("EXTRA_KEY_THEME")).getId());
        assertFalse(Robolectric.buildActivity(cp3A18.class, contacts).setup().get().isFinishing());
    }

    /**
     * Deleting the applied custom theme 1000000 must leave only 1000001 stored, switch the applied
     * theme to 10002 and close the preview.
     */
    @Test
    public void deletingTheAppliedCustomThemeFallsBackToTheme10002() {
        CustomThemePreviewActivity preview = deleteInPreview(1000000, 1000001);

        assertEquals(Arrays.asList(1000001L), ids(store().getLocalThemes()));
        assertEquals(10002, app().getEventStore().getAppliedThemeId());
        assertTrue(preview.isFinishing());
    }

    // ---- rules ------------------------------------------------------------------------------

    @Test
    public void anImportThatStoresNothingStillHidesTheLoadingView() throws Exception {
        // The picture is listed and then deleted, so the import finds no file. importCompleted is
        // cleared first so the wait below sees this import finish and not an earlier one. The
        // loading view must show at once and hide afterwards even though nothing was stored.
        unlock();
        File gone = picture("DCIM/a.png", 480, 800);
        assertTrue(gone.delete());
        ThemeListActivity list = openList();
        ImportLocalThemeActivity.importCompleted = false;
        returnFromPicker(list, media(gone, 1));
        assertEquals(View.VISIBLE, list.findViewById(ViewIds.layout_loading).getVisibility());
        waitFor(() -> ImportLocalThemeActivity.importCompleted);
        assertEquals(View.GONE, list.findViewById(ViewIds.layout_loading).getVisibility());
        assertTrue(store().getLocalThemes().isEmpty());
    }

    @Test
    public void recorderOpensOneCameraOfTheFacingAndKeepsAFrontVideoWithoutFrame() {
        // Ids 0 and 1 face back and id 2 faces front. The recorder opens id 0, the first back
        // camera. After the switch no frame is registered for the new recording, yet a theme must
        // still be stored.
        cameras(Camera.CameraInfo.CAMERA_FACING_BACK, Camera.CameraInfo.CAMERA_FACING_BACK, Camera.CameraInfo.CAMERA_FACING_FRONT);
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Activity recorder = openRecorder().get();
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());

        recorder.findViewById(ViewIds.iv_switch_camera).performClick();
        long id = 800000 + nextLocalIndex();
        record(recorder); // no frame can be read from it
        waitFor(() -> store().findLocalThemeById(id) != null);
    }

    /**
     * The recording is started and then every registered surface callback is told the surface is
     * gone. The callbacks are copied first in case one removes itself while being called.
     * Recording must have stopped, and the later button release must not close the screen.
     */
    @Test
    public void losingTheSurfaceWhileRecordingStopsTheRecording() {
        cameras();
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Activity recorder = openRecorder().get();
        press(recorder, MotionEvent.ACTION_DOWN);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        SurfaceView surface = recorder.findViewById(ViewIds.main_surface_view);
        for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf(surface).getFakeSurfaceHolder().getCallbacks())) {
            callback.surfaceDestroyed(surface.getHolder());
        }
        assertFalse(((cp3A26) recorder).recorder.isRecording());
        press(recorder, MotionEvent.ACTION_UP);
        idle();
        assertFalse(recorder.isFinishing());
    }

    /**
     * A picture must be at least 320 by 480 and a video at most 15000 ms, so 319 px wide and 15001
     * ms are refused. Only the two on the limits end up selected, and the latest toast is
     * R.string.media_check_fail.
     */
    @Test
    public void pickerTakesPicturesFrom320x480AndVideosUpTo15Seconds() throws Exception {
        File smallest = picture("DCIM/a.png", 320, 480);
        File narrow = picture("DCIM/b.png", 319, 480);
        File longest = video("DCIM/c.mp4", 15000);
        File tooLong = video("DCIM/d.mp4", 15001);
        PickerActivity picker = openPicker(101, 10);
        for (File file : new File[]{smallest, narrow, longest, tooLong}) {
            tapMedia(picker, file.getPath());
        }
        assertEquals(Arrays.asList(smallest.getPath(), longest.getPath()), paths(picker.mediaAdapter.getSelectedMedia()));
        assertEquals(app().getString(R.string.media_check_fail), ShadowToast.getTextOfLatestToast());
    }

    /**
     * With at most one pick, tapping a second file shows the amount-limit toast. Tapping the
     * selected file still unselects it. The third file's stated size is 180 MiB + 1 byte, i.e.
     * 188743681 against a limit of 188743680, so it is refused with the size limit shown as
     * "180.00 MB".
     */
    @Test
    public void pickerKeepsItsCountAndSizeLimits() throws Exception {
        File first = picture("DCIM/a.png", 480, 800);
        File second = picture("DCIM/b.png", 480, 800);
        File huge = writePicture("DCIM/c.png", 480, 800);
        scan(huge, MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE, 180L * 1024 * 1024 + 1);
        PickerActivity picker = openPicker(101, 1);

        tapMedia(picker, first.getPath());
        tapMedia(picker, second.getPath());
        assertEquals(app().getString(R.string.msg_amount_limit), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(first.getPath()), paths(picker.mediaAdapter.getSelectedMedia()));
        tapMedia(picker, first.getPath()); // a selected one is still let go at the limit
        assertTrue(picker.mediaAdapter.getSelectedMedia().isEmpty());

        tapMedia(picker, huge.getPath());
        assertEquals(app().getString(R.string.msg_size_limit) + "180.00 MB", ShadowToast.getTextOfLatestToast());
        assertTrue(picker.mediaAdapter.getSelectedMedia().isEmpty());
    }

    /**
     * The picture stays marked after a folder switch and a fresh layout, which rebinds the grid's
     * holders.
     */
    @Test
    public void pickerKeepsSelectionMarksWhenTheGridIsRedrawn() throws Exception {
        File picture = picture("DCIM/Camera/a.png", 480, 800);
        video("Movies/b.mp4", 10000);
        PickerActivity picker = openPicker(101, 10);
        tapMedia(picker, picture.getPath());

        picker.findViewById(R.id.category_btn).performClick();
        picker.folderPopup.performItemClick(folderIndex(picker, "Camera"));
        layout(picker);
        assertEquals(View.VISIBLE, holderOf(picker, picture.getPath()).maskView.getVisibility());
    }

    /**
     * A stored theme whose name equals the file name "a.png" makes the picker show the imported
     * icon on that file and ignore taps on it.
     */
    @Test
    public void pickerMarksMediaAlreadyImportedAndIgnoresThem() throws Exception {
        File picture = picture("DCIM/a.png", 480, 800);
        CallerTheme imported = theme(1000000, "image");
        imported.setThemeName("a.png");
        store().addLocalTheme(imported);
        PickerActivity picker = openPicker(101, 10);

        assertEquals(View.VISIBLE, holderOf(picker, picture.getPath()).importedIcon.getVisibility());
        tapMedia(picker, picture.getPath());
        assertTrue(picker.mediaAdapter.getSelectedMedia().isEmpty());
    }

    /**
     * Mode 102 lists only video rows from the same store and titles the bar "Select Video".
     */
    @Test
    public void pickerInVideoModeListsOnlyVideos() throws Exception {
        picture("DCIM/a.png", 480, 800);
        File video = video("DCIM/b.mp4", 10000);
        PickerActivity picker = openPicker(102, 10);
        assertEquals(Arrays.asList(video.getPath()), paths(picker.mediaAdapter.mediaList));
        assertEquals("Select Video", ((TextView) picker.findViewById(R.id.bar_title)).getText().toString());
    }

    /**
     * Backing out still gives result code 19901026. Passed back to the list, that result must
     * start nothing, store no theme and grant no reward.
     */
    @Test
    public void backingOutOfThePickerImportsNothing() throws Exception {
        picture("DCIM/a.png", 480, 800);
        ThemeListActivity list = openList();
        list.pickMedia();
        Intent pickerIntent = shadowOf(list).getNextStartedActivityForResult().intent;
        PickerActivity picker = openPicker(pickerIntent);
        picker.onBackPressed();
        assertEquals(19901026, shadowOf(picker).getResultCode());

        // Cleared so the assertion below only sees activities started in answer to the result.
        shadowOf(list).clearNextStartedActivities();
        shadowOf(list).receiveResult(pickerIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
        assertNull(shadowOf(list).getNextStartedActivity());
        assertTrue(store().getLocalThemes().isEmpty());
        assertEquals(0, Preferences.getInstance().getInt("REW35ARD_COUNT", 0));
    }

    /**
     * Both imports succeed, seen by the grid going to 2 and then 3 items, but the reward count
     * stays at 1.
     */
    @Test
    public void onlyTheFirstImportEarnsACoin() throws Exception {
        unlock();
        File first = picture("DCIM/a.png", 480, 800);
        File second = picture("DCIM/b.png", 480, 800);
        ThemeListActivity list = openList();
        RecyclerView grid = list.findViewById(ViewIds.rv_theme);
        returnFromPicker(list, media(first, 1));
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 2);
        returnFromPicker(list, media(second, 1));
        waitFor(() -> grid.getAdapter().getItemCount() == 3);
        assertEquals(1, Preferences.getInstance().getInt("REW35ARD_COUNT", 0));
    }

    @Test
    public void themeListClosesWithoutStoragePermission() {
        // No storage permission is granted here, so the list finishes during setup.
        Activity list = Robolectric.buildActivity(cp3A23.class).setup().get();
        assertTrue(list.isFinishing());
    }

    @Test
    public void deletingACustomThemeThatIsNotAppliedKeepsTheAppliedTheme() {
        // Deleting 1000001 while 1000000 is applied leaves the applied theme as it was.
        deleteInPreview(1000001, 1000000);

        assertEquals(Arrays.asList(1000000L), ids(store().getLocalThemes()));
        assertEquals(1000000, app().getEventStore().getAppliedThemeId());
    }

    /**
     * The button is held down and never released. At 14 s the screen is still open, and after 15.1
     * s it has finished and stored the recording as a theme.
     */
    @Test
    public void recordingStopsByItselfAfter15Seconds() {
        cameras();
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Activity recorder = openRecorder().get();
        long id = 900000 + nextLocalIndex();
        recordedFrame(id);
        press(recorder, MotionEvent.ACTION_DOWN);
        ShadowLooper.idleMainLooper(14, TimeUnit.SECONDS);
        assertFalse(recorder.isFinishing());
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        assertTrue(recorder.isFinishing());
        waitFor(() -> store().findLocalThemeById(id) != null);
    }

    /**
     * Pausing and stopping the screen mid-recording must stop the recorder. It must leave no file
     * sc6c/cus/s/cr.mp4 and store no theme, even after the button is released.
     */
    @Test
    public void leavingTheRecorderWhileRecordingDropsTheRecording() {
        cameras();
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ActivityController<cp3A26> controller = openRecorder();
        press(controller.get(), MotionEvent.ACTION_DOWN);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        controller.pause().stop();
        press(controller.get(), MotionEvent.ACTION_UP);
        idle();

        assertFalse(controller.get().recorder.isRecording());
        assertFalse(new File(ext, "sc6c/cus/s/cr.mp4").exists());
        assertTrue(store().getLocalThemes().isEmpty());
    }

    // ---- helpers ----------------------------------------------------------------------------

    static CP3DApp app() {
        return (CP3DApp) RuntimeEnvironment.getApplication();
    }

    /**
     * Looks up the module registered as "caller6_module" and uses it as a SessionHost.
     */
    static SessionHost caller() {
        return (SessionHost) app().getModule("caller6_module");
    }

    static CallerThemeStore store() {
        return caller().getThemeStore();
    }

    /** The caller module reports the feature unlocked, as the home screen does for a premium user. */
    static void unlock() {
        caller().setPremium(true);
    }

    /**
     * Stores custom themes deleted and kept, applies 1000000 (also the current custom theme) and
     * deletes the first through its preview's delete dialog.
     */
    CustomThemePreviewActivity deleteInPreview(long deleted, long kept) {
        CallerTheme theme = theme(deleted, "image");
        store().addLocalTheme(theme(kept, "image"));
        store().addLocalTheme(theme);
        store().setCustomThemeId(1000000);
        app().getEventStore().setAppliedTheme(1000000);

        CustomThemePreviewActivity preview = openPreview(theme);
        preview.findViewById(ViewIds.iv_delete).performClick();
        dialogView(preview, "DeleteThemeFragment").findViewById(ViewIds.tv_yes).performClick();
        idle();
        return preview;
    }

    /**
     * The theme name is the id plus ".png", which the picker matches against file names. The media
     * path points at the themes folder unless a test replaces it.
     */
    static CallerTheme theme(long id, String mediaType) {
        CallerTheme theme = new CallerTheme();
        theme.setId(id);
        theme.setMediaType(mediaType);
        theme.setThemeName(id + ".png");
        theme.setMediaPath("/sdcard/sc6c/cus/s/" + id + ".mp4");
        theme.setFromType("FROM_LOCAL_IMPORT");
        return theme;
    }

    static ArrayList<Long> ids(ArrayList<CallerTheme> themes) {
        ArrayList<Long> ids = new ArrayList<>();
        for (CallerTheme theme : themes) {
            ids.add(theme.getId());
        }
        return ids;
    }

    static ArrayList<String> paths(ArrayList<Media> medias) {
        ArrayList<String> paths = new ArrayList<>();
        for (Media media : medias) {
            paths.add(media.path);
        }
        return paths;
    }

    /**
     * Grants storage first, because the list finishes at once without it. It then runs the looper
     * once so work posted during setup has run.
     */
    static ThemeListActivity openList() {
        shadowOf(app()).grantPermissions(STORAGE);
        ThemeListActivity list = Robolectric.buildActivity(cp3A23.class).setup().get();
        idle();
        return list;
    }

    static CustomThemePreviewActivity openPreview(CallerTheme theme) {
        Intent intent = new Intent(app(), cp3A22.class).putExtra("EXTRA6_KEY_CALLER_SHOW_ITEM", theme);
        return Robolectric.buildActivity(cp3A22.class, intent).setup().get();
    }

    /** The picker as the theme list starts it, once the media store has delivered its rows. */
    static PickerActivity openPicker(int mode, int maxCount) {
        return openPicker(new Intent(app(), cp3A24.class)
                .putExtra("select6_mode", mode)
                .putExtra("max6_select_size", 180L * 1024 * 1024)
                .putExtra("max6_select_count", maxCount)
                .putExtra("default6_list", new ArrayList<Media>()));
    }

    /**
     * Media rows are loaded after setup, so the wait ends only once a folder exists. The layout
     * then creates the grid's holders for holderOf.
     */
    static PickerActivity openPicker(Intent intent) {
        PickerActivity picker = Robolectric.buildActivity(cp3A24.class, intent).setup().get();
        waitFor(() -> picker.folderAdapter.getCount() > 0);
        layout(picker);
        return picker;
    }

    static int folderIndex(PickerActivity picker, String name) {
        for (int i = 0; i < picker.folderAdapter.getCount(); i++) {
            if (picker.folderAdapter.getItem(i).name.equals(name)) {
                return i;
            }
        }
        throw new AssertionError("no folder " + name);
    }

    /**
     * Finds the file's position in mediaList and returns its holder. The holder is null if that
     * row is not laid out, and an AssertionError is thrown if the file is not listed at all.
     */
    static app.core.MediaAdapter.MediaViewHolder holderOf(PickerActivity picker, String path) {
        RecyclerView grid = picker.findViewById(R.id.recycler_view);
        for (int i = 0; i < picker.mediaAdapter.getItemCount(); i++) {
            if (picker.mediaAdapter.mediaList.get(i).path.equals(path)) {
                return (app.core.MediaAdapter.MediaViewHolder) grid.findViewHolderForAdapterPosition(i);
            }
        }
        throw new AssertionError("not listed: " + path);
    }

    /**
     * Lays out first so a holder exists for the current list, for example right after a folder
     * switch.
     */
    static void tapMedia(PickerActivity picker, String path) {
        layout(picker);
        holderOf(picker, path).image.performClick();
    }

    /** The picker's answer as the system hands it back to the theme list. */
    static void returnFromPicker(ThemeListActivity list, Media... medias) {
        list.pickMedia();
        Intent pickerIntent = shadowOf(list).getNextStartedActivityForResult().intent;
        Intent data = new Intent().putParcelableArrayListExtra("select6_result", new ArrayList<>(Arrays.asList(medias)));
        shadowOf(list).receiveResult(pickerIntent, 19901026, data);
    }

    /**
     * Robolectric's fake surface holder never creates a surface itself, so the test calls
     * surfaceCreated on each registered callback after a layout. Recording needs the surface in
     * this state. The callbacks are copied before looping in case one changes the list.
     */
    static ActivityController<cp3A26> openRecorder() {
        ActivityController<cp3A26> controller = Robolectric.buildActivity(cp3A26.class).setup();
        Activity recorder = controller.get();
        SurfaceView surface = recorder.findViewById(ViewIds.main_surface_view);
        layout(recorder);
        SurfaceHolder holder = surface.getHolder();
        for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf(surface).getFakeSurfaceHolder().getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        return controller;
    }

    /** Holds the record button for two seconds. */
    static void record(Activity recorder) {
        press(recorder, MotionEvent.ACTION_DOWN);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        press(recorder, MotionEvent.ACTION_UP);
    }

    /**
     * Sends one touch event at (10, 10) on the record button. Call it with ACTION_DOWN and then
     * ACTION_UP to make a press.
     */
    static void press(Activity recorder, int action) {
        long now = SystemClock.uptimeMillis();
        recorder.findViewById(ViewIds.main_press_control).dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
    }

    /** The first frame the retriever finds in the recording saved under that id. */
    void recordedFrame(long id) {
        ShadowMediaMetadataRetriever.addFrame(ext + "/sc6c/cus/s/" + id + ".mp4", -1, Bitmap.createBitmap(72, 128, Bitmap.Config.ARGB_8888));
    }

    /** The local index the next recording takes its id from. */
    static int nextLocalIndex() {
        // The same preference file and key the app advances per recording. Read it before
        // recording so the expected id matches the one about to be used.
        return app().getSharedPreferences("CALLER6_PREF", 0).getInt("SHARE6_PREF_KEY_LOCAL_CALLER_INDEX", 0);
    }

    /** A back and a front camera, each able to record in high quality. */
    static void cameras() {
        cameras(Camera.CameraInfo.CAMERA_FACING_BACK, Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    /** Cameras of these facings, ids from 0, each able to record in high quality. */
    static void cameras(int... facings) {
        for (int id = 0; id < facings.length; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facings[id];
            info.orientation = 90;
            ShadowCamera.addCameraInfo(id, info);
            ShadowCamcorderProfile.addProfile(id, CamcorderProfile.QUALITY_HIGH,
                    ShadowCamcorderProfile.createProfile(30, CamcorderProfile.QUALITY_HIGH, 2, 2, 5000000, 30, 1280, 720,
                            3, 96000, 44100, 1));
        }
    }

    /**
     * Runs the looper so the dialog's fragment transaction is committed before the lookup. The
     * assertion names the missing tag if the dialog never showed.
     */
    static View dialogView(FragmentActivity activity, String tag) {
        idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag + " shown", dialog);
        return dialog.getView();
    }

    /** The system's answer to the screen's last permission request. */
    static void answerPermissions(Activity activity, boolean grant) {
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) {
            shadowOf(app()).grantPermissions(request.requestedPermissions);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        idle();
    }

    /** A picture of that size on external storage, listed in the media store. */
    File picture(String relative, int width, int height) throws Exception {
        File file = writePicture(relative, width, height);
        scan(file, MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
        return file;
    }

    /**
     * Writes the file without listing it, so pickerKeepsItsCountAndSizeLimits can scan it with a
     * different size.
     */
    File writePicture(String relative, int width, int height) throws Exception {
        File file = new File(ext, relative);
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    /** A video of that duration on external storage, listed in the media store. */
    File video(String relative, int durationMs) throws Exception {
        // The file holds 2048 zero bytes. Its duration is known only through the media player
        // shadow, keyed by path.
        File file = new File(ext, relative);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[2048]);
        }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
        scan(file, MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO);
        return file;
    }

    /**
     * Increases with every scan, so each file listed later gets a later date_added than the one
     * before.
     */
    static int nextDate = 1000;

    /** What the media scanner records for a new file. */
    static void scan(File file, int mediaType) {
        scan(file, mediaType, file.length());
    }

    /**
     * Inserts one files row through the content resolver, the way a scanner would. The size is
     * given separately so a test can list a file as larger than it is.
     */
    static void scan(File file, int mediaType, long size) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Files.FileColumns.DATA, file.getPath());
        values.put(MediaStore.Files.FileColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Files.FileColumns.DATE_ADDED, nextDate++);
        values.put(MediaStore.Files.FileColumns.MEDIA_TYPE, mediaType);
        values.put(MediaStore.Files.FileColumns.SIZE, size);
        app().getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);
    }

    static Media media(File file, int mediaType) {
        return new Media(file.getPath(), file.getName(), 1, mediaType, file.length(), 1, file.getParentFile().getName());
    }

    /**
     * Measures and lays out the whole window at exactly 1080 by 1920 after running the looper.
     * Without it, RecyclerViews create no child views or holders.
     */
    static void layout(Activity activity) {
        idle();
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for at most 20 s of real time. */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            Thread.yield();
        }
        assertTrue("condition not reached in time", condition.getAsBoolean());
    }

    /**
     * The media store's files table, as Android's media provider answers it for the columns the
     * app reads.
     */
    public static class MediaStoreProvider extends ContentProvider {
        SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // SQLiteDatabase.create(null) makes an in-memory database, so each test starts with an
            // empty table until tearDown closes it.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT,"
                    + " date_added INTEGER, media_type INTEGER, _size INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return db.query("files", projection, selection, args, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return ContentUris.withAppendedId(uri, db.insert("files", null, values));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return db.delete("files", selection, args);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return db.update("files", values, selection, args);
        }
    }
}
