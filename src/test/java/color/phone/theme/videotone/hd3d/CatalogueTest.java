package color.phone.theme.videotone.hd3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.CP3DApp;
import com.bumptech.glide.Glide;
import com.cp3A10;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.core.MainActivity;
import app.core.SettingsFragment;
import app.core.ThemeFragment;
import app.core.ThemeSource;
import server.CatalogueServer;

/**
 * The theme and wallpaper catalogue (issue 3): the home screen loads both lists from the
 * catalogue server and shows them with their preview images; taps open the preview screens;
 * without the server the stored lists are shown.
 */
@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {
    static final File FOLDER = new File("src/test/resources/catalogue");

    CatalogueServer server;

    @Before
    public void startServer() throws Exception {
        server = new CatalogueServer(FOLDER, CatalogueServer.DEFAULT_PACKAGE);
        server.start(0);
        System.setProperty(ThemeSource.URL_PROPERTY, server.getBaseUrl());
    }

    @After
    public void stopServer() {
        System.clearProperty(ThemeSource.URL_PROPERTY);
        server.stop();
        Glide.tearDown();
    }

    @Test
    public void homeScreenShowsCatalogueWithPreviews() {
        MainActivity home = Robolectric.buildActivity(cp3A10.class).setup().get();
        RecyclerView themes = list(home, 0);
        RecyclerView wallpapers = list(home, 1);
        await("both lists shown", () -> themes.getChildCount() == 2 && wallpapers.getChildCount() == 1);

        assertEquals("Neon Wave", ((TextView) themes.getChildAt(0).findViewById(R.id.theme_title)).getText().toString());
        assertEquals("Aurora", ((TextView) themes.getChildAt(1).findViewById(R.id.theme_title)).getText().toString());
        await("preview images shown", () -> image(themes.getChildAt(0), R.id.theme_preview)
                && image(themes.getChildAt(1), R.id.theme_preview)
                && image(wallpapers.getChildAt(0), R.id.fk) && image(wallpapers.getChildAt(0), R.id.fn));
    }

    static RecyclerView list(MainActivity home, int page) {
        return home.fragments.get(page).recyclerView;
    }

    static boolean image(View item, int id) {
        return ((ImageView) item.findViewById(id)).getDrawable() != null;
    }

    static void await(String what, BooleanSupplier done) {
        long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(20);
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
