/*
 * Turns activity lifecycle callbacks into app sessions that are logged, persisted and ended after
 * a period of inactivity. init registers the callbacks once. Resume and pause update the shared
 * counters on the calling thread, then post the session work to one single-thread scheduled
 * executor, so changes to sessionInfo run one at a time and in the order posted. When a pause
 * leaves no resumed activity, a task is scheduled to end the session once the timeout has passed,
 * and the next resume cancels it. The pending task is shared through inactivityTask and guarded by
 * lock.
 */
package app.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.facebook.internal.Logger;
import com.facebook.internal.Utility;
import com.facebook.internal.FetchedAppSettingsManager;
import com.facebook.internal.FeatureManager;

import java.lang.ref.WeakReference;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class ActivitySessionTracker {
    public static final String TAG = "cp3.ct.wn";
    /**
     * Written only by runnables on the executor. It is volatile so that getSessionId, on any
     * thread, sees the latest session or null.
     */
    public static volatile SessionInfo sessionInfo;
    /**
     * With a single thread, the create, resume, pause and inactivity runnables never overlap and
     * run in the order they were submitted.
     */
    public static final ScheduledExecutorService singleThreadExecutor = Executors.newSingleThreadScheduledExecutor();
    /**
     * Held weakly, so an activity that has finished can still be garbage collected.
     */
    public static WeakReference<Activity> currentActivity;
    /**
     * Counts resumed activities. handleResume raises it, handlePause lowers it, and the pause
     * runnable and the inactivity task read it later on the executor.
     */
    public static AtomicInteger activityCount = new AtomicInteger(0);
    public static final java.lang.Object lock = new Object();
    public static String appId;
    /**
     * Null when no session end is pending. Read and written under lock.
     */
    public static volatile ScheduledFuture inactivityTask;
    /**
     * Stays 0 until the first resume, and the time-spent calculation treats 0 as "no resume seen".
     * It is written on the calling thread before the resume work is posted.
     */
    public static long lastResumeTime;
    /**
     * Flipped once by init, so a later call does nothing.
     */
    public static AtomicBoolean initialized = new AtomicBoolean(false);

    // Number of Activities that are started.  If this reaches 0, then the app
    // is backgrounded.
    public static int startedActivityCount = 0;

    public static void handlePause(Activity activity) {
        // A pause without a matching resume would push the count below zero. Resetting it to 0
        // means the next resume brings it back to 1.
        if (activityCount.decrementAndGet() < 0) {
            activityCount.set(0);
        }
        // Clears any session end already pending, so only the task this pause may schedule stays
        // live.
        cancelInactivityTask();

        // The time is taken here, not inside the runnable, so the session records when the pause
        // happened rather than when the executor got to it.
        final long currentTime = System.currentTimeMillis();
        final String activityName = Utility.getActivityName(activity);
        ActivityTracker.onPaused(activity);

        final Runnable handleSessionPause = new Runnable() {
            @Override
            public void run() {
                // Creates a session at the pause time when none exists, for example after an
                // inactivity task has cleared it.
                if (ActivitySessionTracker.getSessionInfo() == null) {
                    setSessionInfo(new SessionInfo(currentTime, null));
                }

                ActivitySessionTracker.getSessionInfo().setLastEventTime(currentTime);

                // The count is read when the runnable runs. If a resume has already raised it, no
                // end is scheduled.
                if (ActivitySessionTracker.getActivityCount().get() <= 0) {
                    final Runnable inactivityTask = new Runnable() {
                        @Override
                        public void run() {
                            // Checked again when the timer fires. A resume may have happened after
                            // scheduling, and cancel(false) does not stop a task that is already
                            // running.
                            if (ActivitySessionTracker.getActivityCount().get() <= 0) {
                                SessionLogger.logSessionEnd(activityName, ActivitySessionTracker.getSessionInfo(), ActivitySessionTracker.getAppId());
                                SessionInfo.clearPersisted();
                                setSessionInfo(null);
                            }
                            synchronized (ActivitySessionTracker.getLock()) {
                                setInactivityTask(null);
                            }
                        }
                    };

                    // Stored under lock, so this assignment and cancelInactivityTask never
                    // interleave. If the resume's cancel came first, the task still fires, but the
                    // check above skips ending the session.
                    synchronized (ActivitySessionTracker.getLock()) {
                        setInactivityTask(ActivitySessionTracker.getExecutor().schedule(
                                inactivityTask,
                                ActivitySessionTracker.getSessionTimeout(),
                                TimeUnit.SECONDS));
                    }
                }
                final long resumeTime = getLastResumeTime();
                // Integer seconds, truncated. Resume at 10 000 ms and pause at 25 500 ms gives 15
                // 500 / 1000 = 15. With no recorded resume it logs 0.
                long timeSpentInSeconds = resumeTime > 0 ?
                        (currentTime - resumeTime) / 1000 :
                        0;
                TimeSpentLogger.log(activityName, timeSpentInSeconds);
                // Saved on every pause, so onCreate can restore the session when it is not in
                // memory.
                ActivitySessionTracker.getSessionInfo().persist();
            }
        };

        singleThreadExecutor.execute(handleSessionPause);
    }

    public static int getSessionTimeout() {
        // Reads the fetched settings on every call, with no caching here.
        return loadSessionTimeout();
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public static boolean isBackground() {
        // Uses the started count, which is raised in onActivityStarted and lowered in
        // onActivityStopped, not the resumed count.
        return startedActivityCount == 0;
    }

    public static void handleResume(Activity activity) {
        currentActivity = new WeakReference<Activity>(activity);
        activityCount.incrementAndGet();
        cancelInactivityTask();

        final long currentTime = System.currentTimeMillis();
        // Set before the work is posted, so a later pause runnable can compute time spent from it.
        lastResumeTime = currentTime;
        final String activityName = Utility.getActivityName(activity);
        ActivityTracker.onResumed(activity);
        ViewTracker.track(activity);
        ActivityHelper.attach(activity);

        // The runnable keeps the application context and the activity name, not the activity
        // itself.
        final Context appContext = activity.getApplicationContext();
        Runnable handleSessionResume = new Runnable() {
            @Override
            public void run() {
                // With no session in memory, a new one starts at this resume time and its start is
                // logged.
                if (ActivitySessionTracker.getSessionInfo() == null) {
                    setSessionInfo(new SessionInfo(currentTime, null));
                    SessionLogger.logSessionStart(activityName, null, ActivitySessionTracker.getAppId(), appContext);
                } else if (ActivitySessionTracker.getSessionInfo().getLastEventTime() != null) {
                    // With a 60 s timeout and the last event at 100 000 ms: a resume at 170 000
                    // gives 70 000 > 60 000, so the old session is ended and a new one started. A
                    // resume at 101 500 only marks an interruption. A resume at 100 800 changes
                    // nothing.
                    long interruptionDurationMillis = currentTime - ActivitySessionTracker.getSessionInfo().getLastEventTime();
                    if (interruptionDurationMillis > ActivitySessionTracker.getSessionTimeout() * 1000) {
                        // The old session is logged as ended before it is replaced, so the end
                        // entry still carries its data.
                        SessionLogger.logSessionEnd(activityName, ActivitySessionTracker.getSessionInfo(), ActivitySessionTracker.getAppId());
                        SessionLogger.logSessionStart(activityName, null, ActivitySessionTracker.getAppId(), appContext);
                        setSessionInfo(new SessionInfo(currentTime, null));
                    } else if (interruptionDurationMillis > 1000) {
                        ActivitySessionTracker.getSessionInfo().markInterrupted();
                    }
                }
                // Applies to whichever session is now current, new or existing, and is followed by
                // a save.
                ActivitySessionTracker.getSessionInfo().setLastEventTime(currentTime);
                ActivitySessionTracker.getSessionInfo().persist();
            }
        };
        singleThreadExecutor.execute(handleSessionResume);
    }

    public static int loadSessionTimeout() {
        // Without fetched settings, the default timeout in seconds is used.
        com.facebook.internal.FetchedAppSettings settings = FetchedAppSettingsManager.getAppSettingsWithoutQuery(AppContext.getApplicationId());
        if (settings == null) {
            return TimeoutDefaults.getTimeoutSeconds();
        }
        return settings.getSessionTimeoutInSeconds();
    }

    public static SessionInfo setSessionInfo(SessionInfo sessionInfo) {
        ActivitySessionTracker.sessionInfo = sessionInfo;
        return sessionInfo;
    }

    public static ScheduledFuture setInactivityTask(ScheduledFuture inactivityTask) {
        ActivitySessionTracker.inactivityTask = inactivityTask;
        return inactivityTask;
    }

    public static ScheduledExecutorService getExecutor() {
        return singleThreadExecutor;
    }

    public static String getTag() {
        return TAG;
    }

    public static String getAppId() {
        return appId;
    }

    public static AtomicInteger getActivityCount() {
        return activityCount;
    }

    public static SessionInfo getSessionInfo() {
        return sessionInfo;
    }

    public static Object getLock() {
        return lock;
    }

    public static int incrementStarted() {
        // Post-increment, so this returns the value before the change.
        return startedActivityCount++;
    }

    public static int decrementStarted() {
        return startedActivityCount--;
    }

    public static void cancelInactivityTask() {
        synchronized (lock) {
            if (inactivityTask != null) {
                // false lets a task that is already running finish. Its own count check decides
                // whether the session ends.
                inactivityTask.cancel(false);
            }
            inactivityTask = null;
        }
    }

    public static void init(final Application application, final String applicationId) {
        // compareAndSet lets exactly one caller pass, so the callbacks are registered only once
        // even under concurrent calls.
        if (!initialized.compareAndSet(false, true)) {
            return;
        }

        // The callback switches ActivityTracker on or off according to whether the feature is
        // enabled.
        FeatureManager.checkFeature(
                FeatureManager.Feature.CodelessEvents,
                new FeatureManager.Callback() {
                  @Override
                  public void onCompleted(boolean enabled) {
                    if (enabled) {
                      ActivityTracker.enable();
                    } else {
                        ActivityTracker.disable();
                    }
                  }
                });
        // Set before the callbacks are registered, so every logging runnable they post reads this
        // id.
        appId = applicationId;
        application.registerActivityLifecycleCallbacks(
                new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                        Logger.log(LoggingBehavior.APP_EVENTS, getTag(), "onActivityCreated");
                       MainThreadChecker.onActivityEvent();
                        ActivitySessionTracker.onCreate(activity);
                    }

                    @Override
                    public void onActivityStarted(Activity activity) {
                        incrementStarted();
                        Logger.log(LoggingBehavior.APP_EVENTS, getTag(), "onActivityStarted");
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                        Logger.log(LoggingBehavior.APP_EVENTS, getTag(), "onActivityResumed");
                        MainThreadChecker.onActivityEvent();
                        ActivitySessionTracker.handleResume(activity);
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                        Logger.log(LoggingBehavior.APP_EVENTS, getTag(), "onActivityPaused");
                        MainThreadChecker.onActivityEvent();
                        ActivitySessionTracker.onPause(activity);
                    }

                    @Override
                    public void onActivityStopped(Activity activity) {
                        Logger.log(LoggingBehavior.APP_EVENTS, getTag(), "onActivityStopped");
                        com.facebook.appevents.AppEventsLogger.onContextStop();
                        decrementStarted();
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                        Logger.log(LoggingBehavior.APP_EVENTS, getTag(), "onActivitySaveInstanceState");
                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                        Logger.log(LoggingBehavior.APP_EVENTS, getTag(), "onActivityDestroyed");
                        ActivitySessionTracker.onDestroy(activity);
                    }
                });
    }

    public static void onCreate(Activity activity) {
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Restores the persisted session only when none is in memory. It runs on the same
                // executor, so a resume posted later sees the result.
                if (ActivitySessionTracker.getSessionInfo() == null) {
                    setSessionInfo(SessionInfo.loadPersisted());
                }
            }
        });
    }

    public static void onPause(Activity activity) {
        handlePause(activity);
    }

    public static void onDestroy(Activity activity) {
        endActivity(activity);
    }

    public static void endActivity(Activity activity) {
        ActivityTracker.onDestroyed(activity);
    }

    public static long getLastResumeTime() {
        return lastResumeTime;
    }

    @Nullable
    public static Activity getCurrentActivity() {
        // Null if no activity was ever resumed or if the last one has been collected.
        return currentActivity != null ? currentActivity.get() : null;
    }

    public static UUID getSessionId() {
        // Null when there is no current session.
        return sessionInfo != null ? sessionInfo.getSessionId() : null;
    }
}
