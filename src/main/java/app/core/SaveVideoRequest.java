package app.core;

/**
 * The result of storing a recorded video as a custom theme (CallerThemeSync.saveThemes): code 0
 * once it is stored.
 */
public class SaveVideoRequest extends LoadResult {
}
