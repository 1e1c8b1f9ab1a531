/*
 * Custom-event banner for ad mediation that serves each request through a publisher ad view.
 * requestBannerAd builds the view for the given unit and size and copies birthday and gender from
 * the mediation request when one is present. It also forwards each ad event to the mediation
 * listener and starts the load. The lifecycle methods pass destroy, pause and resume on to that
 * view, and they do nothing until a request has created it.
 */
package com.google.adn;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.google.android.gms.ads.mediation.customevent.CustomEventListener;

public class AdnCustomEventBanner implements CustomEventBanner  {

    /**
     * Replaced on every request, so lifecycle calls act only on the most recently created view.
     */
    public PublisherAdView adview;

    @Override
    public void onDestroy() {
        if (adview != null) {
            adview.destroy();
        }
    }

    @Override
    public void onPause() {
        if (adview != null) {
            adview.pause();
        }
    }

    @Override
    public void onResume() {
        if (adview != null) {
            adview.resume();
        }
    }

    @Override
    public void requestBannerAd(Context context, final CustomEventBannerListener bannerListener, String adUnit, AdSize adSize, MediationAdRequest mediationAdRequest, Bundle extra) {
        adview = new PublisherAdView(context);
        adview.setAdUnitId(adUnit);
        // Uses exactly the single size the mediation layer asked for.
        adview.setAdSizes(adSize);


        PublisherAdRequest.Builder request = new PublisherAdRequest.Builder();

        // Without a mediation request, the ad request is built with no birthday or gender.
        if (null!=mediationAdRequest) {
            request.setBirthday(mediationAdRequest.getBirthday()).setGender(mediationAdRequest.getGender());
        }

        // Each callback checks the listener for null, so with a null listener events are simply
        // dropped.
        adview.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                if(null!=bannerListener)
                    bannerListener.onAdClicked();
            }

            @Override
            public void onAdClosed() {
                if(null!=bannerListener)
                    bannerListener.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                if(null!=bannerListener)
                    bannerListener.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLeftApplication() {
                if(null!=bannerListener)
                    bannerListener.onAdLeftApplication();
            }

            @Override
            public void onAdLoaded() {
                // Hands over the loaded view itself so the mediation layer can display it.
                if(null!=bannerListener)
                    bannerListener.onAdLoaded(adview);
            }

            @Override
            public void onAdOpened() {
                if(null!=bannerListener)
                    bannerListener.onAdOpened();
            }
        });
        // The load starts only after the listener is attached, so load events reach it.
        adview.loadAd(request.build());
    }
}
