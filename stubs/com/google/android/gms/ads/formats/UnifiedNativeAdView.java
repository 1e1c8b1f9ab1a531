// Stand-in for Google Mobile Ads (play-services-ads <=19): the view that holds a unified native ad's
// asset views. Once the ad is set, a click on an asset view is the ad's click, and showing the view
// records its impression.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public final class UnifiedNativeAdView extends FrameLayout {
    private final List<View> assetViews = new ArrayList<>();
    private UnifiedNativeAd nativeAd;

    public UnifiedNativeAdView(Context context) {
        super(context);
    }

    /**
     * Each setter appends to one shared list in this stub, so a replaced view stays clickable,
     * unlike the SDK, which keeps one view per asset.
     */
    public void setHeadlineView(View view) {
        assetViews.add(view);
    }

    public void setBodyView(View view) {
        assetViews.add(view);
    }

    public void setCallToActionView(View view) {
        assetViews.add(view);
    }

    public void setIconView(View view) {
        assetViews.add(view);
    }

    public void setImageView(View view) {
        assetViews.add(view);
    }

    public void setNativeAd(final UnifiedNativeAd ad) {
        nativeAd = ad;
        for (View view : assetViews) {
            if (view == null) {
                continue;
            }
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ad.performClick();
                }
            });
        }
        if (isAttachedToWindow()) {
            ad.recordImpression();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (nativeAd != null) {
            nativeAd.recordImpression();
        }
    }
}
