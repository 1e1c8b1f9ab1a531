/*
 * onCreate builds the scene manager and the lock-screen settings, then loads the AdRegistry
 * singleton from the raw configuration. onStart starts the Mobile Ads SDK, and its completion
 * callback sets ready and posts the message on the context's bus. When onCreate runs before
 * onStart, the configuration is already parsed by the time that message goes out. The showing and
 * registration flags are plain fields that other modules set and read through the accessors.
 */
package app.core;

import color.phone.theme.videotone.hd3d.R;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * The ad module "a2d6_od25412le": reads the ad configuration, starts the ad SDK and keeps the
 * module's state. Once the SDK is ready it sends R.id.kl, on which the splash screen loads its ad.
 * After setReceiversRegistered(true) (a premium purchase) only the splash scene loads ads.
 */
public class AdManager extends BaseService {
    public SceneManager adLoader;
    public LockScreenSettings lockScreenSettings;
    /**
     * Set only in the SDK's completion callback, and never set back to false.
     */
    public boolean ready;
    public boolean receiversRegistered;
    /**
     * Only callers change this, through setAdShowing; nothing in this class sets it.
     */
    public boolean adShowing;

    public AdManager(AppContextHolder context, Object key) {
        super(context, key);
    }

    @Override
    public void onCreate() {
        adLoader = new SceneManager(context, this);
        // Wraps the context's EventStore, so the drawer switch and the charging screen read one
        // shared value.
        lockScreenSettings = new LockScreenSettings(context.getEventStore());
        // A failed read leaves the registry with no scenes instead of throwing here.
        AdRegistry.getInstance().load(context);
    }

    @Override
    public void onStart() {
        // MobileAds.initialize works in the background and calls the listener once it is done.
        MobileAds.initialize(context, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus status) {
                ready = true;
                context.sendEmptyMessage(R.id.kl);
            }
        });
    }

    /**
     * The scenes, their show policies and the module's store.
     */
    public SceneManager getAdLoader() {
        return adLoader;
    }

    /**
     * True once the ad SDK has been initialized.
     */
    public boolean isReady() {
        return ready;
    }

    /**
     * True while a full-screen ad is shown.
     */
    public boolean isAdShowing() {
        return adShowing;
    }

    public void setAdShowing(boolean adShowing) {
        this.adShowing = adShowing;
    }

    public void setReceiversRegistered(boolean registered) {
        this.receiversRegistered = registered;
    }

    public boolean areReceiversRegistered() {
        return receiversRegistered;
    }

    /**
     * Whether themes flagged for filtering are left out, as the ad configuration says.
     */
    public boolean isFilterEnabled() {
        return AdRegistry.getInstance().isFilterEnabled();
    }

    public LockScreenSettings getLockScreenSettings() {
        return lockScreenSettings;
    }

    /**
     * The charging screen over the lock screen, switched on in the drawer; the value is the
     * EventStore's, which the charging screen reads too.
     */
    public static class LockScreenSettings {
        /**
         * Owned by the context. These methods keep no copy of the flag and read it each time.
         */
        public final EventStore eventStore;

        public LockScreenSettings(EventStore eventStore) {
            this.eventStore = eventStore;
        }

        public boolean isLockScreenEnabled() {
            return eventStore.isLockScreenOn();
        }

        public void setLockScreenEnabled(boolean enabled) {
            eventStore.setLockScreenOn(enabled);
        }
    }
}
