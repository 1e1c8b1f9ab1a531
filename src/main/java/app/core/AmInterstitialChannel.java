/*
 * load builds a fresh InterstitialAd on the given context and maps its events onto the channel
 * listener. A load fires onLoaded then onReady, opening fires onDisplayed, and closing fires
 * onDismissed. Before load or after destroy, isLoaded is false and show does nothing. destroy only
 * drops the reference.
 */
package app.core;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * AdMob interstitials, loaded on the activity in front, or on the application when none is.
 */
public class AmInterstitialChannel extends InterstitialChannel {
    public InterstitialAd interstitialAd;

    public AmInterstitialChannel(StepType scene, String unitId) {
        super(scene, unitId);
    }

    /**
     * Throws before touching the SDK when the unit is null or empty, leaving any earlier ad in
     * place.
     */
    public void load(Context context) throws AdLoadException {
        if (unitId == null || unitId.isEmpty()) {
            throw new AdLoadException(unitId, getCode(), "no ad unit");
        }
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(unitId);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (listener != null) {
                    listener.onLoaded(AmInterstitialChannel.this);
                    listener.onReady(AmInterstitialChannel.this);
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                if (listener != null) {
                    listener.onFailed(AmInterstitialChannel.this, errorCode, "fail");
                }
            }

            @Override
            public void onAdOpened() {
                if (listener != null) {
                    listener.onDisplayed(AmInterstitialChannel.this);
                }
            }

            @Override
            public void onAdClosed() {
                if (listener != null) {
                    listener.onDismissed(AmInterstitialChannel.this);
                }
            }

            @Override
            public void onAdClicked() {
                // Clicks go to reportClick rather than to the listener.
                reportClick();
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public boolean isLoaded() throws AdLoadException {
        // False before load and after destroy, since both leave the field null.
        return interstitialAd != null && interstitialAd.isLoaded();
    }

    /**
     * The mediation adapter that served the ad, or "error" before one is loaded.
     */
    public String getName() {
        // The adapter name is null before a fill; both that case and a missing ad give "error".
        String name = interstitialAd == null ? null : interstitialAd.getMediationAdapterClassName();
        return name == null ? "error" : name;
    }

    @Override
    public void show() {
        if (interstitialAd != null) {
            interstitialAd.show();
        }
    }

    @Override
    public String getCode() {
        return "am";
    }

    @Override
    public void destroy() {
        // Only drops the reference; the SDK object gets no destroy call.
        interstitialAd = null;
    }
}
