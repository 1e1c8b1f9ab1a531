/*
 * Builds the single CoreComponent lazily through build, using double-checked locking on the class.
 */
package app.core;

import android.content.Context;

/**
 * The one core component of the app, built once from the app instance, the application context and
 * the event subscriber.
 */
public class CoreComponent {
    /**
     * Volatile so that a thread that sees it non-null also sees its fields set.
     */
    public static volatile CoreComponent instance;

    public final AppInstance app;
    public final Context context;
    public final Subscriber subscriber;

    public CoreComponent(AppInstance app, Context context, Subscriber subscriber) {
        this.app = app;
        this.context = context;
        this.subscriber = subscriber;
    }

    public static CoreComponent build(AppInstance app, Context context, Subscriber subscriber) {
        // Only the first call builds. Later arguments are ignored, and the first instance is
        // returned.
        if (instance == null) {
            synchronized (CoreComponent.class) {
                if (instance == null) {
                    // The application context is stored rather than the context passed in, so the
                    // component holds no activity.
                    instance = new CoreComponent(app, context.getApplicationContext(), subscriber);
                }
            }
        }
        return instance;
    }
}
