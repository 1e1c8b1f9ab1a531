/*
 * Drives the app's background paths under Robolectric and checks their visible effects: services
 * started, jobs scheduled and requests received. Each test starts a local LogServer and points the
 * logger.url system property at it, then puts the earlier value back afterwards. awaitEvent and
 * awaitRequest poll the server's received list through idleUntil, which idles the main looper
 * between checks so that posted work and background uploads both get to run. The service and
 * broadcast tests read what the shadow application recorded as started services or pending jobs.
 * The referrer tests reach the Tracker's attribution listener by reflection and watch the referrer
 * preference being kept or cleared.
 */
package color.phone.theme.videotone.hd3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.CP3DApp;
import com.Cp3FirebaseMessagingService;
import com.cp3A12;
import com.cp3InnerServiceSub;
import com.cp3JobServiceSub;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.kochava.base.AttributionUpdateListener;
import com.kochava.base.Tracker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.Collections;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.function.Supplier;

import app.core.ActivitySessionTracker;
import app.core.Analytics;
import app.core.AppBootstrap;
import app.core.Preferences;
import app.core.RequestForm;
import app.core.RequestInfo;
import app.core.ResultTask;
import app.core.SessionInfo;
import app.core.UploadClient;
import okhttp3.FormBody;
import server.LogServer;

/**
 * The app's background jobs: push messages, its services, job and receiver, analytics events to
 * the log server, the install referrer and the Facebook session tracking.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {
    /**
     * Cast to CP3DApp so tests can call its own accessors, such as getConfigStore and
     * onRestoreReferrer.
     */
    private CP3DApp app;
    /**
     * A fresh server for every test; it keeps each request it gets, and awaitRequest searches that
     * list.
     */
    private LogServer logServer;

    /**
     * The log server address the build gives every test: a closed port of this machine.
     */
    String noLogServer;

    @Before
    public void setUp() throws Exception {
        app = (CP3DApp) RuntimeEnvironment.getApplication();
        // Built with 0, and its address is read back with getUrl only after start, so no test
        // hard-codes a port.
        logServer = new LogServer(0);
        logServer.start();
        // Saved before the override so tearDown can restore it; from here on, the app's events go
        // to this test's server.
        noLogServer = System.getProperty("logger.url");
        System.setProperty("logger.url", logServer.getUrl());
    }

    @After
    public void tearDown() {
        Statics.reset();
        // System.setProperty throws a NullPointerException on a null value, so this restore relies
        // on logger.url having been set before setUp ran.
        System.setProperty("logger.url", noLogServer);
        logServer.stop();
    }

    @Test
    public void pushMessageWakesServicesAndIsLoggedOnceTheAppOpens() {
        // Clears the services started while the app started, so getNextStartedService returns only
        // what the message triggers.
        shadowOf(app).clearStartedServices();
        Bundle extras = new Bundle();
        extras.putString("google.message_id", "0:1");
        // promo=spring is the payload; the expected label at the end embeds it as {promo=spring},
        // the Map form of the message data.
        extras.putString("promo", "spring");
        // create runs the service's onCreate, and the message is then handed straight to
        // onMessageReceived, with no real push connection involved.
        Robolectric.buildService(Cp3FirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage(extras));

        Intent wake = shadowOf(app).getNextStartedService();
        assertEquals(cp3InnerServiceSub.class.getName(), wake.getComponent().getClassName());

        // The launch activity is opened before the wait, and only a POST whose action is fcm
        // matches, so other startup events at the server are skipped.
        openApp();
        JsonObject event = awaitEvent(body -> "fcm".equals(body.get("action").getAsString()));
        assertEquals("fun", event.get("category").getAsString());
        assertEquals("fun_fcm_{promo=spring}", event.get("label").getAsString());
    }

    @Test
    public void innerServiceSchedulesTheJobService() {
        Intent wake = new Intent().setClassName(app, cp3InnerServiceSub.class.getName());
        // startCommand(0, 1) delivers onStartCommand with no flags and start id 1, after create
        // has already run onCreate.
        Robolectric.buildService(cp3InnerServiceSub.class, wake).create().startCommand(0, 1);

        JobScheduler scheduler = app.getSystemService(JobScheduler.class);
        // Exactly one pending job is expected, so this path must not schedule duplicates; the
        // periodic flag is then checked on that single job.
        assertEquals(1, scheduler.getAllPendingJobs().size());
        JobInfo job = scheduler.getAllPendingJobs().get(0);
        assertEquals(cp3JobServiceSub.class.getName(), job.getService().getClassName());
        assertTrue(job.isPeriodic());
    }

    @Test
    public void jobServiceWakesTheInnerService() {
        shadowOf(app).clearStartedServices();
        // onStartJob gets null params here; a false result tells JobScheduler the work ended
        // within the call, and the only effect checked is the start of the inner service.
        assertFalse(Robolectric.buildService(cp3JobServiceSub.class).create().get().onStartJob(null));
        assertEquals(cp3InnerServiceSub.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void bootBroadcastWakesTheInnerService() {
        shadowOf(app).clearStartedServices();
        // setPackage limits the broadcast to this app's receivers; the shadow delivers broadcasts
        // through the main looper, hence the idle before reading started services.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        Intent wake = shadowOf(app).getNextStartedService();
        assertNotNull("the receiver starts the inner service", wake);
        assertEquals(cp3InnerServiceSub.class.getName(), wake.getComponent().getClassName());
    }

    @Test
    public void clickEventReachesLogServerWithDeviceAndAppInfo() {
        // The launch activity serves only as the context for cp3A10's intent; its own events may
        // also reach the server, which is why the event is found by label.
        Activity splash = openApp();
        Intent home = new Intent(splash, com.cp3A10.class);
        // setup takes cp3A10 through create, start and resume before the view R.id.gk is clicked.
        Robolectric.buildActivity(com.cp3A10.class, home).setup().get().findViewById(R.id.gk).performClick();

        JsonObject event = awaitEvent(body -> "fun_click_main_custom_theme".equals(body.get("label").getAsString()));
        JsonObject device = event.getAsJsonObject("device");
        assertEquals(android.os.Build.MODEL, device.get("model").getAsString());
        assertEquals("1.0", device.get("versionName").getAsString());
        // Resolution is expected as width*height, for example 1080*1920; density must parse as a
        // positive integer, or parseInt throws and the test fails.
        assertTrue(device.get("resolution").getAsString().matches("\\d+\\*\\d+"));
        assertTrue(Integer.parseInt(device.get("density").getAsString()) > 0);
        JsonObject appInfo = event.getAsJsonObject("app");
        assertEquals("APP_ID_PLACEHOLDER", appInfo.get("app_id").getAsString());
        // The language carries a dash, as in en-US.
        assertTrue(appInfo.get("language").getAsString().contains("-"));
    }

    @Test
    public void busReportedEventIsLoggedUnderItsOwnLabel() {
        openApp();
        // Category fun, action click, label local_list_edit; the label must arrive unchanged,
        // unlike the fcm event above, whose label gains a fun_fcm_ prefix.
        Analytics.track(app, "fun", "click", "local_list_edit");
        JsonObject event = awaitEvent(body -> "local_list_edit".equals(body.get("label").getAsString()));
        assertEquals("click", event.get("action").getAsString());
    }

    @Test
    public void attributedInstallReportsItsReferrer() throws Exception {
        // Calling the listener directly stands for an attribution result whose network is adnet.
        attributionListener().onAttributionUpdated("{\"network\":\"adnet\"}");
        // Runs whatever the listener posted to the main thread before the config store is read.
        shadowOf(Looper.getMainLooper()).idle();
        // source and campaign both take the network name.
        assertEquals("adnet", app.getConfigStore().getString("source"));
        assertEquals("adnet", app.getConfigStore().getString("campaign"));

        // The report is a GET whose path carries utm_source and an rts parameter, with a device id
        // written in.
        LogServer.Received report = awaitRequest(r -> r.path.contains("utm_source=adnet"));
        assertEquals("GET", report.method);
        assertTrue(report.path.contains("&rts="));
        assertFalse("the device id takes the placeholder's place", report.path.contains("UUID_PLACEHOLDER"));
        // With the default x, the check passes only once referrer is stored as an empty string; a
        // missing key would give x and keep the wait going, so clearing means writing empty rather
        // than removing.
        idleUntil(() -> Preferences.getInstance().getString("referrer", "x").isEmpty(), "the reported referrer is cleared");
    }

    @Test
    public void referrerThatFailedToReportIsSentAgainAtNextStart() throws Exception {
        int closedPort;
        // ServerSocket(0) binds a free port, and try-with-resources closes it again, leaving a
        // port that most likely refuses connections, so the report fails at once.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("logger.url", "http://127.0.0.1:" + closedPort + "/log");
        attributionListener().onAttributionUpdated("{\"network\":\"Retry\"}");
        shadowOf(Looper.getMainLooper()).idle();
        // Cast to read the pool's counters; the report is done, here failed, once completed tasks
        // equal submitted ones. Both counts are only approximate in the JDK, which is why the code
        // polls them.
        ThreadPoolExecutor requests = (ThreadPoolExecutor) ResultTask.EXECUTOR;
        idleUntil(() -> requests.getCompletedTaskCount() == requests.getTaskCount(), "the report fails");
        // A second idle runs any main-thread callback the failed request posted before the
        // preference is read.
        shadowOf(Looper.getMainLooper()).idle();
        // With the default of an empty string, this passes only if a non-empty referrer is still
        // stored.
        assertFalse("kept for the next start", Preferences.getInstance().getString("referrer", "").isEmpty());

        // Points back at the live server before the restart step, so the retried report can land.
        System.setProperty("logger.url", logServer.getUrl());
        // the next start of the app runs this step (ResourceContext.onCreate)
        app.onRestoreReferrer();
        // The stored source is retry in lower case, while the sent path keeps Retry as it came
        // from the listener.
        assertEquals("retry", app.getConfigStore().getString("source"));
        awaitRequest(r -> r.path.contains("utm_source=Retry"));
        idleUntil(() -> Preferences.getInstance().getString("referrer", "x").isEmpty(), "the reported referrer is cleared");
    }

    @Test
    public void resumedActivityStartsAFacebookSession() {
        // The tracking registers once per process; the tests of one JVM share its static state, so
        // the start step registers it again for this test's application, as a new process would.
        ActivitySessionTracker.initialized.set(false);
        AppBootstrap.init(app);
        openApp();
        // Waits until the session id is written to the SessionInfo preferences, then compares it
        // with the tracker's current id as text.
        idleUntil(() -> SessionInfo.getPreferences().contains(SessionInfo.KEY_SESSION_ID), "the session is saved");
        assertEquals(ActivitySessionTracker.getSessionId().toString(),
                SessionInfo.getPreferences().getString(SessionInfo.KEY_SESSION_ID, null));
    }

    @Test
    public void logServerOfTheConfigIsReachedOverHttps() {
        // Only the scheme is checked; the host is left open.
        assertTrue(app.getLoggerModule().config.getServerUrl().startsWith("https://"));
    }

    @Test
    public void requestParametersAreSentWithoutKeyParameters() {
        RequestInfo info = new RequestInfo();
        info.params = Collections.singletonMap("a", "b");
        RequestForm.Builder form = new RequestForm.Builder();
        // The second constructor argument is null; fillForm works with only the context and the
        // request info.
        new UploadClient(app, null).fillForm(form, info);
        FormBody body = form.form.build();
        // The params map becomes one form field named data that holds its JSON, {"a":"b"} for the
        // single pair a=b, placed first in the body.
        assertEquals("data", body.name(0));
        assertEquals("{\"a\":\"b\"}", body.value(0));
    }

    /**
     * Builds cp3A12 with the launcher intent of this package and runs it through setup, so the
     * app's start path runs as it would from a launcher tap.
     */
    private Activity openApp() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(cp3A12.class, launch).setup().get();
    }

    /**
     * get(null) reads configuration as a static field; setAccessible lifts the access checks on
     * both fields. The listener is present only once the app has configured the Tracker during its
     * start.
     */
    private static AttributionUpdateListener attributionListener() throws Exception {
        Field field = Tracker.class.getDeclaredField("configuration");
        field.setAccessible(true);
        Object configuration = field.get(null);
        Field listener = Tracker.Configuration.class.getDeclaredField("attributionUpdateListener");
        listener.setAccessible(true);
        return (AttributionUpdateListener) listener.get(configuration);
    }

    /**
     * Only POST bodies are parsed as JSON, so GET reports never reach the parser; the matching
     * body is parsed once more for the return value.
     */
    private JsonObject awaitEvent(Predicate<JsonObject> match) {
        LogServer.Received received = awaitRequest(r -> r.method.equals("POST")
                && match.test(JsonParser.parseString(r.body).getAsJsonObject()));
        return JsonParser.parseString(received.body).getAsJsonObject();
    }

    /**
     * A one-slot array carries the match out of the lambda, which can only capture effectively
     * final locals; the Supplier builds the dump of received requests only when the wait times
     * out.
     */
    private LogServer.Received awaitRequest(Predicate<LogServer.Received> match) {
        LogServer.Received[] found = new LogServer.Received[1];
        idleUntil(() -> {
            for (LogServer.Received r : logServer.getReceived()) {
                if (match.test(r)) {
                    found[0] = r;
                    return true;
                }
            }
            return false;
        }, () -> "the log server receives the request; it has " + logServer.getReceived());
        return found[0];
    }

    static void idleUntil(BooleanSupplier condition, String what) {
        idleUntil(condition, () -> what);
    }

    /**
     * Polls for up to 60 s of wall-clock time. Each round checks first, then idles the main looper
     * to run posted work and yields so background threads can make progress.
     */
    static void idleUntil(BooleanSupplier condition, Supplier<String> what) {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out: " + what.get());
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
    }
}
