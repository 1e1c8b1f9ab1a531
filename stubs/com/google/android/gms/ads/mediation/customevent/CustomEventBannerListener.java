// Stand-in for Google Mobile Ads (play-services-ads <=19): how a banner custom event reports to
// mediation, handing over its loaded view.
package com.google.android.gms.ads.mediation.customevent;

import android.view.View;

public interface CustomEventBannerListener extends CustomEventListener {
    void onAdLoaded(View view);
}
