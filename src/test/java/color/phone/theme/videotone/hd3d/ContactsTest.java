/*
 * Drives the contacts theme screen end to end in Robolectric against a fake contacts provider that
 * serves the twelve PEOPLE rows. Each test opens the screen with a CallerTheme in the
 * "EXTRA_KEY_THEME" extra and answers its READ_CONTACTS request. It then waits, by running the
 * main looper, until the list has an adapter and a first row. Rows are tapped to check contacts,
 * and "Set" is pressed. The assertions then read the app's event store for the numbers saved under
 * the theme and for the applied theme. The helpers at the end are shared: open, grant and
 * waitForList must run in that order before any row can be found.
 */
package color.phone.theme.videotone.hd3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.CP3DApp;
import com.cp3A18;
import com.cp3.cp3A22;
import com.cp3.cp3A23;
import com.tool.bean.CallerTheme;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.core.IndexBar;
import app.core.ThemeContactsActivity;
import app.core.ViewIds;

/**
 * The per-contact theme screen (com.cp3A18) over the phone's contacts, which the test puts in a
 * contacts provider registered under Android's contacts authority.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
    /** id, name, number, photo: in the provider's (unsorted) order. */
    static final Object[][] PEOPLE = {
            {7L, "Wendy Park", "+1 555-0107", null},
            {2L, "Bob Stone", "+1 555-0102", null},
            {1L, "Anna Berg", "+1 555-0101", "photo"},
            {4L, "Dan Fox", "+1 555-0104", null},
            {3L, "Carla Diaz", "+1 555-0103", null},
            {5L, "Eve Hart", "+1 555-0105", null},
            {6L, "Frank Ito", "+1 555-0106", null},
            {9L, "Gina Jones", "+1 555-0109", null},
            {10L, "Hugo Klein", "+1 555-0110", null},
            {11L, "Ivy Lang", "+1 555-0111", null},
            {12L, "Jack Moss", "+1 555-0112", null},
            {8L, "Zoe Quinn", "+1 555-0108", null},
    };

    /**
     * Taken from Robolectric's application in putContacts. Its event store is where the screen
     * writes its results and where tests seed stored contacts or an applied theme.
     */
    CP3DApp app;

    /**
     * Registers PhoneContacts under the contacts authority before each test, so every query the
     * screen makes through the content resolver reaches PEOPLE.
     */
    @Before
    public void putContacts() {
        app = (CP3DApp) RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
    }

    @After
    public void endProcess() {
        Statics.reset();
    }

    /**
     * The provider returns PEOPLE unsorted, yet Anna is at position 0 and Bob at 1, so the screen
     * orders rows by name. The number is shown with its spaces removed, e.g. "+1 555-0101" becomes
     * "+15550101". Anna is the only person with photo bytes, so her image view is the one that
     * gets a drawable.
     */
    @Test
    public void asksForContactsAndListsThemWithNumberAndPhoto() {
        ThemeContactsActivity screen = open(theme(20001));
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertEquals(Arrays.asList("android.permission.READ_CONTACTS"), Arrays.asList(request.requestedPermissions));
        grant(screen, request);

        RecyclerView list = waitForList(screen);
        assertEquals(PEOPLE.length, list.getAdapter().getItemCount());
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Anna Berg", ((TextView) first.findViewById(R.id.un)).getText().toString());
        assertEquals("+15550101", ((TextView) first.findViewById(R.id.ur)).getText().toString());
        ImageView photo = first.findViewById(R.id.g0);
        // The photo is loaded after the row is bound, so the test polls the looper instead of
        // checking the drawable at once.
        waitFor(() -> photo.getDrawable() != null);
        assertEquals("Bob Stone", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.un)).getText().toString());
    }

    /**
     * Bob has no photo row, so his avatar must be the resource R.drawable.he. After the bound
     * contact's number is set to null and the row rebound, the screen still shows "+15550102",
     * which the screen can only have got by looking the number up again.
     */
    @Test
    public void rowsWithoutPhotoShowTheDefaultAvatarAndAMissingNumberIsRead() {
        ThemeContactsActivity screen = openWithContacts(theme(20001));
        RecyclerView list = screen.findViewById(R.id.qc);
        ImageView bob = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.g0);
        assertEquals(R.drawable.he, shadowOf(bob.getDrawable()).getCreatedFromResId());

        screen.contacts.get(1).setNumber(null);
        list.getAdapter().notifyItemChanged(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("+15550102", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ur)).getText().toString());
    }

    /**
     * In name order Wendy sits at index 10 (12 - 2), and she is not laid out until the index bar
     * is touched.
     */
    @Test
    public void indexBarScrollsToTheLetter() {
        ThemeContactsActivity screen = openWithContacts(theme(20001));
        RecyclerView list = screen.findViewById(R.id.qc);
        int wendy = PEOPLE.length - 2;
        assertNull("Wendy is below the screen", list.findViewHolderForAdapterPosition(wendy));

        IndexBar bar = (IndexBar) ((ViewGroup) screen.findViewById(R.id.i1)).getChildAt(0);
        // The bar is taken to have 26 equal letter cells. The middle of cell 22, counting A as 0,
        // is the letter W. With a bar 2600 px high, for example, y = 2600 * 22.5 / 26 = 2250.
        float y = bar.getHeight() * (22 + 0.5f) / 26;
        touch(bar, MotionEvent.ACTION_DOWN, y);
        shadowOf(Looper.getMainLooper()).idle();
        TextView letter = screen.findViewById(R.id.uf);
        assertEquals(View.VISIBLE, letter.getVisibility());
        assertEquals("W", letter.getText().toString());
        assertNotNull("Wendy is on screen", list.findViewHolderForAdapterPosition(wendy));

        // Lifting the finger at the same y hides the letter bubble again.
        touch(bar, MotionEvent.ACTION_UP, y);
        assertEquals(View.GONE, letter.getVisibility());
    }

    /**
     * Rows 1 and 3 in name order are Bob and Dan, so the set label counts 2 and their numbers are
     * stored. The stored numbers are sorted because the store's list order is not asserted. The
     * lookup by "+1 555-0104", written with spaces, still finds the theme.
     */
    @Test
    public void setStoresTheThemeForTheChosenNumbers() {
        ThemeContactsActivity screen = openWithContacts(theme(20001));
        RecyclerView list = screen.findViewById(R.id.qc);
        tapRow(list, 1);
        tapRow(list, 3);
        TextView set = screen.findViewById(R.id.v4);
        assertEquals("Set (2)", set.getText().toString());

        set.performClick();
        assertEquals(Arrays.asList("+15550102", "+15550104"), sorted(app.getEventStore().getContacts(20001)));
        assertEquals(20001, app.getEventStore().getThemeIdForNumber("+1 555-0104"));
        assertEquals("the theme is applied when none was", 20001, app.getEventStore().getAppliedThemeId());
        Dialog result = ShadowDialog.getLatestDialog();
        assertTrue("the result dialog", result.isShowing());
        // The result dialog's text is checked only after 5 s of looper time have passed.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(app.getString(R.string.hr), ((TextView) result.findViewById(R.id.v6)).getText().toString());

        result.findViewById(R.id.h4).performClick();
        assertFalse(result.isShowing());
        assertTrue(screen.isFinishing());
    }

    /**
     * A custom image theme with a real PNG goes through the theme list, whose position 1 is the
     * first theme after the add cell. It then goes through the custom preview and its contact
     * button, and on to this screen. This shows that the theme reaches the contacts screen intact
     * through the intent and is stored for Anna's number.
     */
    @Test
    public void customThemePreviewOpensTheScreenThroughTheBus() throws Exception {
        File picture = new File(app.getFilesDir(), "mine.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            out.write(photoBytes());
        }
        CallerTheme mine = theme(1000001);
        mine.setMediaType("image");
        mine.setMediaPath(picture.getPath());
        app.getCallerModule().getThemeStore().addLocalTheme(mine);

        // Only read storage is granted here, enough for the list screen to stay open and show the
        // theme.
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
        Activity themes = Robolectric.buildActivity(cp3A23.class).setup().get();
        RecyclerView grid = themes.findViewById(ViewIds.rv_theme);
        shadowOf(Looper.getMainLooper()).idle();
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent previewIntent = PreviewTest.waitForStarted(themes, cp3A22.class.getName());
        Activity preview = Robolectric.buildActivity(cp3A22.class, previewIntent).setup().get();
        preview.findViewById(ViewIds.iv_contact).performClick();

        Intent contacts = PreviewTest.waitForStarted(preview, "com.cp3A18");
        assertEquals(1000001, ((CallerTheme) contacts.getSerializableExtra("EXTRA_KEY_THEME")).getId());
        ThemeContactsActivity screen = Robolectric.buildActivity(cp3A18.class, contacts).setup().get();
        grant(screen, shadowOf(screen).getLastRequestedPermission());
        tapRow(waitForList(screen), 0);
        ((TextView) screen.findViewById(R.id.v4)).performClick();
        assertEquals(1000001, app.getEventStore().getThemeIdForNumber("+15550101"));
    }

    // ---- rules

    @Test
    public void setKeepsTheAppliedThemeWhenThereIsOne() {
        // An already applied theme 20002 must survive setting 20001 for one contact. The
        // per-number theme is still 20001.
        app.getEventStore().setAppliedTheme(20002);
        ThemeContactsActivity screen = openWithContacts(theme(20001));
        tapRow(screen.findViewById(R.id.qc), 0);
        screen.findViewById(R.id.v4).performClick();
        assertEquals(20001, app.getEventStore().getThemeIdForNumber("+15550101"));
        assertEquals(20002, app.getEventStore().getAppliedThemeId());
    }

    /**
     * Bob (row 1) and Wendy (row 10) are saved before opening, so both come back checked and the
     * label counts 2. Unchecking both changes the label to R.string.he. Pressing it then clears
     * the theme's contact list and the per-number entry, which reads back as 0.
     */
    @Test
    public void storedContactsComeBackCheckedAndUncheckingAllClearsThem() {
        app.getEventStore().saveContacts(20001, Arrays.asList("+15550102", "+15550107"));
        ThemeContactsActivity screen = openWithContacts(theme(20001));
        TextView set = screen.findViewById(R.id.v4);
        assertEquals("Set (2)", set.getText().toString());
        RecyclerView list = screen.findViewById(R.id.qc);
        assertTrue(((android.widget.CheckBox) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cu)).isChecked());

        tapRow(list, 1);
        // Wendy's row is off screen until scrolled to and the looper run, so
        // findViewHolderForAdapterPosition would return null without these two lines.
        list.scrollToPosition(PEOPLE.length - 2);
        shadowOf(Looper.getMainLooper()).idle();
        tapRow(list, PEOPLE.length - 2);
        assertEquals(app.getString(R.string.he), set.getText().toString());
        set.performClick();
        assertTrue(app.getEventStore().getContacts(20001).isEmpty());
        assertEquals(0, app.getEventStore().getThemeIdForNumber("+15550102"));
    }

    /**
     * A denied result must leave the list without an adapter and show the R.string.hj toast. The
     * toast is read after 1 s of looper time.
     */
    @Test
    public void deniedContactsPermissionShowsNoList() {
        ThemeContactsActivity screen = open(theme(20001));
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(app.getString(R.string.hj), ShadowToast.getTextOfLatestToast());
        assertNull(((RecyclerView) screen.findViewById(R.id.qc)).getAdapter());
    }

    // ---- helpers

    static CallerTheme theme(long id) {
        CallerTheme theme = new CallerTheme();
        theme.setId(id);
        theme.setTitle("Theme " + id);
        theme.setType("free");
        theme.setResType("video");
        return theme;
    }

    /** Opened as the preview screen opens it, with the theme in EXTRA_KEY_THEME. */
    ThemeContactsActivity open(CallerTheme theme) {
        Intent intent = new Intent(app, cp3A18.class);
        intent.putExtra("EXTRA_KEY_THEME", theme);
        return Robolectric.buildActivity(cp3A18.class, intent).setup().get();
    }

    /**
     * Opens the screen, grants its last permission request and waits for the first row. Every test
     * that taps rows right away needs this order.
     */
    ThemeContactsActivity openWithContacts(CallerTheme theme) {
        ThemeContactsActivity screen = open(theme);
        grant(screen, shadowOf(screen).getLastRequestedPermission());
        waitForList(screen);
        return screen;
    }

    /**
     * Polls until the adapter is set and row 0 has a view holder. The adapter alone is not enough,
     * since rows exist only after a layout pass.
     */
    static RecyclerView waitForList(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.qc);
        waitFor(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(0) != null);
        return list;
    }

    static void tapRow(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.qa).performClick();
    }

    /**
     * Builds one touch event at the view's horizontal middle and the given y, dispatches it
     * directly to the view and recycles it. Each call is a separate gesture step, such as DOWN or
     * UP.
     */
    static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, view.getWidth() / 2f, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Grants at application level so later permission checks pass. It then reports the result as
     * an array of zeros, which is PackageManager.PERMISSION_GRANTED for every requested
     * permission.
     */
    static void grant(Activity activity, ShadowActivity.PermissionsRequest request) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);
    }

    static void waitFor(BooleanSupplier condition) {
        PreviewTest.waitFor(condition);
    }

    /**
     * Copies before sorting so the caller's list, possibly the store's own, is left as it was.
     */
    static List<String> sorted(List<String> values) {
        List<String> copy = new ArrayList<>(values);
        java.util.Collections.sort(copy);
        return copy;
    }

    /**
     * Reads the whole test resource in 1 KB chunks until read returns -1. The same bytes are used
     * as a contact photo and as a custom theme picture.
     */
    static byte[] photoBytes() throws Exception {
        try (InputStream in = ContactsTest.class.getResourceAsStream("/preview/files/20001.png")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    /**
     * The phone's contacts as the contacts provider serves them: the contacts table, the phone
     * rows (selected by "contact_id=N") and each contact's photo.
     */
    public static class PhoneContacts extends QueryProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            List<String> path = uri.getPathSegments();
            List<Object[]> rows = new ArrayList<>();
            String[] columns;
            if (path.size() == 1 && "contacts".equals(path.get(0))) {
                columns = new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME,
                        ContactsContract.Contacts.HAS_PHONE_NUMBER};
                for (Object[] person : PEOPLE) {
                    // Every contact reports HAS_PHONE_NUMBER as 1, so the screen always goes on to
                    // query phone rows.
                    rows.add(new Object[]{person[0], person[1], 1});
                }
            } else if (path.size() == 2 && "phones".equals(path.get(1))) {
                columns = new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                        ContactsContract.CommonDataKinds.Phone.NUMBER};
                for (Object[] person : PEOPLE) {
                    // A null selection returns every phone. Otherwise spaces are removed before
                    // matching, so "contact_id = 2" selects Bob. A selection in any other form,
                    // such as one using "?" arguments, matches nothing.
                    if (selection == null || selection.replace(" ", "").equals("contact_id=" + person[0])) {
                        rows.add(new Object[]{person[0], person[2]});
                    }
                }
            } else if (path.size() == 3 && "photo".equals(path.get(2))) {
                columns = new String[]{ContactsContract.Contacts.Photo.PHOTO};
                for (Object[] person : PEOPLE) {
                    // The contact id is the second path segment. Only a person whose photo field
                    // is non-null gets a row, so the others get an empty cursor.
                    if (String.valueOf(person[0]).equals(path.get(1)) && person[3] != null) {
                        try {
                            rows.add(new Object[]{photoBytes()});
                        } catch (Exception e) {
                            throw new IllegalStateException(e);
                        }
                    }
                }
            } else {
                return null;
            }
            // Columns are served in the order the caller asks. A requested column this table lacks
            // is filled with null. For example, the projection {NUMBER, "type"} gives {"+1
            // 555-0101", null} for Anna.
            String[] shown = projection != null ? projection : columns;
            MatrixCursor cursor = new MatrixCursor(shown);
            for (Object[] row : rows) {
                Object[] values = new Object[shown.length];
                for (int i = 0; i < shown.length; i++) {
                    int at = Arrays.asList(columns).indexOf(shown[i]);
                    values[i] = at < 0 ? null : row[at];
                }
                cursor.addRow(values);
            }
            return cursor;
        }
    }
}
