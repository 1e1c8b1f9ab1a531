// Stand-in for Google Mobile Ads (play-services-ads <=19): the reward a user earned from a rewarded ad.
package com.google.android.gms.ads.reward;

/**
 * Has no getType or getAmount here, unlike the SDK.
 */
public interface RewardItem {
}
