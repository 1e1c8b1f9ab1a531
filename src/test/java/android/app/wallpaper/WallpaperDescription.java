// Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 (SDK 36) class in its method
// signatures, and the SDK 35 android-all has no such class, so WallpaperManager cannot even be
// loaded under Robolectric (robolectric/robolectric#11520: "shadow public signature using type only
// present in newer SDK"; a Gradle build hides it by putting the compile SDK on the test class path).
// This declares the class, with the one member the shadow calls, so that Robolectric's own
// WallpaperManager shadow loads; nothing else uses it.
package android.app.wallpaper;

import android.graphics.Rect;
import android.util.SparseArray;

/**
 * The class is final and declares no constructor, so the implicit public no-argument constructor
 * is the only one.
 */
public final class WallpaperDescription {
    /**
     * Each call builds a fresh, empty SparseArray, so callers always see no crop hints.
     */
    public SparseArray<Rect> getCropHints() {
        return new SparseArray<>();
    }
}
