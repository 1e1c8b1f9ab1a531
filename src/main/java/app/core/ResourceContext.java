/*
 * onCreate runs startup in a fixed order. First the main-thread handler, then the component, the
 * registry with each module entry and the services. Then the hooks onPrepare, onInitialize,
 * onRestoreReferrer and onStart run, which subclasses override. The handler routes every bus
 * message to dispatchMessage on the main thread. The send methods may therefore be called from any
 * thread, while listeners always run on the main thread.
 */
package app.core;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import color.phone.theme.videotone.hd3d.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * The application base: builds the component and the modules, runs the start steps, hands
 * service intents to the registered services and carries the app's message bus. A message goes
 * first to onBusMessage, then to each listener until one marks it handled (arg1 = R.id.mm).
 */
public abstract class ResourceContext extends AppContextHolder {
    /**
     * Built in onCreate; a getModule call before that throws on the null reference.
     */
    public ContextRegistry registry;
    public ModuleProvider component;
    /**
     * Replaced by the list from createServices in onCreate.
     */
    public List<ServiceEntry> services = new ArrayList<>();
    /**
     * Kept in insertion order, which is the order in which listeners are asked.
     */
    public final List<MessageListener> listeners = new ArrayList<>();
    public final DeviceInfo deviceInfo = new DeviceInfo();
    public Handler handler;

    /**
     * Receives the bus messages that the app does not mark handled.
     */
    public interface MessageListener {
        void handleMessage(Message msg);
    }

    public static ResourceContext getInstance() {
        // The cast holds only when the stored application is a ResourceContext subclass.
        return (ResourceContext) holder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Created first, so sends made during the later setup steps find a handler.
        handler = new Handler(Looper.getMainLooper(), msg -> {
            dispatchMessage(msg);
            // Returning true tells Handler the message is consumed, so its own handleMessage is
            // not called.
            return true;
        });
        component = createComponent();
        registry = new ContextRegistry(this);
        for (LazyEntry entry : createModules()) {
            registry.registerEntry(entry.getName(), entry);
        }
        services = createServices();
        // Failures in onPrepare and onInitialize are printed and swallowed, so startup goes on.
        // onRestoreReferrer and onStart are not guarded, and their exceptions propagate.
        try {
            onPrepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            onInitialize();
        } catch (Exception e) {
            e.printStackTrace();
        }
        onRestoreReferrer();
        onStart();
    }

    @Override
    public void onEntryRegistered(String name) {
        // Looks the entry up as soon as it is registered, through the same path that callers use.
        getModule(name);
    }

    public Object getModule(String name) {
        return registry.getEntry(name);
    }

    public abstract ModuleProvider createComponent();

    public abstract ArrayList<LazyEntry> createModules();

    public abstract ArrayList<ServiceEntry> createServices();

    public abstract EventStore getEventStore();

    public abstract StatsStore getStatsStore();

    public abstract ConfigStore getConfigStore();

    public abstract DownloadCache getCallerStore();

    public abstract void onBusMessage(Message message);

    public void onPrepare() throws PackageManager.NameNotFoundException, UnsupportedEncodingException {
    }

    public void onInitialize() throws PackageManager.NameNotFoundException, UnsupportedEncodingException {
    }

    public void onRestoreReferrer() {
    }

    public void onStart() {
    }

    public void onReset() {
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    /**
     * The app's own folder on external storage, else its files folder.
     */
    public String getStorageDir() {
        // getExternalFilesDir returns null when shared storage is unavailable; the internal files
        // folder is used instead.
        java.io.File dir = getExternalFilesDir(null);
        return (dir != null ? dir : getFilesDir()).getAbsolutePath();
    }

    /**
     * Hands a service intent to each registered service.
     */
    public void onServiceIntent(Intent intent, int flags) {
        // Every service gets the same intent and flags, in registration order; one that throws
        // stops the rest.
        for (ServiceEntry entry : services) {
            entry.getService().onServiceIntent(intent, flags);
        }
    }

    public void addMessageListener(MessageListener listener) {
        // A listener already present is not added again, so it never gets a message twice.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(MessageListener listener) {
        listeners.remove(listener);
    }

    public void dispatchMessage(Message msg) {
        // onBusMessage always sees the message first and can keep it from every listener by
        // setting arg1 to R.id.mm.
        onBusMessage(msg);
        // Iterates over a copy, so a listener that adds or removes listeners does not break the
        // loop. The mark is checked before each listener, so the listener that sets it is the last
        // to see the message. Example: with listeners A, B and C, if A sets the mark, only A gets
        // the message.
        for (MessageListener listener : new ArrayList<>(listeners)) {
            if (msg.arg1 == R.id.mm) {
                return;
            }
            listener.handleMessage(msg);
        }
    }

    public void sendMessage(Message msg) {
        handler.sendMessage(msg);
    }

    public void sendMessageDelayed(Message msg, long delay) {
        handler.sendMessageDelayed(msg, delay);
    }

    public void sendEmptyMessage(int what) {
        handler.sendEmptyMessage(what);
    }

    public void sendEmptyMessageDelayed(int what, long delay) {
        handler.sendEmptyMessageDelayed(what, delay);
    }

    public void cancel(int what) {
        // Drops the queued messages with this what, including delayed ones not yet delivered; a
        // message already being handled is not affected.
        handler.removeMessages(what);
    }
}
