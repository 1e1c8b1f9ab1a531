/*
 * Acts as both the ResourceConfig that loaders read and a LoadCallback. The store, loader, media
 * client and flashlight controller all come from one ThemeModuleProvider built in the constructor
 * with this host. The subscriptions and the theme parser are owned here. The host also keeps two
 * flags, whether receivers are registered and whether premium is on, and isUnlocked reports the
 * premium flag.
 */
package app.core;

import android.content.Context;
import android.os.Message;

/**
 * The caller module ("caller6_module"): reaches the caller theme parts through its
 * ThemeModuleProvider and keeps the module's results and state.
 */
public class SessionHost extends BaseService implements ResourceConfig, LoadCallback {
    public ThemeModuleProvider provider;
    public Subscriptions subscriptions = new Subscriptions();
    public ThemeParser themeParser = new ThemeParser();
    public boolean receiversRegistered;
    public boolean premium;

    public SessionHost(AppContextHolder context, Object key) {
        super(context, key);
        // Built after super, so this.context is already set when the provider gets it.
        provider = new ThemeModuleProvider(this.context, this);
    }

    public Context getContext() {
        return context;
    }

    /**
     * The same context as getContext, handed to tasks as their task context.
     */
    public Object getTaskContext() {
        return context;
    }

    public void sendMessage(Message message) {
        context.sendMessage(message);
    }

    public CallerThemeLoader getThemeLoader() {
        return provider.getCallerThemeLoader();
    }

    @Override
    public CallerThemeStore getThemeStore() {
        return provider.getCallerThemeStore();
    }

    @Override
    public Subscriptions getSubscriptions() {
        return subscriptions;
    }

    public ThemeParser getThemeParser() {
        return themeParser;
    }

    @Override
    public MediaApiClient getMediaModule() {
        return provider.getMediaApiClient();
    }

    public FlashlightController getFlashController() {
        return provider.getFlashlightController();
    }

    public void setReceiversRegistered(boolean registered) {
        receiversRegistered = registered;
    }

    public void setPremium(boolean premium) {
        this.premium = premium;
    }

    public boolean isUnlocked() {
        return premium;
    }

    /**
     * The answer to storing a recorded video (VideoRecorder.saveRecordedVideo): CallerThemeSync
     * already announced the stored theme with msg_save_caller_theme_success.
     */
    @Override
    public void onDataLoaded(LoadResult result, ServiceException exception, Object userData) {
    }
}
