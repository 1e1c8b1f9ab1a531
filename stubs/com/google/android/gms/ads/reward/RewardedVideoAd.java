// Stand-in for Google Mobile Ads (play-services-ads <=19): the app's rewarded video ad. A served ad is
// shown full screen by AdActivity as a plain creative that counts as watched to its end: when the
// user closes it, the video is reported completed and the reward granted before the close.
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdServing;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

public final class RewardedVideoAd {
    private final Context context;
    private RewardedVideoAdListener listener;
    private String adUnitId;
    private boolean loaded;
    private boolean destroyed;

    /**
     * Public here, unlike the SDK, where RewardedVideoAd is an interface got from
     * MobileAds.getRewardedVideoAdInstance.
     */
    public RewardedVideoAd(Context context) {
        this.context = context;
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        load(adUnitId);
    }

    public void loadAd(String adUnitId, PublisherAdRequest request) {
        load(adUnitId);
    }

    private void load(String unitId) {
        adUnitId = unitId;
        loaded = false;
        destroyed = false;
        final int error = AdServing.check(context, unitId);
        AdServing.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                loaded = error < 0;
                if (listener == null) {
                    return;
                }
                if (loaded) {
                    listener.onRewardedVideoAdLoaded();
                } else {
                    listener.onRewardedVideoAdFailedToLoad(error);
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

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
                if (listener != null) {
                    listener.onRewardedVideoAdOpened();
                    listener.onRewardedVideoStarted();
                }
            }

            // Every close grants the reward in this stub, unlike the SDK, which grants it only
            // when the video's reward condition is met.
            @Override
            public void onClosed() {
                if (listener == null) {
                    return;
                }
                listener.onRewardedVideoCompleted();
                listener.onRewarded(new RewardItem() {
                });
                listener.onRewardedVideoAdClosed();
            }
        });
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
        listener = null;
    }
}
