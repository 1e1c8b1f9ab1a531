/*
 * Robolectric tests of the incoming-call screen driven the way telecom drives it. ring() binds
 * InCallServiceImpl, hands it an adapter that records each request as text in telecomCalls, adds a
 * call, then builds the VideoCallActivity the service started and returns its CallView. Later
 * state changes go through telecom.updateCall using the same call id "c1". The tests check which
 * theme plays (through the MediaPlayers recorded in players), what is shown for the caller, and
 * what the buttons ask telecom to do. The "jobs" tests cover the normal call flow and the "rules"
 * tests cover theme choice and edge cases.
 */
package color.phone.theme.videotone.hd3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.telecom.Call;
import android.telecom.InCallService;
import android.telecom.ParcelableCall;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.CP3DApp;
import com.InCallServiceImpl;
import com.bumptech.glide.Glide;
import com.android.internal.telecom.IInCallAdapter;
import com.android.internal.telecom.IInCallService;
import com.tool.bean.CallerTheme;

import app.core.CallView;
import app.core.VideoCallActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The incoming-call screen as the phone's in-call service: telecom binds com.InCallServiceImpl,
 * hands it its adapter and adds a call; the service opens VideoCallActivity with CallView, whose
 * buttons reach telecom through the adapter.
 */
@RunWith(RobolectricTestRunner.class)
public class InCallTest {

    /**
     * Spaced and prefixed on purpose. The screen shows only its digits, "15550100", which is also
     * what the Contacts provider matches.
     */
    private static final String NUMBER = "+1 555 0100";

    private CP3DApp app;
    /** What the screen asked telecom to do, in order. */
    private final List<String> telecomCalls = new ArrayList<>();
    /**
     * Every MediaPlayer created during a test, in creation order. playing() reads the last one.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    /**
     * The service's binder as returned by onBind. Tests use it to push call updates after ring().
     */
    private IInCallService telecom;
    /** The number of the call telecom reports. */
    private String number;

    @Before
    public void setUp() {
        app = (CP3DApp) RuntimeEnvironment.getApplication();
        // Gives every data source default media info, so any file the screen sets is accepted by
        // the shadow player.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    @After
    public void tearDown() {
        Statics.reset();
        // Tears down the Glide singleton so that loads from one test do not reach the next.
        Glide.tearDown();
    }

    // ---- jobs ----

    @Test
    public void ringingCallShowsTheThemeSetForTheCaller() throws Exception {
        app.getEventStore().setAppliedTheme(120);
        // The contact number is formatted differently from NUMBER, so it must match by digits and
        // not by exact text.
        app.getEventStore().saveContacts(130, Collections.singletonList("+1 555-0100"));

        CallView view = ring(NUMBER);

        assertEquals(source(130), playing());
        assertTrue(players.get(0).isLooping());
        // The theme preview loops, and its left volume of 0 shows it plays muted.
        assertEquals(0f, shadowOf(players.get(0)).getLeftVolume(), 0f);
        assertEquals(View.VISIBLE, view.findViewById(R.id.left).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.right).getVisibility());
    }

    @Test
    public void ringingCallShowsTheCallersNumberNameAndPhoto() throws Exception {
        // Registers the fake provider under the contacts authority, so lookups by number and photo
        // queries reach Contacts.
        Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);

        CallView view = ring(NUMBER);

        assertEquals("15550100", text(view, R.id.ut));
        assertEquals("Ann Smith", text(view, R.id.us));
        ImageView avatar = view.findViewById(R.id.gy);
        assertEquals(View.VISIBLE, avatar.getVisibility());
        // The photo path goes from the phone lookup's PHOTO_URI to the photo query, which returns
        // a PNG.
        assertTrue(showsPhoto(avatar));
    }

    @Test
    public void answerAnswersTheCallAndShowsTheConnectedControls() throws Exception {
        CallView view = ring(NUMBER);

        view.findViewById(R.id.right).performClick();

        // "c1" is the id that call() gives every call.
        assertEquals(Collections.singletonList("answer c1"), telecomCalls);
        assertEquals(View.GONE, view.findViewById(R.id.right).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.hx).getVisibility());
    }

    @Test
    public void declineHangsUpAndClosesTheScreen() throws Exception {
        CallView view = ring(NUMBER);

        view.findViewById(R.id.left).performClick();

        assertEquals(Collections.singletonList("disconnect c1"), telecomCalls);
        assertTrue(((VideoCallActivity) view.getContext()).isFinishing());
    }

    @Test
    public void endButtonOfAnActiveCallHangsUpAndClosesTheScreen() throws Exception {
        CallView view = connected();

        view.findViewById(R.id.dp).performClick();

        assertEquals(Collections.singletonList("disconnect c1"), telecomCalls);
        assertTrue(((VideoCallActivity) view.getContext()).isFinishing());
    }

    @Test
    public void speakerButtonTurnsTheSpeakerOnAndOff() throws Exception {
        CallView view = connected();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        View speaker = view.findViewById(R.id.h5);

        speaker.performClick();
        assertTrue(audio.isSpeakerphoneOn());
        // Drawable dz marks the button as on and dy as off.
        assertEquals(R.drawable.dz, shadowOf(speaker.getBackground()).getCreatedFromResId());

        speaker.performClick();
        assertFalse(audio.isSpeakerphoneOn());
        assertEquals(R.drawable.dy, shadowOf(speaker.getBackground()).getCreatedFromResId());
    }

    @Test
    public void holdButtonHoldsTheCallAndTakesItOffHold() throws Exception {
        CallView view = connected();

        View hold = view.findViewById(R.id.gp);
        hold.performClick();
        assertEquals(R.drawable.dz, shadowOf(hold.getBackground()).getCreatedFromResId());
        // Telecom reports the hold first. Only then is the next click expected to send unhold
        // rather than another hold.
        telecom.updateCall(call(Call.STATE_HOLDING));
        idle();
        hold.performClick();

        assertEquals(Arrays.asList("hold c1", "unhold c1"), telecomCalls);
        assertEquals(R.drawable.dy, shadowOf(hold.getBackground()).getCreatedFromResId());
    }

    @Test
    public void dialPadSendsTheKeysAsDtmfTonesAndClearDeletesOne() throws Exception {
        CallView view = connected();
        view.findViewById(R.id.gi).performClick();
        View pad = view.findViewById(R.id.vf);
        assertEquals(View.VISIBLE, pad.getVisibility());

        pad.findViewById(R.id.five).performClick();
        pad.findViewById(R.id.pound).performClick();
        // Each key sends a tone start followed at once by a stop, and appends the key to the
        // result text.
        assertEquals(Arrays.asList("dtmf 5", "dtmf stop", "dtmf #", "dtmf stop"), telecomCalls);
        assertEquals("5#", text(pad, R.id.tv_result));

        // The clear key reacts to touch events, so it is pressed with tap() instead of
        // performClick.
        tap(pad.findViewById(R.id.iv_clear));
        assertEquals("5", text(pad, R.id.tv_result));
        tap(pad.findViewById(R.id.iv_clear));
        assertEquals("", text(pad, R.id.tv_result));
    }

    @Test
    public void dialPadFoldsAwayAndItsEndKeyHangsUp() throws Exception {
        CallView view = connected();
        view.findViewById(R.id.gi).performClick();
        View pad = view.findViewById(R.id.vf);

        pad.findViewById(R.id.iv_fold).performClick();
        // The fold takes time to finish, so 1 s of looper time passes before the pad is checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, pad.getVisibility());

        view.findViewById(R.id.gi).performClick();
        assertEquals(View.VISIBLE, pad.getVisibility());
        pad.findViewById(R.id.iv_end_call).performClick();
        assertEquals(Collections.singletonList("disconnect c1"), telecomCalls);
        assertTrue(((VideoCallActivity) view.getContext()).isFinishing());
    }

    @Test
    public void callThatBecomesActiveShowsTheConnectedControlsAndTheTimer() throws Exception {
        CallView view = ring(NUMBER);
        // Advancing 5 s after ringing means a timer started at ring time would fail base >=
        // connectedAt. The base must be set when the call turns active.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        long connectedAt = SystemClock.elapsedRealtime();

        telecom.updateCall(call(Call.STATE_ACTIVE));
        idle();

        assertEquals(View.GONE, view.findViewById(R.id.left).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.right).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.hx).getVisibility());
        long base = ((Chronometer) view.findViewById(R.id.chronometer)).getBase();
        assertTrue(base >= connectedAt && base <= SystemClock.elapsedRealtime());
    }

    @Test
    public void callEndedByTheOtherSideClosesTheScreen() throws Exception {
        CallView view = connected();

        telecom.updateCall(call(Call.STATE_DISCONNECTED));
        idle();

        assertTrue(((VideoCallActivity) view.getContext()).isFinishing());
        // A call ended by the other side closes the screen without sending disconnect.
        assertTrue(telecomCalls.isEmpty());
    }

    @Test
    public void aCallAlreadyActiveWhenTheScreenOpensShowsTheConnectedControlsWithoutThePreview() throws Exception {
        CallView view = ring(NUMBER, Call.STATE_ACTIVE);

        assertEquals(View.VISIBLE, view.findViewById(R.id.hx).getVisibility());
        // No preview player is created when the call is already active on arrival.
        assertNull(view.videoView.getPlayer());
    }

    @Test
    public void aWithheldNumberShowsNoNumberAndTheFallbackName() throws Exception {
        // A null number gives the call no handle at all.
        CallView view = ring(null);

        assertEquals("", text(view, R.id.ut));
        assertEquals("Unknown number", text(view, R.id.us));
    }

    @Test
    public void theScreenOpenedWithNoCurrentCallShowsTheAnswerButtons() {
        // Built with no call added, so there is no current call to read state from.
        VideoCallActivity activity = Robolectric.buildActivity(VideoCallActivity.class).setup().get();

        assertEquals(View.VISIBLE, activity.callView.findViewById(R.id.right).getVisibility());
    }

    // ---- rules ----

    @Test
    public void withoutAThemeForTheCallerTheAppliedThemeShows() throws Exception {
        app.getEventStore().setAppliedTheme(120);
        // The contact's number differs from NUMBER, so the applied theme 120 plays.
        app.getEventStore().saveContacts(130, Collections.singletonList("5550199"));

        ring(NUMBER);

        assertEquals(source(120), playing());
    }

    @Test
    public void theContactsThemeShowsForTheirNumberInNationalForm() throws Exception {
        app.getEventStore().setAppliedTheme(120);
        // Stored in international form, the call arrives in national form with a leading 0, and
        // the two must count as the same number.
        app.getEventStore().saveContacts(130, Collections.singletonList("+442079460018"));

        ring("02079460018");

        assertEquals(source(130), playing());
    }

    @Test
    public void withNoThemeAppliedTheBuiltInThemeShows() throws Exception {
        ring(NUMBER);

        // With nothing applied and no contact theme, theme 10002 plays.
        assertEquals(source(10002), playing());
    }

    @Test
    public void anAppliedFrontCameraThemePlaysItsFileInTheTextureView() throws Exception {
        ownTheme(800001, "video", "/front.mp4");
        app.getEventStore().setAppliedTheme(800001);

        CallView view = ring(NUMBER);

        // A local video theme plays its own file path.
        assertEquals(DataSource.toDataSource(app, Uri.fromFile(new java.io.File("/front.mp4"))), playing());
        assertTrue(view.videoView.isStarted());
    }

    @Test
    public void aCallersDeletedThemeFallsBackToTheAppliedThemesFile() throws Exception {
        ownTheme(800001, "video", "/front.mp4");
        app.getEventStore().setAppliedTheme(800001);
        // 800002 was never added as a theme, so the contact's choice has nothing to load and the
        // applied theme is used.
        app.getEventStore().saveContacts(800002, Collections.singletonList(NUMBER));

        ring(NUMBER);

        assertEquals(DataSource.toDataSource(app, Uri.fromFile(new java.io.File("/front.mp4"))), playing());
    }

    @Test
    public void aCallersDeletedThemeFallsBackToTheApplied3dTheme() throws Exception {
        listTheme(140, "3d");
        app.getEventStore().setAppliedTheme(140);
        app.getEventStore().saveContacts(800002, Collections.singletonList(NUMBER));

        CallView view = ring(NUMBER);

        // A 3d theme is drawn by a GLSurfaceView in ig, so no MediaPlayer is created.
        assertTrue(((FrameLayout) view.findViewById(R.id.ig)).getChildAt(0) instanceof GLSurfaceView);
        assertTrue(players.isEmpty());
    }

    @Test
    public void aCallersOwnVideoThemePlaysInItsOwnMode() throws Exception {
        ownTheme(800001, "video", "/front.mp4");
        ownTheme(1000002, "video", "/own.mp4");
        app.getEventStore().setAppliedTheme(800001);
        app.getEventStore().saveContacts(1000002, Collections.singletonList(NUMBER));

        CallView view = ring(NUMBER);

        // The caller's own video plays on the surfaceView; the textureView used for the applied
        // one stays null.
        assertNull(view.videoView.textureView);
        assertNotNull(view.videoView.surfaceView);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPictureThemeShowsItsPicture() throws Exception {
        String picture = app.getCacheDir() + "/own.png";
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            // Writes a 4×4 PNG to the cache directory as the picture theme's file.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ownTheme(1000001, "image", picture);
        app.getEventStore().saveContacts(1000001, Collections.singletonList(NUMBER));

        CallView view = ring(NUMBER);

        assertTrue(players.isEmpty());
        assertNotNull(view.videoView.surfaceView.bitmap);
    }

    @Test
    public void aThreeDThemeIsDrawnMovingWithTheTilt() throws Exception {
        SensorManager sensors = rotationSensor();
        listTheme(140, "3d");
        app.getEventStore().setAppliedTheme(140);

        CallView view = ring(NUMBER);

        assertTrue(((FrameLayout) view.findViewById(R.id.ig)).getChildAt(0) instanceof GLSurfaceView);
        assertTrue(players.isEmpty());
        // The screen registers its orientationSensor with the rotation vector sensor that
        // rotationSensor() added.
        assertTrue(shadowOf(sensors).hasListener(view.orientationSensor));
    }

    @Test
    public void aFakeThemeIsDrawnMovingWithTheTiltUntilAnswered() throws Exception {
        SensorManager sensors = rotationSensor();
        listTheme(150, "fake");
        app.getEventStore().saveContacts(150, Collections.singletonList(NUMBER));

        CallView view = ring(NUMBER);
        assertTrue(((FrameLayout) view.findViewById(R.id.ig)).getChildAt(0) instanceof GLSurfaceView);
        assertTrue(shadowOf(sensors).hasListener(view.orientationSensor));

        view.findViewById(R.id.right).performClick();
        // Answering unregisters the sensor listener.
        assertFalse(shadowOf(sensors).hasListener(view.orientationSensor));
    }

    @Test
    public void callerModeTwoSwapsAnswerAndDecline() throws Exception {
        // With the mode toggled, the left button shows drawable iw and answers instead of
        // declining.
        app.toggleCallerMode();
        CallView view = ring(NUMBER);

        assertEquals(R.drawable.iw, shadowOf(((ImageView) view.findViewById(R.id.left)).getDrawable()).getCreatedFromResId());
        view.findViewById(R.id.left).performClick();

        assertEquals(Collections.singletonList("answer c1"), telecomCalls);
    }

    @Test
    public void anUnknownNumberShowsTheFallbackNameAndAvatar() throws Exception {
        CallView view = ring(NUMBER);

        assertEquals("Unknown number", text(view, R.id.us));
        // h7 is the default avatar. showsPhoto also compares against it.
        assertEquals(R.drawable.h7, shadowOf(((ImageView) view.findViewById(R.id.gy)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theTimerKeepsRunningWhenTheCallComesBackFromHold() throws Exception {
        CallView view = connected();
        long connectedAt = ((Chronometer) view.findViewById(R.id.chronometer)).getBase();
        // Advances 3 s so that a restarted timer would have a different base.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        telecom.updateCall(call(Call.STATE_HOLDING));
        // Both updates are queued before one idle, so the screen handles HOLDING then ACTIVE in
        // order.
        telecom.updateCall(call(Call.STATE_ACTIVE));
        idle();

        assertEquals(connectedAt, ((Chronometer) view.findViewById(R.id.chronometer)).getBase());
    }

    @Test
    public void aConnectingCallShowsOnlyTheEndButton() throws Exception {
        CallView view = ring(NUMBER);

        telecom.updateCall(call(Call.STATE_CONNECTING));
        idle();

        // While connecting, the answer button is gone and the end button both hangs up and closes
        // the screen.
        assertEquals(View.GONE, view.findViewById(R.id.right).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.end).getVisibility());
        view.findViewById(R.id.end).performClick();
        assertEquals(Collections.singletonList("disconnect c1"), telecomCalls);
        assertTrue(((VideoCallActivity) view.getContext()).isFinishing());
    }

    // ---- helpers ----

    /**
     * A catalogue theme in the list that the home screen loaded in an earlier run of the app: this
     * process starts with an empty list.
     */
    private void listTheme(long id, String resType) {
        CallerTheme theme = new CallerTheme();
        theme.setId(id);
        theme.setResType(resType);
        // Sets a resource count of 2.
        theme.setResourceCount(2);
        // Sets the list and then calls reset on the loader.
        app.getCallerModule().getThemeLoader().setThemes(Collections.singletonList(theme));
        app.getCallerModule().getThemeLoader().reset();
    }

    /** The device's rotation vector sensor. */
    private SensorManager rotationSensor() {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // The sensor must be added before ring(), because the screen looks it up while it opens.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR));
        return sensors;
    }

    private void ownTheme(long id, String mediaType, String path) {
        CallerTheme theme = new CallerTheme();
        theme.setId(id);
        theme.setMediaType(mediaType);
        theme.setMediaPath(path);
        // Stored as a local theme under the id given, with its media type and path.
        app.getCallerModule().getThemeStore().addLocalTheme(theme);
    }

    private CallView connected() throws Exception {
        CallView view = ring(NUMBER);
        // Moves the ringing call to active and lets the screen switch to the connected controls.
        telecom.updateCall(call(Call.STATE_ACTIVE));
        idle();
        return view;
    }

    /**
     * Whether the avatar comes to show a picture other than the default avatar, running the main
     * looper for at most 10 s of real time while Glide decodes it in the background.
     */
    static boolean showsPhoto(ImageView avatar) {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(60);
        // Polls until a drawable is set or time runs out. Thread.yield gives Glide's background
        // threads a chance to decode.
        while (avatar.getDrawable() == null && System.nanoTime() < end) {
            ShadowLooper.idleMainLooper();
            Thread.yield();
        }
        return avatar.getDrawable() != null && shadowOf(avatar.getDrawable()).getCreatedFromResId() != R.drawable.h7;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private DataSource source(long themeId) {
        return DataSource.toDataSource(app, app.getCallerComponent().getFileUri(themeId));
    }

    private DataSource playing() {
        // The newest player is the one whose source the screen last set.
        return shadowOf(players.get(players.size() - 1)).getDataSource();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap: a press and a release at once. */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // Both events share one timestamp, so the view sees an immediate press and release at 0,0.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        idle();
    }

    /** Telecom binds the service, hands it the adapter and adds a ringing call from the number. */
    private CallView ring(String number) throws Exception {
        return ring(number, Call.STATE_RINGING);
    }

    /** The same for a call that telecom adds in the state given; a null number is withheld. */
    private CallView ring(String number, int state) throws Exception {
        Intent bind = new Intent(InCallService.SERVICE_INTERFACE);
        // Builds the service with the in-call action, as telecom binds it, and wraps its binder in
        // the IInCallService interface.
        InCallServiceImpl service = Robolectric.buildService(InCallServiceImpl.class, bind).create().get();
        telecom = IInCallService.Stub.asInterface(service.onBind(bind));
        // Default handles every other adapter call; only the overridden ones are recorded, with
        // the call id, or the digit for tones.
        telecom.setInCallAdapter(new IInCallAdapter.Default() {
            @Override
            public void answerCall(String callId, int videoState) {
                telecomCalls.add("answer " + callId);
            }

            @Override
            public void disconnectCall(String callId) {
                telecomCalls.add("disconnect " + callId);
            }

            @Override
            public void holdCall(String callId) {
                telecomCalls.add("hold " + callId);
            }

            @Override
            public void unholdCall(String callId) {
                telecomCalls.add("unhold " + callId);
            }

            @Override
            public void playDtmfTone(String callId, char digit) {
                telecomCalls.add("dtmf " + digit);
            }

            @Override
            public void stopDtmfTone(String callId) {
                telecomCalls.add("dtmf stop");
            }
        });
        // Must be set before call(state) builds the handle.
        this.number = number;
        // Adding the call makes the service start VideoCallActivity. The recorded start intent is
        // then used to build that activity here.
        telecom.addCall(call(state));
        idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoCallActivity.class.getName(), started.getComponent().getClassName());
        VideoCallActivity activity = Robolectric.buildActivity(VideoCallActivity.class, started).setup().get();
        // The CallView is the first child of the qa frame.
        return (CallView) ((FrameLayout) activity.findViewById(R.id.qa)).getChildAt(0);
    }


    private ParcelableCall call(int state) {
        // Every call uses id "c1" and the incoming direction. The handle is a tel: URI, or null
        // for a withheld number, and the list fields are set to empty lists.
        return new ParcelableCall.ParcelableCallBuilder().setId("c1").setState(state)
                .setHandle(number == null ? null : Uri.fromParts("tel", number, null)).setCallDirection(Call.Details.DIRECTION_INCOMING)
                .setCannedSmsResponses(new ArrayList<>()).setChildCallIds(new ArrayList<>())
                .setConferenceableCallIds(new ArrayList<>()).createParcelableCall();
    }

    /**
     * The contacts provider, answering as Android's does: a phone lookup by number, and the
     * photo of a contact (contacts/#/photo).
     */
    public static class Contacts extends QueryProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            List<String> path = uri.getPathSegments();
            // A phone lookup matches when its number has the digits 15550100 once non-digits are
            // stripped. Any other number gets null, so it reads as unknown.
            if (path.size() == 2 && "phone_lookup".equals(path.get(0))
                    && "15550100".equals(path.get(1).replaceAll("\\D", ""))) {
                MatrixCursor cursor = new MatrixCursor(projection);
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    switch (projection[i]) {
                        // _ID 7 matches the contact id in the photo URI that the lookup returns
                        // next.
                        case ContactsContract.PhoneLookup._ID: row[i] = 7L; break;
                        case ContactsContract.PhoneLookup.DISPLAY_NAME: row[i] = "Ann Smith"; break;
                        case ContactsContract.PhoneLookup.PHOTO_URI:
                            row[i] = "content://com.android.contacts/contacts/7/photo"; break;
                        default: row[i] = null;
                    }
                }
                cursor.addRow(row);
                return cursor;
            }
            // The photo query for contact 7 answers with the PNG bytes of a 4×4 bitmap in the
            // PHOTO column.
            if (Arrays.asList("contacts", "7", "photo").equals(path)) {
                MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.Contacts.Photo.PHOTO});
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
                cursor.addRow(new Object[]{png.toByteArray()});
                return cursor;
            }
            // Any other URI gets no cursor.
            return null;
        }
    }
}
