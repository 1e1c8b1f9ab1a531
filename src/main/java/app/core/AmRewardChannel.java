/*
 * load takes the SDK's one RewardedVideoAd, points its listener at this channel and starts a
 * request for the unit. Events map onto the channel listener: loaded gives onLoaded then onReady,
 * opened gives onDisplayed, rewarded gives onRewarded, closed gives onDismissed, and leaving the
 * app gives onClicked. Because the instance is shared, whichever channel loaded last receives its
 * callbacks.
 */
package app.core;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

/**
 * AdMob rewarded video, through the app's one RewardedVideoAd.
 */
public class AmRewardChannel extends RewardChannel {
    public RewardedVideoAd rewardedVideoAd;
    /**
     * True from the request until the loaded or failed callback, and cleared by destroy. Showing
     * or closing an ad does not change it.
     */
    public boolean loading;

    public AmRewardChannel(StepType scene, String unitId) {
        super(scene, unitId);
    }

    public void load() throws AdLoadException {
        if (unitId == null || unitId.isEmpty()) {
            throw new AdLoadException(unitId, getCode(), "no ad unit");
        }
        // getRewardedVideoAdInstance returns the same object on every call, so this replaces any
        // other channel's listener on it.
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(AppContextHolder.getAppContext());
        rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewarded(RewardItem rewardItem) {
                if (listener != null) {
                    listener.onRewarded(AmRewardChannel.this);
                }
            }

            @Override
            public void onRewardedVideoAdClosed() {
                if (listener != null) {
                    listener.onDismissed(AmRewardChannel.this);
                }
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int errorCode) {
                // Cleared before the listener runs, so a retry started from onFailed sets it true
                // again and keeps that value.
                loading = false;
                if (listener != null) {
                    listener.onFailed(AmRewardChannel.this, errorCode, "fail");
                }
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
                if (listener != null) {
                    // Leaving the app is the only click signal here, and it goes to onClicked
                    // rather than reportClick.
                    listener.onClicked(AmRewardChannel.this);
                }
            }

            @Override
            public void onRewardedVideoAdLoaded() {
                loading = false;
                if (listener != null) {
                    listener.onLoaded(AmRewardChannel.this);
                    listener.onReady(AmRewardChannel.this);
                }
            }

            @Override
            public void onRewardedVideoAdOpened() {
                if (listener != null) {
                    listener.onDisplayed(AmRewardChannel.this);
                }
            }

            // Started and completed carry nothing; the reward arrives through onRewarded.
            @Override
            public void onRewardedVideoCompleted() {
            }

            @Override
            public void onRewardedVideoStarted() {
            }
        });
        // Set just before the request; the loaded and failed callbacks clear it.
        loading = true;
        rewardedVideoAd.loadAd(unitId, new AdRequest.Builder().build());
    }

    public boolean isLoaded() throws AdLoadException {
        return rewardedVideoAd != null && rewardedVideoAd.isLoaded();
    }

    /**
     * Answers from the flag alone, without asking the SDK.
     */
    public boolean isLoading() throws AdLoadException {
        return loading;
    }

    @Override
    public void show() {
        if (rewardedVideoAd != null) {
            rewardedVideoAd.show();
        }
    }

    @Override
    public String getCode() {
        return "am";
    }

    /**
     * The RewardedVideoAd is the app's only one, so it is kept for the next load; it only stops
     * reporting to this channel.
     */
    @Override
    public void destroy() {
        loading = false;
        if (rewardedVideoAd != null) {
            // Detaching the listener stops later events on the shared instance from reaching this
            // channel.
            rewardedVideoAd.setRewardedVideoAdListener(null);
            rewardedVideoAd = null;
        }
    }
}
