// Stand-in for Google Mobile Ads (play-services-ads <=19): how an interstitial custom event reports to
// mediation.
package com.google.android.gms.ads.mediation.customevent;

public interface CustomEventInterstitialListener extends CustomEventListener {
    void onAdLoaded();
}
