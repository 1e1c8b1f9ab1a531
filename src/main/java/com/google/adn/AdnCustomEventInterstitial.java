/*
 * Custom-event interstitial for ad mediation, backed by a publisher interstitial ad.
 * requestInterstitialAd creates the ad for the given unit and relays each ad event to the
 * mediation listener when one is given. It copies birthday and gender when a mediation request
 * exists, then starts loading. showInterstitial displays the ad later on. The pause, resume and
 * destroy hooks are empty, so lifecycle calls never touch the ad object.
 */
package com.google.adn;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;
import com.google.android.gms.ads.mediation.customevent.CustomEventListener;

public class AdnCustomEventInterstitial implements CustomEventInterstitial {

    /**
     * Set by requestInterstitialAd; until then, showInterstitial does nothing.
     */
    public PublisherInterstitialAd interstitialAd;

    @Override
    public void requestInterstitialAd(Context context, final CustomEventInterstitialListener interstitialListener, String adUnit, MediationAdRequest mediationAdRequest, Bundle extra) {
        interstitialAd = new PublisherInterstitialAd(context);
        interstitialAd.setAdUnitId(adUnit);
        // Attached before loadAd is called, so every load outcome is relayed.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                if (null != interstitialListener)
                    interstitialListener.onAdClicked();
            }

            @Override
            public void onAdClosed() {
                if (null != interstitialListener)
                    interstitialListener.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                if (null != interstitialListener)
                    interstitialListener.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLeftApplication() {
                if (null != interstitialListener)
                    interstitialListener.onAdLeftApplication();
            }

            @Override
            public void onAdLoaded() {
                // Passes no view, unlike the banner, because display happens later through
                // showInterstitial.
                if (null != interstitialListener)
                    interstitialListener.onAdLoaded();
            }

            @Override
            public void onAdOpened() {
                if (null != interstitialListener)
                    interstitialListener.onAdOpened();
            }
        });

        PublisherAdRequest.Builder requestBuilder = new PublisherAdRequest.Builder();

        if (null!=mediationAdRequest) {
            requestBuilder.setBirthday(mediationAdRequest.getBirthday()).setGender(mediationAdRequest.getGender());
        }
        interstitialAd.loadAd(requestBuilder.build());

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void showInterstitial() {
        if(null!=interstitialAd)
            interstitialAd.show();
    }
}
