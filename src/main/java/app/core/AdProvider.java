/*
 * Base of native-ad channels. load guards the ad unit, getCode reports the source name, and
 * subclasses supply the assets and the view. A caller loads the ad, then either shows createView's
 * own view, or builds a view from the asset getters and passes it to bindView along with the views
 * that should take clicks.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import java.util.List;

/**
 * A native ad: its assets, and the view it is shown in.
 */
public abstract class AdProvider extends ChannelInfo implements AdItem {

    public AdProvider() {
    }

    public AdProvider(StepType scene, String unitId) {
        super(scene, unitId);
    }

    /**
     * The ad's own rendered view, or null when the caller builds the view from the assets and
     * hands it to bindView.
     */
    public abstract View createView(Context context);

    public abstract String getAdUnitId();

    /**
     * Registers the view showing the ad with the network, which then counts its clicks and
     * impression.
     */
    public abstract void bindView(View adView, List<View> clickableViews);

    public abstract String getSourceName();

    public abstract String getCallToAction();

    public abstract String getBody();

    public abstract String getIconUrl();

    public abstract String getImageUrl();

    public abstract String getHeadline();

    /**
     * Refuses a load without an ad unit; subclasses then start their network's request.
     */
    public void load() throws AdLoadException {
        // Both a null and an empty unit throw here, before any network request. AmNativeChannel
        // calls this first in its own load.
        if (TextUtils.isEmpty(getAdUnitId())) {
            throw new AdLoadException(getAdUnitId(), getSourceName(), "no ad unit");
        }
    }

    @Override
    public String getCode() {
        // Unless a subclass overrides it, a channel's code is its source name.
        return getSourceName();
    }
}
