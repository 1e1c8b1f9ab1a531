/*
 * Holds one waterfall entry's scene and ad unit id. Subclasses name their network and drop their
 * ad, and reportClick posts a click to ResourceContext.
 */
package app.core;

import android.os.Message;

import color.phone.theme.videotone.hd3d.R;

/**
 * One channel of a scene's waterfall: an ad network's format and ad unit, as the ad configuration
 * lists it for that scene.
 */
public abstract class ChannelInfo {
    /**
     * Null when made with the empty constructor, in which case reportClick sends nothing.
     */
    public StepType scene;
    public String unitId;

    public ChannelInfo() {
    }

    public ChannelInfo(StepType scene, String unitId) {
        this.scene = scene;
        this.unitId = unitId;
    }

    /**
     * The network: "am", "fb", "mp", "web" or "direct".
     */
    public abstract String getCode();

    /**
     * Drops the loaded ad; calling it again does nothing.
     */
    public void destroy() throws AdLoadException {
    }

    /**
     * A click on the ad goes out on the app's bus as the scene's click message, with the scene
     * name.
     */
    public final void reportClick() {
        if (scene == null) {
            return;
        }
        // Taken from the Message pool rather than built new.
        Message message = Message.obtain();
        message.what = R.id.k0;
        message.obj = scene.getName();
        ResourceContext.getInstance().sendMessage(message);
    }
}
