/*
 * Robolectric tests drive the wallpaper flow against a local catalogue server that setUp starts
 * and publishes through the catalogue.url system property. Each test builds the home activity and
 * taps a grid cell to get the page's intent. It then either builds the page itself or goes through
 * openDownloaded, which runs the download service by hand because Robolectric only records started
 * services. With the choreographer paused, idleUntil moves the main looper on in 16 ms frames
 * until a condition holds. Applied wallpapers are told apart by bitmap width: 72 for a package's
 * 1.jpg, 90 for its 2.jpg.
 */
package color.phone.theme.videotone.hd3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.CP3DApp;
import com.cp3A10;
import com.cp3A30;
import com.cp3ServiceSub;
import com.google.android.gms.ads.AdActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import app.core.MainActivity;
import app.core.Purchase;
import app.core.WallpaperFragment;
import app.core.WallpaperItem;
import server.CatalogueServer;

/**
 * The wallpapers: the home screen's wallpaper cells and the wallpaper page that loads a pair
 * (downloading its package), swaps it, applies it to the home and lock screens and keeps a locked
 * one behind the rewarded unlock or premium. The catalogue (src/test/resources/wallpaper) holds a
 * free pair and a locked pro pair; each package's 1.jpg is 72x128 and its 2.jpg 90x160.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    /**
     * Catalogue ids of the free pair and the locked pro pair; the tests cast them to int wherever
     * the event store is asked.
     */
    private static final long FREE = 30001;
    private static final long LOCKED_PRO = 30002;

    private CP3DApp app;
    private CatalogueServer catalogue;
    private WallpaperManager wallpaperManager;

    @Before
    public void setUp() throws Exception {
        app = (CP3DApp) RuntimeEnvironment.getApplication();
        wallpaperManager = WallpaperManager.getInstance(app);
        // The page's pulse and shimmer animate for ever: frames come only as the test moves time on.
        ShadowChoreographer.setPaused(true);
        catalogue = new CatalogueServer(new File("src/test/resources/wallpaper"), CatalogueServer.DEFAULT_PACKAGE);
        catalogue.start(0);
        // Set after start because the base URL exists only once the server runs; every test builds
        // its activities after this, so they all see it.
        System.setProperty("catalogue.url", catalogue.getBaseUrl());
    }

    @After
    public void tearDown() {
        // Statics are cleared before the server stops, so a failing stop still leaves the next
        // test a fresh process state.
        Statics.reset();
        // The paused flag is static, so it is undone here or frames would stay frozen for later
        // test classes.
        ShadowChoreographer.setPaused(false);
        System.clearProperty("catalogue.url");
        catalogue.stop();
    }

    @Test
    public void homeScreenWallpaperCellsShowTheirPairAndOpenTheWallpaperPage() {
        MainActivity home = Robolectric.buildActivity(cp3A10.class).setup().get();
        RecyclerView grid = wallpaperGrid(home);
        View free = grid.findViewHolderForAdapterPosition(0).itemView;
        View pro = grid.findViewHolderForAdapterPosition(1).itemView;
        // The cell's three image views fill later than the grid itself, so they are waited for
        // first; on the free cell fv may be INVISIBLE or GONE, and only VISIBLE fails.
        idleUntil(() -> drawn(free, R.id.fd) && drawn(free, R.id.fk) && drawn(free, R.id.fn), () -> "the cell's pictures load");
        assertNotEquals(View.VISIBLE, free.findViewById(R.id.fv).getVisibility());
        assertEquals("a locked paid wallpaper carries its badge", View.VISIBLE, pro.findViewById(R.id.fv).getVisibility());

        free.performClick();
        // The click only queues the start: the shadow hands back the intent without launching the
        // page.
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(cp3A30.class.getName(), open.getComponent().getClassName());
        assertEquals(FREE, open.getLongExtra("EXTRA_KEY_WALLPAPER", -1));
    }

    @Test
    public void wallpaperPageDownloadsThePackageAndShowsThePair() {
        cp3A30 page = openDownloaded(openFromHome(FREE));
        // The package unpacks into the caller component's directory as id_1.jpg and id_2.jpg, here
        // 30001_1.jpg and 30001_2.jpg.
        File dir = new File(app.getCallerComponent().getDirectoryPath());
        assertTrue(new File(dir, FREE + "_1.jpg").isFile());
        assertTrue(new File(dir, FREE + "_2.jpg").isFile());
        View root = page.getWindow().getDecorView();
        idleUntil(() -> drawn(root, R.id.fk) && drawn(root, R.id.fn), () -> "the pair shows");
        // The latest dialog is the page's download progress; it must have been dismissed once the
        // pair shows.
        assertFalse("the download progress closes", ShadowDialog.getLatestDialog().isShowing());
        // cm is the control the other tests click to apply and ha the one they click to swap; both
        // appear for a free, downloaded pair.
        assertEquals(View.VISIBLE, page.findViewById(R.id.cm).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.ha).getVisibility());
    }

    @Test
    public void applySetsHomeAndLockWallpapersThroughTheStepGuide() {
        cp3A30 page = openDownloaded(openFromHome(FREE));
        page.findViewById(R.id.cm).performClick();
        // The guide container shows straight after the click, before any wallpaper is set.
        assertEquals("the step guide shows", View.VISIBLE, page.findViewById(R.id.layout_setting_theme_container).getVisibility());

        // Unswapped, home gets 1.jpg (72 wide) and lock gets 2.jpg (90 wide).
        awaitWallpapers(72, 90);
        // decoded with the default options of the app's Glide module (app.base.CustomGlideModule)
        assertEquals(Bitmap.Config.RGB_565, shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM).getConfig());
        assertEquals(FREE, app.getWallpaperModule().getAppliedWallpapers().getCurrentWallpaperId());
        // r1 turning VISIBLE marks the end of the guide; the apply control is then left disabled.
        idleUntil(() -> page.findViewById(R.id.r1).getVisibility() == View.VISIBLE, () -> "the guide completes");
        assertFalse(page.findViewById(R.id.cm).isEnabled());
    }

    @Test
    public void swapSendsEachPictureToTheOtherScreen() {
        cp3A30 page = openDownloaded(openFromHome(FREE));
        page.findViewById(R.id.ha).performClick();
        // The swap is recorded at once in the event store under the id narrowed to int.
        assertTrue(app.getEventStore().isSwapped((int) FREE));
        View switcher = page.findViewById(R.id.ik);
        assertEquals(View.VISIBLE, switcher.getVisibility());
        // The switcher stays up until its j2 view goes GONE; apply is clicked only after that.
        idleUntil(() -> switcher.findViewById(R.id.j2).getVisibility() == View.GONE, () -> "the switch completes");

        page.findViewById(R.id.cm).performClick();
        // Swapped, the widths flip: home 90 from 2.jpg, lock 72 from 1.jpg.
        awaitWallpapers(90, 72);
    }

    /**
     * Native graphics mode gives this test real bitmap pixels and encoding.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void onMiuiTheLockScreenPictureOfASwappedPairGoesToTheGallery() {
        // The Xiaomi manufacturer sends the app down its MIUI branch.
        ShadowBuild.setManufacturer("Xiaomi");
        cp3A30 page = openDownloaded(openFromHome(FREE));
        // Toggling the store directly swaps with no switcher to wait for.
        app.getEventStore().toggleSwap((int) FREE);
        page.findViewById(R.id.cm).performClick();
        // get() fails the test if no media scan broadcast was sent.
        Intent scan = shadowOf(app).getBroadcastIntents().stream()
                .filter(sent -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(sent.getAction())).findFirst().get();
        // Swapped, the lock screen's picture is 1.jpg, so the scanned file is 30001_1.jpg.
        assertEquals(FREE + "_1.jpg", scan.getData().getLastPathSegment());
    }

    @Test
    public void localWallpaperOpensWithoutADownload() {
        Intent open = openFromHome(FREE);
        ((WallpaperItem) app.getWallpaperModule().getThemeStore().getTheme(FREE)).local = true;
        shadowOf(app).clearStartedServices();
        cp3A30 page = Robolectric.buildActivity(cp3A30.class, open).setup().get();
        // No idling: a local wallpaper's files are ready straight after setup, and no download
        // service is started.
        assertNotNull(page.getPresenter().getFiles());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void packageThatWillNotOpenIsFetchedAgainOnlyOnce() {
        Intent open = openFromHome(FREE);
        // A directory named 30001_1.jpg stands where the picture should be, so the package on disk
        // cannot be opened and the page fetches it.
        new File(app.getCallerComponent().getDirectoryPath(), FREE + "_1.jpg").mkdirs();
        shadowOf(app).clearStartedServices();
        Robolectric.buildActivity(cp3A30.class, open).setup();
        // The first request comes from setup and the second is the refetch; each is run through
        // the download service by hand.
        for (int fetch = 0; fetch < 2; fetch++) {
            idleUntil(() -> shadowOf(app).peekNextStartedService() != null, () -> "the page asks for the package");
            Robolectric.buildService(cp3ServiceSub.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        }
        // Three seconds of wall time in 16 ms frames give a third request the chance to appear
        // before asserting that none did.
        for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        assertNull("no third fetch", shadowOf(app).getNextStartedService());
    }

    @Test
    public void lockedWallpaperAppliesOnlyAfterTheRewardedUnlock() {
        cp3A30 page = openDownloaded(openFromHome(LOCKED_PRO));
        // While locked, the apply control is not VISIBLE and i3 is; after the unlock both flip.
        assertNotEquals("no apply while locked", View.VISIBLE, page.findViewById(R.id.cm).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.i3).getVisibility());

        View unlock = page.findViewById(R.id.cn);
        // The unlock control is enabled only once the rewarded ad is ready, so it is waited for
        // before the click.
        idleUntil(unlock::isEnabled, () -> "the rewarded ad gets ready");
        // Earlier starts are cleared so that the next one read is the ad's.
        shadowOf(app).clearNextStartedActivities();
        unlock.performClick();
        Intent ad = shadowOf(app).getNextStartedActivity();
        assertEquals("the rewarded ad shows", AdActivity.class.getName(), ad.getComponent().getClassName());
        // watched to its end and closed
        Robolectric.buildActivity(AdActivity.class, ad).setup().pause().stop().destroy();
        idleUntil(() -> page.findViewById(R.id.cm).getVisibility() == View.VISIBLE, () -> "the watched ad unlocks it");
        // The unlock is kept in the event store's ids, again under the int id.
        assertTrue(app.getEventStore().getIds().contains((int) LOCKED_PRO));
        assertEquals(View.GONE, page.findViewById(R.id.i3).getVisibility());
    }

    @Test
    public void premiumOpensLockedWallpapers() {
        // The purchase (state 1, purchased) is delivered before the page opens, so premium is
        // already known when the page decides the lock.
        app.billingClient.deliverPurchase(new Purchase("premium-token", 1));
        cp3A30 page = openDownloaded(openFromHome(LOCKED_PRO));
        assertEquals(View.VISIBLE, page.findViewById(R.id.cm).getVisibility());
        assertNotEquals(View.VISIBLE, page.findViewById(R.id.i3).getVisibility());
    }

    @Test
    public void reopenedAppliedWallpaperNeedsNoDownloadAndASwapReappliesIt() {
        Intent open = openFromHome(FREE);
        // Applied once unswapped, so the reopened page starts from home 72, lock 90.
        openDownloaded(open).findViewById(R.id.cm).performClick();
        awaitWallpapers(72, 90);

        shadowOf(app).clearStartedServices();
        cp3A30 again = Robolectric.buildActivity(cp3A30.class, open).setup().get();
        // Opening from disk is waited for, and no download service may have been started for it.
        idleUntil(() -> again.getPresenter().getFiles() != null, () -> "the package on disk is opened");
        assertNull("no second download", shadowOf(app).getNextStartedService());

        // On an applied wallpaper the swap click reapplies at once, with no apply click: the
        // widths flip to 90 / 72.
        again.findViewById(R.id.ha).performClick();
        awaitWallpapers(90, 72);
    }

    @Test
    public void failedDownloadClosesTheProgressAndOffersNoApply() {
        Intent open = openFromHome(FREE);
        // Stopping the catalogue's own server makes the download fail; tearDown still calls
        // catalogue.stop afterwards.
        catalogue.server.stop(0);
        shadowOf(app).clearStartedServices();
        cp3A30 page = Robolectric.buildActivity(cp3A30.class, open).setup().get();
        // The progress is showing right after setup, before any download has run.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Robolectric.buildService(cp3ServiceSub.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);

        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), () -> "the progress closes");
        assertNull(page.getPresenter().getFiles());
        assertNotEquals(View.VISIBLE, page.findViewById(R.id.cm).getVisibility());

        // opened again, the failed download is asked for once
        shadowOf(app).clearStartedServices();
        Robolectric.buildActivity(cp3A30.class, open).setup();
        assertNotNull(shadowOf(app).getNextStartedService());
        assertNull(shadowOf(app).getNextStartedService());
    }

    /**
     * Opens the home screen and taps the wallpaper's cell; returns the intent it starts.
     */
    private Intent openFromHome(long id) {
        MainActivity home = Robolectric.buildActivity(cp3A10.class).setup().get();
        // FREE maps to cell 0 and every other id to cell 1, so the grid must list the pairs in
        // that order.
        wallpaperGrid(home).findViewHolderForAdapterPosition(id == FREE ? 0 : 1).itemView.performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    /**
     * Opens the wallpaper page and hands its download request to the app's download service, as
     * Android would; returns once the package is downloaded and unpacked.
     */
    private cp3A30 openDownloaded(Intent open) {
        // Cleared first so the only service recorded is the page's download request.
        shadowOf(app).clearStartedServices();
        cp3A30 page = Robolectric.buildActivity(cp3A30.class, open).setup().get();
        Intent download = shadowOf(app).getNextStartedService();
        assertNotNull("the page asks the download service for the package", download);
        // startCommand(0, 1) passes flags 0 and start id 1, as a first start would.
        Robolectric.buildService(cp3ServiceSub.class, download).create().startCommand(0, 1);
        idleUntil(() -> page.getPresenter().getFiles() != null, () -> "the package is downloaded and unpacked");
        return page;
    }

    private static RecyclerView wallpaperGrid(MainActivity home) {
        // The wallpaper fragment is the home activity's second fragment.
        WallpaperFragment fragment = (WallpaperFragment) home.fragments.get(1);
        // Two bound children match the catalogue's two pairs; on timeout the message gives how
        // many items the fragment holds.
        idleUntil(() -> fragment.recyclerView != null && fragment.recyclerView.getChildCount() == 2,
                () -> "the wallpaper grid fills; it holds " + fragment.items.size());
        return fragment.recyclerView;
    }

    /**
     * Waits until the home screen has the picture of the given width and the lock screen the other.
     */
    private void awaitWallpapers(int homeWidth, int lockWidth) {
        idleUntil(() -> width(WallpaperManager.FLAG_SYSTEM) == homeWidth && width(WallpaperManager.FLAG_LOCK) == lockWidth,
                () -> "home " + width(WallpaperManager.FLAG_SYSTEM) + " / lock " + width(WallpaperManager.FLAG_LOCK)
                        + ", want " + homeWidth + " / " + lockWidth);
    }

    private int width(int which) {
        Bitmap bitmap = shadowOf(wallpaperManager).getBitmap(which);
        // An unset screen reads as 0, which never equals a wanted width, so the wait goes on.
        return bitmap == null ? 0 : bitmap.getWidth();
    }

    private static boolean drawn(View root, int id) {
        // Throws ClassCastException if the id is not an ImageView.
        return ((ImageView) root.findViewById(id)).getDrawable() != null;
    }

    /**
     * Runs the main looper, a frame at a time, until the condition holds (bounded).
     */
    static void idleUntil(BooleanSupplier condition, Supplier<String> what) {
        // A 60 s wall-clock bound, checked before each step, turns a hang into a failure naming
        // what was awaited.
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out: " + what.get());
            }
            // Moves the paused main looper's clock 16 ms, about one frame, running the tasks and
            // frames due by then.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            // Yielding lets other threads move on between frames, since they run in wall time, not
            // looper time.
            Thread.yield();
        }
    }
}
