package app.core;

/**
 * The stored caller theme list, as the home screen shows it.
 */
public class ThemeSubscription extends LoadResult {
}
