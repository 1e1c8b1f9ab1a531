/*
 * Starts the background service with its flag set, then session tracking with the manifest's
 * application id, which may be null.
 */
package app.core;

/**
 * The last start step of the main process: wakes the app's background service and starts the
 * Facebook SDK's session tracking of the activities.
 */
public class AppBootstrap {

    public static void init(ResourceContext app) {
        ServiceRegistry.start(app, true);
        ActivitySessionTracker.init(app, AppContext.getApplicationId());
    }
}
