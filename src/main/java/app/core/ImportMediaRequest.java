package app.core;

/**
 * The result of importing picked media as custom themes (CallerThemeSync.saveThemes): code 0 once
 * every media is stored.
 */
public class ImportMediaRequest extends LoadResult {
}
