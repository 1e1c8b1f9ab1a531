// Stand-in for Google Mobile Ads (play-services-ads <=19): a loaded unified native ad. The stand-in's
// plain ad has a headline, a body naming its ad unit and a call to action, and no images; clicks on
// the asset views of the UnifiedNativeAdView it is set on reach the request's AdListener.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdServing;

import java.util.ArrayList;
import java.util.List;

public class UnifiedNativeAd extends NativeAd {
    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }

    private final String adUnitId;
    private AdListener adListener;
    private boolean destroyed;

    public UnifiedNativeAd(String adUnitId, AdListener adListener) {
        this.adUnitId = adUnitId;
        this.adListener = adListener;
    }

    /**
     * The headline, body and call to action are fixed in this stub, unlike the SDK, which returns
     * the served ad's own assets.
     */
    public String getHeadline() {
        return "Test Ad";
    }

    public String getBody() {
        return adUnitId;
    }

    public String getCallToAction() {
        return "Open";
    }

    public NativeAd.Image getIcon() {
        return null;
    }

    public List<NativeAd.Image> getImages() {
        return new ArrayList<>();
    }

    public String getMediationAdapterClassName() {
        return destroyed ? null : AdServing.ADAPTER;
    }

    void recordImpression() {
        if (!destroyed && adListener != null) {
            adListener.onAdImpression();
        }
    }

    void performClick() {
        if (!destroyed && adListener != null) {
            adListener.onAdClicked();
            adListener.onAdOpened();
            adListener.onAdLeftApplication();
        }
    }

    public void destroy() {
        destroyed = true;
        adListener = null;
    }
}
