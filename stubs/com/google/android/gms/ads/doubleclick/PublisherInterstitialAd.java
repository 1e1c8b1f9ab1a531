// Stand-in for Google Mobile Ads (play-services-ads <=19): the Ad Manager interstitial, served and
// shown as the AdMob interstitial is.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public final class PublisherInterstitialAd {
    private final InterstitialAd interstitialAd;

    public PublisherInterstitialAd(Context context) {
        interstitialAd = new InterstitialAd(context);
    }

    public void setAdUnitId(String adUnitId) {
        interstitialAd.setAdUnitId(adUnitId);
    }

    public void setAdListener(AdListener adListener) {
        interstitialAd.setAdListener(adListener);
    }

    public void loadAd(PublisherAdRequest request) {
        // The request's targeting is dropped here, unlike the SDK, which sends it.
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public void show() {
        interstitialAd.show();
    }
}
