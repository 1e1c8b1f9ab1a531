// Stand-in for Facebook Audience Network (com.facebook.ads): an interstitial. A served ad is shown full
// screen by the stand-ins' full-screen ad activity, and its display and dismissal reach the listener.
package com.facebook.ads;

import android.content.Context;

import com.google.android.gms.ads.AdActivity;
import com.google.android.gms.ads.AdServing;

public class InterstitialAd implements Ad {
    private final Context context;
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;
    private boolean destroyed;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        loaded = false;
        destroyed = false;
        // The outcome is decided here, from the placement id and connectivity alone, and only
        // reported later; Audience Network instead sends a request to its servers and reports what
        // they answer.
        final AdError error = NativeAd.check(context, placementId);
        AdServing.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || listener == null) {
                    return;
                }
                if (error != null) {
                    listener.onError(InterstitialAd.this, error);
                    return;
                }
                loaded = true;
                listener.onAdLoaded(InterstitialAd.this);
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /**
     * False unless an ad is loaded; an ad is shown once.
     */
    public boolean show() {
        if (!loaded || destroyed) {
            return false;
        }
        loaded = false;
        AdActivity.start(context, new AdActivity.Host() {
            @Override
            public String getAdUnitId() {
                return placementId;
            }

            @Override
            public void onOpened() {
                if (!destroyed && listener != null) {
                    listener.onInterstitialDisplayed(InterstitialAd.this);
                    listener.onLoggingImpression(InterstitialAd.this);
                }
            }

            @Override
            public void onClosed() {
                if (!destroyed && listener != null) {
                    listener.onInterstitialDismissed(InterstitialAd.this);
                }
            }
        });
        return true;
    }

    @Override
    public void destroy() {
        destroyed = true;
        loaded = false;
    }
}
