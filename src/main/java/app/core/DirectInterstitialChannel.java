/*
 * An interstitial channel whose unit id is a web link. load only checks that the link is valid and
 * then reports loaded and ready at once. show opens the link in a viewing activity and reports it
 * displayed.
 */
package app.core;

import android.content.Intent;
import android.net.Uri;
import android.webkit.URLUtil;

/**
 * An ad that is a direct link: ready at once, and shown by opening the link.
 */
public class DirectInterstitialChannel extends InterstitialChannel {

    public DirectInterstitialChannel(StepType scene, String url) {
        super(scene, url);
    }

    public void load() throws AdLoadException {
        // An invalid link throws before the listener hears anything, so no loaded or ready event
        // follows it.
        if (!URLUtil.isValidUrl(unitId)) {
            throw new AdLoadException(unitId, getCode(), "not a link");
        }
        if (listener != null) {
            listener.onLoaded(this);
            listener.onReady(this);
        }
    }

    @Override
    public void show() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(unitId));
        // The flag is needed because the activity is started from the application context rather
        // than an activity; without it, startActivity throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContextHolder.getAppContext().startActivity(intent);
        if (listener != null) {
            listener.onDisplayed(this);
        }
    }

    @Override
    public String getCode() {
        return "direct";
    }
}
