/*
 * Publishes the single Application instance in a static field when the app starts. It follows the
 * activity lifecycle to remember, weakly, which activity was last resumed. The static getters
 * return null until onCreate has run.
 */
package app.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * The application object as the rest of the code reaches it: the single instance, its context and
 * the activity in front, kept through the activity lifecycle callbacks.
 */
public abstract class AppContextHolder extends Application implements Application.ActivityLifecycleCallbacks {
    /**
     * Set only in onCreate; getInstance, getAppContext and getContext all return it.
     */
    public static AppContextHolder holder;
    /**
     * Weak so that a finished activity can still be collected; it starts empty, so
     * getCurrentContext falls back to the application.
     */
    public WeakReference<Activity> currentActivity = new WeakReference<>(null);
    /**
     * The key parameters of the app's requests (BaseRequestHandler); null while none are held.
     */
    public KeyParam keyParam;

    public static AppContextHolder getInstance() {
        return holder;
    }

    public static Context getAppContext() {
        return holder;
    }

    public static Context getContext() {
        return holder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the callbacks are registered, so code reached from the first activity
        // callbacks already finds the instance.
        holder = this;
        registerActivityLifecycleCallbacks(this);
    }

    /**
     * The activity in front, or the application when none is.
     */
    public Context getCurrentContext() {
        Activity activity = currentActivity.get();
        return activity != null ? activity : this;
    }

    public KeyParam getKeyParam() {
        return keyParam;
    }

    /**
     * Called by the ContextRegistry for an entry that is not deferred: it is loaded at once.
     */
    public abstract void onEntryRegistered(String name);

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Only a resume updates the front activity; a paused one stays current until another
        // activity resumes or it is destroyed.
        currentActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Clears only when the destroyed activity is the one recorded, so destroying an activity
        // behind the front one keeps the current reference.
        if (currentActivity.get() == activity) {
            currentActivity = new WeakReference<>(null);
        }
    }
}
