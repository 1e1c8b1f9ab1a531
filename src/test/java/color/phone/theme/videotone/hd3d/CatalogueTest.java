/*
 * Runs the home screen cp3A10 against a CatalogueServer that serves JSON fixtures from
 * src/test/resources/catalogue, then checks the theme and wallpaper lists, their images, the tabs
 * and the screens a tap opens. Each test starts the server and points ThemeSource's URL property
 * at it; stopServer undoes both and tears Glide down. The list helpers read the RecyclerView of a
 * page's fragment, and await idles the main looper until a condition holds. Other tests put
 * encoded lists straight into the caches to check that they decode only with the app package's
 * key, and call ThemeOrganizer directly.
 */
package color.phone.theme.videotone.hd3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.CP3DApp;
import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.cp3A10;
import com.cp3A14;
import com.cp3A30;
import com.tool.bean.CallerTheme;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.core.AdRegistry;
import app.core.CallerThemeSync;
import app.core.MainActivity;
import app.core.WallpaperFragment;
import app.core.ThemeItem;
import app.core.ThemeOrganizer;
import app.core.ThemeSource;
import app.core.WallpaperItem;
import server.CatalogueServer;

/**
 * The theme and wallpaper catalogue (issue 3): the home screen loads both lists from the
 * catalogue server and shows them with their preview images; taps open the preview screens;
 * without the server the stored lists are shown.
 */
@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {
    /**
     * Resolved against the working directory of the test run; holds the lists/ fixtures that
     * list(String) reads.
     */
    static final File FOLDER = new File("src/test/resources/catalogue");

    CatalogueServer server;

    @Before
    public void startServer() throws Exception {
        // DEFAULT_PACKAGE picks the key the app itself decodes with; the cipher test builds a
        // second server with another package to get data the app must reject.
        server = new CatalogueServer(FOLDER, CatalogueServer.DEFAULT_PACKAGE);
        server.start(0);
        // Set before any activity is built, because the home screen fetches from this URL as it
        // starts.
        System.setProperty(ThemeSource.URL_PROPERTY, server.getBaseUrl());
    }

    @After
    public void stopServer() {
        Statics.reset();
        System.clearProperty(ThemeSource.URL_PROPERTY);
        // Null when a test has already stopped the server itself, as the stored-catalogue test
        // does.
        if (server != null) {
            server.stop();
        }
        // Glide keeps a process-wide instance, so tearing it down keeps one test's image loads out
        // of the next.
        Glide.tearDown();
    }

    @Test
    public void homeScreenShowsCatalogueWithPreviews() {
        MainActivity home = Robolectric.buildActivity(cp3A10.class).setup().get();
        RecyclerView themes = list(home, 0);
        RecyclerView wallpapers = list(home, 1);
        // The fixtures give two themes and one wallpaper; child views are counted, so the wait
        // ends only once the items are laid out.
        await("both lists shown", () -> themes.getChildCount() == 2 && wallpapers.getChildCount() == 1);

        assertEquals("Neon Wave", ((TextView) themes.getChildAt(0).findViewById(R.id.theme_title)).getText().toString());
        assertEquals("Aurora", ((TextView) themes.getChildAt(1).findViewById(R.id.theme_title)).getText().toString());
        // Images load asynchronously, so each ImageView is polled for a drawable; the wallpaper
        // item has two image views, fk and fn, and both must be filled.
        await("preview images shown", () -> image(themes.getChildAt(0), R.id.theme_preview)
                && image(themes.getChildAt(1), R.id.theme_preview)
                && image(wallpapers.getChildAt(0), R.id.fk) && image(wallpapers.getChildAt(0), R.id.fn));

        TabLayout tabs = home.findViewById(R.id.sb);
        for (int i = 0; i < 2; i++) {
            View tab = tabs.getTabAt(i).getCustomView();
            // Tab 0 is themes and tab 1 wallpapers; each custom tab view holds its title in sc and
            // a Lottie icon in s_, whose composition loads asynchronously and is therefore
            // awaited.
            assertEquals(home.getString(i == 0 ? R.string.catalogue_tab_themes : R.string.catalogue_tab_wallpapers),
                    ((TextView) tab.findViewById(R.id.sc)).getText().toString());
            LottieAnimationView icon = tab.findViewById(R.id.s_);
            await("tab icon " + i, () -> icon.getComposition() != null);
        }
    }

    @Test
    public void tappingThemeOpensPreview() {
        MainActivity home = Robolectric.buildActivity(cp3A10.class).setup().get();
        RecyclerView themes = list(home, 0);
        await("themes shown", () -> themes.getChildCount() == 2);
        // Empties the activities started during setup, so the next started activity is the one the
        // tap opens.
        drainStarted(home);

        themes.getChildAt(0).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(cp3A14.class.getName(), started.getComponent().getClassName());
        // The first fixture theme has id 20001 and travels as a serialized CallerTheme extra.
        assertEquals(20001, ((CallerTheme) started.getSerializableExtra("EXTRA_KEY_CALLER_SHOW_ITEM")).getId());
    }

    @Test
    public void tappingWallpaperOpensWallpaperScreen() {
        MainActivity home = Robolectric.buildActivity(cp3A10.class).setup().get();
        RecyclerView wallpapers = list(home, 1);
        await("wallpapers shown", () -> wallpapers.getChildCount() == 1);
        drainStarted(home);

        ((TabLayout) home.findViewById(R.id.sb)).getTabAt(1).view.performClick();
        // The tab click moves the ViewPager through posted work, hence the idle before the current
        // item is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewPager) home.findViewById(R.id.w4)).getCurrentItem());
        wallpapers.getChildAt(0).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(cp3A30.class.getName(), started.getComponent().getClassName());
        assertEquals(30001, started.getLongExtra("EXTRA_KEY_WALLPAPER", 0));
        // The tab index is expected to be 0 even though the pager is on page 1; position 0 is the
        // first item of the list.
        assertEquals(0, started.getIntExtra("EXTRA_KEY_TAB_INDEX", -1));
        assertEquals(0, started.getIntExtra("EXTRA_KEY_POSITION", -1));
    }

    @Test
    public void unreachableServerShowsStoredCatalogue() throws Exception {
        CP3DApp app = (CP3DApp) RuntimeEnvironment.getApplication();
        // Each encoded fixture goes into a preferences file under a key of the same name: scc_lib
        // holds caller themes and scc_theme_lib wallpapers.
        store(app, "scc_lib", server.encode(list("aab726ab_theme_caller")));
        store(app, "scc_theme_lib", server.encode(list("aab726ab_theme_wallpaper")));
        // Stopped before the home screen is built, so every fetch fails and only the stored lists
        // can fill the pages.
        server.stop();
        server = null;

        MainActivity home = Robolectric.buildActivity(cp3A10.class).setup().get();
        RecyclerView themes = list(home, 0);
        RecyclerView wallpapers = list(home, 1);
        await("stored lists shown", () -> themes.getChildCount() == 2 && wallpapers.getChildCount() == 1);
        assertEquals("Neon Wave", ((TextView) themes.getChildAt(0).findViewById(R.id.theme_title)).getText().toString());
        // Reads the wallpaper page's own item list, whose first item must be the fixture's id
        // 30001.
        assertEquals(30001, ((WallpaperFragment) home.fragments.get(1)).items.get(0).getId());
    }

    @Test
    public void catalogueCipherRoundTripsOnlyWithTheAppsKey() throws Exception {
        CP3DApp app = (CP3DApp) RuntimeEnvironment.getApplication();
        CallerThemeSync sync = app.getCallerModule().provider.getCallerThemeSync();
        store(app, "scc_lib", server.encode(list("aab726ab_theme_caller")));
        List<CallerTheme> themes = sync.loadCachedThemes();
        assertEquals(2, themes.size());
        assertEquals("Neon Wave", themes.get(0).getTitle());
        // The second theme's URL is the server's base URL plus files/20002.zip, because
        // list(String) replaced ${base} in the fixture.
        assertEquals(server.getBaseUrl() + "files/20002.zip", themes.get(1).getDownloadUrl());

        CatalogueServer other = new CatalogueServer(FOLDER, "com.other.app");
        // Data encoded for com.other.app is saved through the app's own stores. The caller path
        // then yields null while the wallpaper path yields an empty list, so callers meet two
        // forms of failure.
        app.getCallerModule().getThemeStore().saveCallerConfig(other.encode(list("aab726ab_theme_caller")));
        assertNull(sync.loadCachedThemes());
        app.getWallpaperModule().getThemeStore().saveThemeData(other.encode(list("aab726ab_theme_wallpaper")));
        assertTrue(app.getWallpaperModule().themeDownloader.loadThemes().isEmpty());
    }

    @Test
    public void themeOrganizerInterleavesByVideoWithFakesAfterFirst() {
        List<CallerTheme> input = Arrays.asList(theme(1, "image"), theme(2, "fake"), theme(3, "3d"),
                theme(4, "video"), theme(5, "video"), theme(6, "fake"), theme(7, "image"));
        // organizeThemes returns true and stores its result in the app's caller config, which is
        // read back rather than taken from the input.
        assertTrue(ThemeOrganizer.organizeThemes(input));
        List<Long> ids = new ArrayList<>();
        for (CallerTheme theme : CP3DApp.getInstance().getCallerConfig().getThemes()) {
            ids.add(theme.getId());
        }
        // Expected: video 4 first, then fakes 6 and 2, then 3 (3d), 1 (image), the other video 5
        // and image 7.
        assertEquals(Arrays.asList(4L, 6L, 2L, 3L, 1L, 5L, 7L), ids);
    }

    @Test
    public void flaggedWallpapersAreLeftOutWhenTheAdModuleFilters() {
        CP3DApp app = CP3DApp.getInstance();
        AdRegistry.getInstance().filterEnabled = true;
        WallpaperItem kept = new WallpaperItem();
        WallpaperItem flagged = new WallpaperItem();
        flagged.filter = true;
        // One plain item and one with filter=true; with filterEnabled set on the shared
        // AdRegistry, only the plain one is stored, and sortAndApply still returns true.
        assertTrue(ThemeOrganizer.sortAndApply(app, Arrays.<ThemeItem>asList(kept, flagged)));
        assertEquals(Arrays.asList(kept), app.getWallpaperModule().getThemeStore().getWallpapers());
    }

    static CallerTheme theme(long id, String resType) {
        CallerTheme theme = new CallerTheme();
        theme.setId(id);
        theme.setResType(resType);
        return theme;
    }

    String list(String type) throws Exception {
        // The fixture bytes are read as UTF-8, and every ${base} becomes this run's server URL, so
        // links point at the port actually in use.
        return new String(Files.readAllBytes(new File(FOLDER, "lists/" + type + ".json").toPath()), "UTF-8")
                .replace("${base}", server.getBaseUrl());
    }

    static void store(CP3DApp app, String name, String data) {
        // File and key share the name; commit writes synchronously, so the value is in place
        // before the next step reads it.
        app.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putString(name, data).commit();
    }

    static void drainStarted(Activity activity) {
        // Each call takes one started activity off the shadow's queue; the loop ends when it
        // returns null.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // what the start opened
        }
    }

    static RecyclerView list(MainActivity home, int page) {
        // Page 0 is the themes fragment and page 1 the wallpapers fragment, in the order of
        // home.fragments.
        return home.fragments.get(page).recyclerView;
    }

    static boolean image(View item, int id) {
        return ((ImageView) item.findViewById(id)).getDrawable() != null;
    }

    static void await(String what, BooleanSupplier done) {
        // nanoTime is monotonic, so clock changes can't shorten or stretch the 60 s limit; unlike
        // BackgroundTest.idleUntil, this idles before each check.
        long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(60);
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            assertTrue("timed out: " + what, System.nanoTime() < deadline);
            Thread.yield();
        }
    }
}
