// Stand-in for Google Mobile Ads (play-services-ads <=19): the Ad Manager banner view; it shows its
// first size.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.BaseAdView;

public final class PublisherAdView extends BaseAdView {
    public PublisherAdView(Context context) {
        super(context);
    }

    /**
     * Keeps only the first size, unlike the SDK, which may serve any listed size.
     */
    public void setAdSizes(AdSize... adSizes) {
        if (adSizes != null && adSizes.length > 0) {
            setAdSize(adSizes[0]);
        }
    }

    public void loadAd(PublisherAdRequest request) {
        loadRequest();
    }
}
