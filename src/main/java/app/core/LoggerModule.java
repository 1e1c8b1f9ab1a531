/*
 * Queues events until start, then turns each one into a JSON body with the device info and app
 * settings and posts it from the executor. The pending list also serves as the lock for the
 * running flag, so an event is either queued or sent, never both. The server address and the body
 * are fixed when an event is sent, not when its post later runs.
 */
package app.core;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The logger module ("logger_module"): posts each event, with the device and app info, as JSON to
 * the log server. Events logged before start() wait and go out when it is called. The server is the
 * one of the config, unless the system property "logger.url" names another.
 */
public class LoggerModule extends BaseService {
    public static final String URL_PROPERTY = "logger.url";
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public LoggerConfig config;
    public boolean running;
    public final List<LoggerEvent> pending = new ArrayList<>();
    public final Gson gson = new Gson();
    /**
     * Each connect and each read waits up to 10 seconds, after which the call fails with an
     * IOException.
     */
    public OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();

    public LoggerModule(AppContextHolder context, Object key) {
        super(context, key);
    }

    public void setConfig(LoggerConfig config) {
        this.config = config;
    }

    public String getServerUrl() {
        String url = System.getProperty(URL_PROPERTY);
        // A set, non-empty property wins; otherwise the config's address is used, and with no
        // config the result is null.
        if (url == null || url.isEmpty()) {
            url = config != null ? config.getServerUrl() : null;
        }
        return url;
    }

    /**
     * Starts sending: the events kept so far are posted, then each new one as it comes.
     */
    public void start() {
        List<LoggerEvent> events;
        // The flag and the copy change under one lock, so an event logged during start is either
        // in the copy or sent directly.
        synchronized (pending) {
            running = true;
            events = new ArrayList<>(pending);
            pending.clear();
        }
        // Sent after the lock is released, so logEvent callers are not held while the batch is
        // queued.
        for (LoggerEvent event : events) {
            send(event);
        }
    }

    public void logEvent(LoggerEvent event) {
        synchronized (pending) {
            if (!running) {
                pending.add(event);
                return;
            }
        }
        send(event);
    }

    public final void send(LoggerEvent event) {
        final String body = toJson(event);
        final String url = getServerUrl();
        // Only the post runs on the executor; the JSON is built on the caller's thread.
        executor.execute(() -> post(url, body));
    }

    public final String toJson(LoggerEvent event) {
        JsonObject json = new JsonObject();
        json.addProperty("category", event.category);
        json.addProperty("action", event.action);
        json.addProperty("label", event.label);
        // Gson turns the device info object into a nested JSON tree using its default field names.
        json.add("device", gson.toJsonTree(context.getDeviceInfo()));
        ConfigStore configStore = context.getConfigStore();
        JsonObject app = new JsonObject();
        app.addProperty("app_id", configStore.getString("app_id"));
        app.addProperty("channel", configStore.getString("channel"));
        app.addProperty("language", configStore.getString("language"));
        app.addProperty("source", configStore.getString("source"));
        app.addProperty("campaign", configStore.getString("campaign"));
        json.add("app", app);
        return json.toString();
    }

    /**
     * A failed post is only printed; the event is not sent again.
     */
    public final void post(String url, String body) {
        try {
            Request request = new Request.Builder().url(url).post(RequestBody.create(JSON, body)).build();
            Response response = client.newCall(request).execute();
            // Closing frees the connection; the status code is never read, so any answer counts as
            // sent.
            response.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
