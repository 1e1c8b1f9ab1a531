package scratch;

import com.CP3DApp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import java.io.File;
import server.CatalogueServer;
import app.core.*;

@RunWith(RobolectricTestRunner.class)
public class ScratchTest {
    @Test
    public void fetch() throws Exception {
        CP3DApp app = (CP3DApp) RuntimeEnvironment.getApplication();
        CatalogueServer catalogue = new CatalogueServer(new File("src/test/resources/wallpaper"), CatalogueServer.DEFAULT_PACKAGE);
        catalogue.start(0);
        System.setProperty("catalogue.url", catalogue.getBaseUrl()); System.out.println("DIR " + catalogue.folder.getAbsolutePath() + " " + new File(catalogue.folder, "lists/aab726ab_theme_wallpaper.json").isFile());
        try {
            String s = new ThemeSource().fetch(app, "aab726ab_theme_wallpaper");
            System.out.println("GOT " + s.length());
            Object r = ResultTask.invoke(app.getWallpaperModule().themeDownloader, WallpaperLoader.FETCH_DOWNLOADS, "aab726ab_theme_wallpaper");
            System.out.println("DATA " + app.getWallpaperModule().getThemeStore().getThemeData().length());
            Object l = ResultTask.invoke(app.getWallpaperModule().themeDownloader, WallpaperLoader.LOAD_THEMES);
            System.out.println("LIST " + l);
        } catch (Throwable t) { t.printStackTrace(System.out); }
        catalogue.stop();
    }
}
