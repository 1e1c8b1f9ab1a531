package android.app.wallpaper;

/**
 * Test-only shim. Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 (SDK 36) type in
 * its method signatures, which SDK 35's android-all lacks, so android.app.WallpaperManager cannot be
 * loaded at all under SDK 35. This empty class lets the shadow load; SDK 35 code never calls the
 * members that take it.
 */
public final class WallpaperDescription {
}
