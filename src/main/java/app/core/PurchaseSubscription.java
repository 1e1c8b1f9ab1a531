package app.core;

/**
 * The wallpaper list.
 */
public class PurchaseSubscription extends LoadResult {
}
