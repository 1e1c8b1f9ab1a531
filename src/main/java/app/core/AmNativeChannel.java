/*
 * Wraps a fresh AdmobNativeAd for each load. It relays that ad's loaded and failed callbacks to
 * the channel listener, sends its clicks to reportClick, and passes the view and asset calls
 * through to it. Every getter copes with the ad being absent before load or after destroy,
 * returning null, an empty string or "error".
 */
package app.core;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * AdMob native ads, loaded through an AdmobNativeAd for each request.
 */
public class AmNativeChannel extends NativeChannel {
    public AdmobNativeAd ad;

    public AmNativeChannel(StepType scene, String unitId) {
        super(scene, unitId);
    }

    @Override
    public void load() throws AdLoadException {
        // AdProvider's unit check throws before the old ad is touched, so a failed check keeps the
        // previous ad.
        super.load();
        if (ad != null) {
            // The previous ad is destroyed before the new one is built, so a channel holds one ad
            // at a time.
            ad.destroy();
        }
        ad = new AdmobNativeAd(unitId);
        ad.setCallback(new NativeAdCallback() {
            @Override
            public void onLoaded(AdProvider provider) {
                // onLoaded and then onReady, in the same order as the other channels.
                if (listener != null) {
                    listener.onLoaded(AmNativeChannel.this);
                    listener.onReady(AmNativeChannel.this);
                }
            }

            @Override
            public void onFailed(AdProvider provider, int errorCode, String message) {
                if (listener != null) {
                    listener.onFailed(AmNativeChannel.this, errorCode, message);
                }
            }

            @Override
            public void onClicked(AdProvider provider) {
                reportClick();
            }
        });
        ad.load();
    }

    /**
     * The mediation adapter that served the ad, or "error" before one is loaded.
     */
    public String getName() {
        return ad == null ? "error" : ad.getAdapterName();
    }

    @Override
    public String getSourceName() {
        return "am";
    }

    @Override
    public View createView(Context context) {
        // Null before load; the caller then has no view to show.
        return ad == null ? null : ad.createView(context);
    }

    @Override
    public void bindView(View adView, List<View> clickableViews) {
        if (ad != null) {
            ad.bindView(adView, clickableViews);
        }
    }

    @Override
    public String getCallToAction() {
        // These two getters also return an empty string while the AdmobNativeAd holds no nativeAd
        // yet. The other asset getters pass that case on to AdmobNativeAd.
        return ad == null || ad.nativeAd == null ? "" : ad.getCallToAction();
    }

    @Override
    public String getBody() {
        return ad == null || ad.nativeAd == null ? "" : ad.getBody();
    }

    @Override
    public String getIconUrl() {
        return ad == null ? "" : ad.getIconUrl();
    }

    @Override
    public String getImageUrl() {
        return ad == null ? "" : ad.getImageUrl();
    }

    @Override
    public String getHeadline() {
        return ad == null ? "" : ad.getHeadline();
    }

    @Override
    public void destroy() {
        if (ad != null) {
            ad.destroy();
            ad = null;
        }
    }
}
