/*
 * Base of an ad placement. Subclasses load, show, reset and expose the ad. This class reads the
 * placement's SceneInfo from the AdRegistry by the StepType's code and posts state messages
 * through the ResourceContext. getInfo, isEnabled, setEnabled and isAvailable each look the scene
 * up again on every call, so they follow whatever the registry holds at that moment.
 */
package app.core;

import android.os.Message;
import android.view.View;

/**
 * One ad placement of the app (a StepType), with its configuration from the AdRegistry. Its state
 * is told to the screens as bus messages whose obj is the scene name.
 */
public abstract class Scene {
    public final ResourceContext context;
    public final StepType scene;

    public Scene(AppContextHolder holder, StepType scene) {
        // The holder must be a ResourceContext, or this cast throws ClassCastException.
        this.context = (ResourceContext) holder;
        this.scene = scene;
    }

    /**
     * True when a load was started; a reload is checked against the reload rule, a first load
     * against the show rule.
     */
    public abstract boolean load(boolean reload);

    /**
     * Shows the loaded ad full screen; does nothing without one.
     */
    public abstract void show();

    /**
     * Cancels the load under way and drops the loaded ad.
     */
    public abstract void reset();

    /**
     * The view of the loaded ad for the screen's container, or null.
     */
    public abstract View getView();

    public abstract boolean isReady();

    public abstract AdType getAdType();

    /**
     * The code a constant built without one takes; a scene class of its own has none.
     */
    public int getDefaultCode() {
        return 0;
    }

    /**
     * Null when the ad configuration has no entry for this scene.
     */
    public SceneInfo getInfo() {
        SceneAd ad = AdRegistry.getInstance().getAd(scene.getCode());
        return ad == null ? null : ad.getInfo();
    }

    public boolean isEnabled() {
        SceneInfo info = getInfo();
        return info != null && info.isEnabled();
    }

    /**
     * Returns the switch as it was before.
     */
    public boolean setEnabled(boolean enabled) {
        SceneInfo info = getInfo();
        if (info == null) {
            // With no entry, nothing is changed and false is returned, the same as for a scene
            // that was off.
            return false;
        }
        boolean was = info.isEnabled();
        info.setEnabled(enabled);
        return was;
    }

    /**
     * True when the configuration gives the scene channels to load.
     */
    public boolean isAvailable() {
        SceneAd ad = AdRegistry.getInstance().getAd(scene.getCode());
        return ad != null && !ad.getChannels().isEmpty();
    }

    public final void sendSceneMessage(int what) {
        // Taken from the global message pool rather than newly constructed.
        Message message = Message.obtain();
        message.what = what;
        message.obj = scene.getName();
        context.sendMessage(message);
    }
}
