/*
 * Builds the app's eight stores and trackers, each from the CP3DApp, and exposes one getter per
 * class that goes through ModuleProvider.get.
 */
package app.core;

import com.CP3DApp;

/**
 * The app's own parts, each made once on first use.
 */
public class AppComponent extends ModuleProvider {

    public AppComponent(CP3DApp app) {
        super(app);
    }

    /**
     * Matches by exact class identity, so a subclass or interface of these types is not built here
     * and falls through to ModuleProvider.create; the template argument is only passed on there.
     */
    @Override
    public <T> T create(Class<T> clazz, String template) {
        // context comes from ModuleProvider; the cast assumes the module was built with a CP3DApp,
        // as the constructor requires.
        CP3DApp app = (CP3DApp) context;
        if (clazz == EventStore.class) {
            return (T) new EventStore(app);
        } else if (clazz == ConfigStore.class) {
            return (T) new ConfigStore(app);
        } else if (clazz == DownloadCache.class) {
            return (T) new DownloadCache(app);
        } else if (clazz == AnalyticsTracker.class) {
            return (T) new AnalyticsTracker(app);
        } else if (clazz == StatsStore.class) {
            return (T) new StatsStore(app);
        } else if (clazz == ReferrerTracker.class) {
            return (T) new ReferrerTracker(app);
        } else if (clazz == DownloadQueue.class) {
            return (T) new DownloadQueue(app);
        } else if (clazz == FileCacheDao.class) {
            return (T) new FileCacheDao(app);
        }
        return super.create(clazz, template);
    }

    /**
     * Each getter returns whatever get yields for its class; what get keeps between calls is up to
     * ModuleProvider.
     */
    public EventStore getEventStore() {
        return get(EventStore.class);
    }

    public ConfigStore getConfigStore() {
        return get(ConfigStore.class);
    }

    public DownloadCache getCallerCache() {
        return get(DownloadCache.class);
    }

    public AnalyticsTracker getAnalyticsTracker() {
        return get(AnalyticsTracker.class);
    }

    public StatsStore getStatsStore() {
        return get(StatsStore.class);
    }

    public ReferrerTracker getReferrerTracker() {
        return get(ReferrerTracker.class);
    }

    public DownloadQueue getThemeStore() {
        return get(DownloadQueue.class);
    }

    public FileCacheDao getFileCacheDao() {
        return get(FileCacheDao.class);
    }
}
