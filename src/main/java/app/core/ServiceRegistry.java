/*
 * Holds one ServiceConfig in a static field; register must be called before start, or start does
 * nothing.
 */
package app.core;

import android.content.Context;
import android.content.Intent;

/**
 * Keeps the app's component names given at start and wakes its inner service.
 */
public class ServiceRegistry {
    public static ServiceConfig config;

    public static void register(ServiceConfig serviceConfig) {
        config = serviceConfig;
    }

    public static ServiceConfig getConfig() {
        return config;
    }

    /**
     * Starts the inner service; fromApp tells whether the app itself or a wake-up asks for it.
     */
    public static void start(Context context, boolean fromApp) {
        if (config == null) {
            return;
        }
        // An explicit intent by class name within this package, carrying the from_app flag.
        Intent intent = new Intent().setClassName(context, config.innerServiceClass);
        intent.putExtra("from_app", fromApp);
        try {
            // startService can throw, for instance IllegalStateException when a background app may
            // not start services; the error is printed and the call returns.
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
