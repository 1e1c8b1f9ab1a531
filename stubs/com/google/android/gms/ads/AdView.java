// Stand-in for Google Mobile Ads (play-services-ads <=19): the AdMob banner view.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdView extends BaseAdView {
    public AdView(Context context) {
        super(context);
    }

    /**
     * The request is ignored here, unlike the SDK.
     */
    public void loadAd(AdRequest request) {
        loadRequest();
    }
}
