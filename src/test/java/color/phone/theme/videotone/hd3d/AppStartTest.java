/*
 * Serves the sample catalogue from src/test/resources/catalogue through CatalogueServer and points
 * ThemeSource at it with a system property. It then follows the launch intent through the launcher
 * activity to com.cp3A10. The intent that activity queues builds cp3A10, and its tabs, theme list
 * and ads are awaited before saveScreen renders it. The property is cleared and the server stopped
 * only after the picture is written.
 */
package color.phone.theme.videotone.hd3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.core.MainActivity;
import app.core.ThemeSource;

import com.CP3DApp;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import server.CatalogueServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Boots the app as the launcher does: the Application from the manifest, the launcher activity,
 * the splash, then the home screen it opens with the sample catalogue of the stub server. Saves a
 * picture of the home screen under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @After
    public void endProcess() {
        Statics.reset();
    }

    @Test
    public void launcherReachesHomeScreen() throws Exception {
        CatalogueServer server = new CatalogueServer(new File("src/test/resources/catalogue"), CatalogueServer.DEFAULT_PACKAGE);
        server.start(0);
        // The property is set before any activity exists and cleared at the end of the test.
        System.setProperty(ThemeSource.URL_PROPERTY, server.getBaseUrl());
        CP3DApp app = (CP3DApp) RuntimeEnvironment.getApplication();
        // The five named modules must already be registered on the application before anything
        // starts.
        assertNotNull(app.getModule("a2d6_od25412le"));
        assertNotNull(app.getModule("caller6_module"));
        assertNotNull(app.getModule("data_module"));
        assertNotNull(app.getModule("wallpaper_module"));
        assertNotNull(app.getModule("logger_module"));

        // The launch intent comes from the manifest's launcher entry and its class is loaded
        // reflectively, so the test follows whatever activity the manifest declares.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Advances the paused main looper's clock by 13 seconds, running every task due in that
        // span, delayed posts included.
        ShadowLooper.idleMainLooper(13, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Other started activities are skipped until com.cp3A10 comes up; next is null if it never
        // does.
        while (next != null && !"com.cp3A10".equals(next.getComponent().getClassName())) {
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertNotNull("the splash opens the home screen", next);
        assertTrue(splash.isFinishing());

        Activity home = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        TabLayout tabs = home.findViewById(R.id.sb);
        assertEquals(2, tabs.getTabCount());
        assertNotNull(home.findViewById(R.id.w4));
        // Two children match the catalogue's two themes, and the second row must show its
        // theme_preview image before the ad checks run.
        RecyclerView themes = CatalogueTest.list((MainActivity) home, 0);
        CatalogueTest.await("the catalogue's themes with their pictures",
                () -> themes.getChildCount() == 2 && CatalogueTest.image(themes.getChildAt(1), R.id.theme_preview));
        ViewGroup listAd = ((MainActivity) home).fragments.get(0).getView().findViewById(R.id.layout_ad_container);
        ViewGroup banner = home.findViewById(R.id.hq);
        CatalogueTest.await("the list's ad and the banner", () -> listAd.getChildCount() > 0 && banner.getChildCount() > 0);
        saveScreen(home, new File("target/home.png"));
        System.clearProperty(ThemeSource.URL_PROPERTY);
        server.stop();
    }

    static void saveScreen(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The decor view is measured and laid out at exactly 1080×1920 by hand, because drawing
        // needs a size. With GraphicsMode NATIVE, the draw produces real pixels.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // mkdirs creates target/ when it is missing. PNG is lossless, so the quality value 100 is
        // ignored.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
