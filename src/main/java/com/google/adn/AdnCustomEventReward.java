/*
 * Rewarded-video mediation adapter that wraps the rewarded video ad obtained from MobileAds.
 * initialize reads the unit id from the server parameter "parameter" and reports an
 * invalid-request failure if it is empty. Otherwise it attaches a listener that relays every
 * rewarded event with this adapter as the source, then reports success. loadAd builds a publisher
 * request from the mediation keywords and child-directed tag and loads the stored unit, and
 * showVideo shows the ad once it has loaded.
 */
package com.google.adn;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.gms.ads.reward.mediation.MediationRewardedVideoAdAdapter;
import com.google.android.gms.ads.reward.mediation.MediationRewardedVideoAdListener;

import java.util.Set;

public class AdnCustomEventReward implements MediationRewardedVideoAdAdapter {

    /**
     * Null until initialize gets past the empty-unit check; isInitialized, loadAd and the
     * lifecycle hooks depend on it.
     */
    public RewardedVideoAd ad;
    /**
     * Taken from the server parameters; when empty or missing, initialization is reported as
     * failed.
     */
    public String adUnit;
    public MediationRewardedVideoAdListener mediationRewardedVideoAdListener;

    @Override
    public void initialize(Context context, MediationAdRequest mediationAdRequest, String userId, MediationRewardedVideoAdListener mediationRewardedVideoAdListener, Bundle serverParameters, Bundle networkExtras) {
        // getString returns null when the key is absent, and TextUtils.isEmpty treats null as
        // empty.
        adUnit = serverParameters.getString("parameter");
        this.mediationRewardedVideoAdListener = mediationRewardedVideoAdListener;
        if(TextUtils.isEmpty(adUnit)){
            // Returns before creating the ad, so isInitialized still reports false after this
            // path.
            this.mediationRewardedVideoAdListener.onAdFailedToLoad(this,AdRequest.ERROR_CODE_INVALID_REQUEST);
            return;
        }
        // The listener set next replaces any listener this ad instance already had.
        ad = MobileAds.getRewardedVideoAdInstance(context);
        ad.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewarded(RewardItem rewardItem) {
                // Each relay passes this adapter as the source, so the mediation layer knows which
                // adapter raised the event.
                AdnCustomEventReward.this.mediationRewardedVideoAdListener.onRewarded(AdnCustomEventReward.this,rewardItem);
            }

            @Override
            public void onRewardedVideoAdClosed() {
                AdnCustomEventReward.this.mediationRewardedVideoAdListener.onAdClosed(AdnCustomEventReward.this);
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int errorCode) {
                AdnCustomEventReward.this.mediationRewardedVideoAdListener.onAdFailedToLoad(AdnCustomEventReward.this,errorCode);
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
                AdnCustomEventReward.this.mediationRewardedVideoAdListener.onAdLeftApplication(AdnCustomEventReward.this);
            }

            @Override
            public void onRewardedVideoAdLoaded() {
                AdnCustomEventReward.this.mediationRewardedVideoAdListener.onAdLoaded(AdnCustomEventReward.this);
            }

            @Override
            public void onRewardedVideoAdOpened() {
                AdnCustomEventReward.this.mediationRewardedVideoAdListener.onAdOpened(AdnCustomEventReward.this);
            }

            @Override
            public void onRewardedVideoCompleted() {
                AdnCustomEventReward.this.mediationRewardedVideoAdListener.onVideoCompleted(AdnCustomEventReward.this);
            }

            @Override
            public void onRewardedVideoStarted() {
                AdnCustomEventReward.this.mediationRewardedVideoAdListener.onVideoStarted(AdnCustomEventReward.this);
            }
        });

        // Reported only once the listener is in place, so a following loadAd has its events
        // relayed.
        this.mediationRewardedVideoAdListener.onInitializationSucceeded(this);
    }

    @Override
    public boolean isInitialized() {
        // True only after initialize both found a non-empty unit and created the ad.
        return ad!=null && !TextUtils.isEmpty(adUnit);
    }

    @Override
    public void loadAd(MediationAdRequest mediationAdRequest, Bundle serverParameter, Bundle mediationExtras) {
        PublisherAdRequest.Builder builder = new PublisherAdRequest.Builder();
        // A null keyword set simply adds no keywords.
        Set<String> keywordSet = mediationAdRequest.getKeywords();
        if (keywordSet != null) {
            for (String keyword : keywordSet) {
                builder.addKeyword(keyword);
            }
        }
        // The tag is an int, and only 1 sets it; 0 or -1 both give false.
        builder.tagForChildDirectedTreatment(mediationAdRequest.taggedForChildDirectedTreatment() == 1);
        // Reuses the unit stored by initialize, so this presumes initialize succeeded; the lifecycle
        // methods below do nothing until it has.
        ad.loadAd(adUnit,builder.build());
    }

    @Override
    public void onDestroy() {
        if (ad != null) {
            ad.destroy();
        }
    }

    @Override
    public void onPause() {
        if (ad != null) {
            ad.pause();
        }
    }

    @Override
    public void onResume() {
        if (ad != null) {
            ad.resume();
        }
    }

    @Override
    public void showVideo() {
        // Does nothing if the ad has not finished loading.
        if(ad.isLoaded()){ad.show();}
    }
}
