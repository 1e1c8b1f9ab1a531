// Stand-in for Google Mobile Ads (play-services-ads <=19): an AdMob interstitial. A served ad is shown
// full screen by AdActivity, and its opening and closing reach the listener.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    private final Context context;
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        loaded = false;
        // A missing ad unit ID fails with ERROR_CODE_INVALID_REQUEST in this stub, unlike the SDK,
        // which throws IllegalStateException if loadAd is called before the ID is set.
        final int error = AdServing.check(context, adUnitId);
        AdServing.post(new Runnable() {
            @Override
            public void run() {
                loaded = error < 0;
                if (adListener == null) {
                    return;
                }
                if (loaded) {
                    adListener.onAdLoaded();
                } else {
                    adListener.onAdFailedToLoad(error);
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public String getMediationAdapterClassName() {
        return loaded ? AdServing.ADAPTER : null;
    }

    /**
     * Does nothing unless an ad is loaded; an ad is shown once.
     */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        AdActivity.start(context, new AdActivity.Host() {
            @Override
            public String getAdUnitId() {
                return adUnitId;
            }

            @Override
            public void onOpened() {
                if (adListener != null) {
                    adListener.onAdOpened();
                    adListener.onAdImpression();
                }
            }

            @Override
            public void onClosed() {
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }
        });
    }
}
