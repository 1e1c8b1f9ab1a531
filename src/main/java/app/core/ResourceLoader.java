/*
 * Holds one module's themes in memory, and fetches or loads them through the module's
 * MediaApiClient from the ResourceConfig. loadCaller fetches a caller list. After a real fetch
 * that succeeds, it reloads the stored theme list into the shared theme subscription. A request
 * fills the list with reset followed by one or more update calls, each of which appends. setThemes
 * replaces the list and also writes it to the theme store. Reads and writes of the list are
 * synchronized on the loader, and getThemes hands out copies.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads a module's item list and keeps the latest one in memory: the list a request brought
 * (reset, then update) until the ordered list replaces it (setThemes).
 */
public class ResourceLoader<T extends ThemeItem> {
    public ResourceContext context;
    public ResourceConfig config;
    /**
     * Replaced by reset and setThemes rather than cleared in place; update appends to it.
     */
    public List<T> themes = new ArrayList<>();
    /**
     * The type given with the last update; setThemes leaves it unchanged.
     */
    public long type;

    public ResourceLoader(ResourceContext context, ResourceConfig config) {
        this.context = context;
        this.config = config;
    }

    /**
     * Loads the stored list (the server's last list, or the "scc_lib" data) into subscription.
     */
    public void loadThemes(LoadCallback callback, ThemeSubscription subscription) {
        config.getMediaModule().loadCachedThemes(callback, subscription);
    }

    /**
     * Fetches the list of type from the server into subscription. Once a fetched list is stored,
     * the stored list is loaded again into the theme subscription, for the same callback.
     */
    public void loadCaller(final LoadCallback callback, CallerSubscription subscription, String type) {
        // Taken before the fetch. A subscription that already holds code 0 is skipped by
        // ResultUtils.shouldSkip, and then no reload of the stored list follows.
        final boolean fetching = !ResultUtils.shouldSkip(subscription);
        config.getMediaModule().fetchThemes((result, exception, userData) -> {
            // The callback hears the fetch result first; after a successful fetch, loadThemes
            // calls it a second time.
            callback.onDataLoaded(result, exception, userData);
            if (fetching && exception == null) {
                ThemeSubscription themeSubscription = config.getSubscriptions().getThemeSubscription();
                // Code -1 makes ResultUtils.shouldSkip treat the theme subscription as not loaded,
                // so the stored list is read again.
                themeSubscription.setCode(-1);
                loadThemes(callback, themeSubscription);
            }
        }, subscription, type);
    }

    public synchronized void reset() {
        themes = new ArrayList<>();
    }

    public synchronized void update(long type, List<T> list) {
        this.type = type;
        if (list != null) {
            // Appends, so two updates without a reset in between keep both lists; a null list
            // changes only type.
            themes.addAll(list);
        }
    }

    /**
     * Also stored, so that a call screen in a later process finds the catalogue's themes.
     */
    public synchronized void setThemes(List<T> list) {
        themes = new ArrayList<>(list);
        // The store gets the list passed in, while the loader keeps its own copy.
        config.getThemeStore().saveResThemeList((List) list);
    }

    /**
     * A copy: later loads do not change it.
     */
    public synchronized List<T> getThemes() {
        return new ArrayList<>(themes);
    }

    public synchronized int getCount() {
        return themes.size();
    }

    /**
     * The item with the id in the list, else the user's own theme with the id in the module's
     * store, else the stored catalogue's; null when none has it.
     */
    public synchronized T findTheme(long id) {
        for (T theme : themes) {
            if (theme.getId() == id) {
                return theme;
            }
        }
        // Only reached when no item in memory has the id.
        T own = (T) config.getThemeStore().getThemeById(id);
        return own != null ? own : (T) config.getThemeStore().findResThemeById((int) id);
    }

    /**
     * Whether a call can show the theme: catalogue ids (below 800000) always, the user's own
     * themes while the store keeps them; 0 is no theme.
     */
    public boolean isAvailable(long id) {
        return id != 0 && config.getThemeStore().isThemeAvailable(id);
    }
}
