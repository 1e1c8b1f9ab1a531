// Stand-in for Google Mobile Ads (play-services-ads <=19): SDK initialization and the rewarded video
// ad of the app.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.reward.RewardedVideoAd;

public final class MobileAds {
    private static RewardedVideoAd rewardedVideoAd;

    private MobileAds() {
    }

    /**
     * The listener is told on the main thread, as the SDK does once its adapters are set up; the
     * stand-in has no adapters to set up.
     */
    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        AdServing.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    // This status holds no per-adapter states, unlike the SDK's.
                    listener.onInitializationComplete(new InitializationStatus() {
                    });
                }
            }
        });
    }

    /**
     * One rewarded video ad per app, as in the SDK.
     */
    public static synchronized RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        if (rewardedVideoAd == null) {
            rewardedVideoAd = new RewardedVideoAd(context.getApplicationContext());
        }
        return rewardedVideoAd;
    }
}
