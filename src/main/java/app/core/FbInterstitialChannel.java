/*
 * Wraps one Audience Network InterstitialAd at a time. load rejects an empty unit id, destroys any
 * previous ad and creates a new one. The new ad's listener forwards displayed, dismissed, failed,
 * loaded-and-ready and click events to the channel's listener. The loading flag is set before
 * loadAd and cleared on error, on load or by destroy; isLoaded asks the ad itself.
 */
package app.core;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

/**
 * Audience Network interstitials.
 */
public class FbInterstitialChannel extends InterstitialChannel {
    public InterstitialAd interstitialAd;
    public boolean loading;

    public FbInterstitialChannel(StepType scene, String unitId) {
        super(scene, unitId);
    }

    public void load(Context context) throws AdLoadException {
        if (unitId == null || unitId.isEmpty()) {
            throw new AdLoadException(unitId, getCode(), "no ad unit");
        }
        // Drops the previous ad first so that two ads never report to the same listener; destroy
        // also clears loading.
        destroy();
        final InterstitialAd ad = new InterstitialAd(context, unitId);
        ad.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad shown) {
                if (listener != null) {
                    listener.onDisplayed(FbInterstitialChannel.this);
                }
            }

            @Override
            public void onInterstitialDismissed(Ad dismissed) {
                if (listener != null) {
                    listener.onDismissed(FbInterstitialChannel.this);
                }
            }

            @Override
            public void onError(Ad failed, AdError adError) {
                // Cleared before notifying, so a listener that checks isLoading from onFailed sees
                // the channel as idle.
                loading = false;
                if (listener != null) {
                    listener.onFailed(FbInterstitialChannel.this, adError.getErrorCode(), adError.getErrorMessage());
                }
            }

            @Override
            public void onAdLoaded(Ad loaded) {
                loading = false;
                if (listener != null) {
                    listener.onLoaded(FbInterstitialChannel.this);
                    listener.onReady(FbInterstitialChannel.this);
                }
            }

            @Override
            public void onAdClicked(Ad clicked) {
                reportClick();
            }

            @Override
            public void onLoggingImpression(Ad shown) {
            }
        });
        // Assigned before loadAd so that isLoaded and destroy reach the new ad even if its
        // callbacks arrive during the call.
        interstitialAd = ad;
        loading = true;
        ad.loadAd();
    }

    public boolean isLoading() throws AdLoadException {
        return loading;
    }

    public boolean isLoaded() throws AdLoadException {
        // True only when an ad exists and the SDK reports it loaded. A false loading flag does not
        // mean loaded, because an error also clears it.
        return interstitialAd != null && interstitialAd.isAdLoaded();
    }

    @Override
    public void show() {
        // Calling show with no ad does nothing, and the listener hears nothing.
        if (interstitialAd != null) {
            interstitialAd.show();
        }
    }

    @Override
    public String getCode() {
        return "fb";
    }

    @Override
    public void destroy() {
        loading = false;
        if (interstitialAd != null) {
            // After destroy the channel holds no ad, so isLoaded is false until the next load.
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }
}
