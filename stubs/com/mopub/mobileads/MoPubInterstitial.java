// Stand-in for the MoPub SDK (not served): an interstitial. A served ad is shown full screen by the
// stand-ins' full-screen ad activity, and its showing and dismissal reach the listener.
package com.mopub.mobileads;

import android.app.Activity;
import android.text.TextUtils;

import com.google.android.gms.ads.AdActivity;
import com.google.android.gms.ads.AdServing;

public class MoPubInterstitial {
    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }

    private final Activity activity;
    private final String adUnitId;
    private InterstitialAdListener listener;
    private boolean ready;
    private boolean destroyed;

    public MoPubInterstitial(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        ready = false;
        // The ad unit id and connectivity alone decide the outcome here, whereas MoPub would
        // request an ad from its server.
        final MoPubErrorCode error = TextUtils.isEmpty(adUnitId) ? MoPubErrorCode.MISSING_AD_UNIT_ID
                : AdServing.isOnline(activity) ? null : MoPubErrorCode.NO_CONNECTION;
        AdServing.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || listener == null) {
                    return;
                }
                if (error != null) {
                    listener.onInterstitialFailed(MoPubInterstitial.this, error);
                    return;
                }
                ready = true;
                listener.onInterstitialLoaded(MoPubInterstitial.this);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * False unless an ad is ready; an ad is shown once.
     */
    public boolean show() {
        if (!ready || destroyed) {
            return false;
        }
        ready = false;
        AdActivity.start(activity, new AdActivity.Host() {
            @Override
            public String getAdUnitId() {
                return adUnitId;
            }

            @Override
            public void onOpened() {
                if (!destroyed && listener != null) {
                    listener.onInterstitialShown(MoPubInterstitial.this);
                }
            }

            @Override
            public void onClosed() {
                if (!destroyed && listener != null) {
                    listener.onInterstitialDismissed(MoPubInterstitial.this);
                }
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        ready = false;
    }
}
