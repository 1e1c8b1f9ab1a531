// Stand-in for Google Mobile Ads (play-services-ads <=19): how a rewarded video mediation adapter
// reports to the SDK.
package com.google.android.gms.ads.reward.mediation;

import com.google.android.gms.ads.reward.RewardItem;

public interface MediationRewardedVideoAdListener {
    void onInitializationSucceeded(MediationRewardedVideoAdAdapter adapter);

    void onAdLoaded(MediationRewardedVideoAdAdapter adapter);

    void onAdFailedToLoad(MediationRewardedVideoAdAdapter adapter, int errorCode);

    void onAdOpened(MediationRewardedVideoAdAdapter adapter);

    void onVideoStarted(MediationRewardedVideoAdAdapter adapter);

    void onVideoCompleted(MediationRewardedVideoAdAdapter adapter);

    void onRewarded(MediationRewardedVideoAdAdapter adapter, RewardItem rewardItem);

    void onAdClosed(MediationRewardedVideoAdAdapter adapter);

    void onAdLeftApplication(MediationRewardedVideoAdAdapter adapter);
}
