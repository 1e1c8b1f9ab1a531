/*
 * The caller, theme and wallpaper subscriptions are created with the object, and the getters
 * return those same instances every time, so all readers share one result of each kind. Contacts
 * requests differ: each call makes a new one.
 */
package app.core;

/**
 * The results a module loads into, one of each kind, kept for the module's life.
 */
public class Subscriptions {
    public final CallerSubscription callerSubscription = new CallerSubscription();
    public final ThemeSubscription themeSubscription = new ThemeSubscription();
    public final WallpaperSubscription wallpaperSubscription = new WallpaperSubscription();

    public CallerSubscription getCallerSubscription() {
        return callerSubscription;
    }

    public ThemeSubscription getThemeSubscription() {
        return themeSubscription;
    }

    public WallpaperSubscription getWallpaperSubscription() {
        return wallpaperSubscription;
    }

    /**
     * A new request each time, so the contacts are read again.
     */
    public ContactsRequest createContactsRequest() {
        return new ContactsRequest();
    }
}
