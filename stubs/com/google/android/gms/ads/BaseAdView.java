// Stand-in for Google Mobile Ads (play-services-ads <=19): a banner view. A served banner shows a
// plain creative of the banner's size and reports to the listener; clicks on it are reported too.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BaseAdView extends FrameLayout {
    private String adUnitId;
    /**
     * The size defaults to BANNER in this stub, unlike the SDK, which throws IllegalStateException
     * if loadAd is called before a size is set.
     */
    private AdSize adSize = AdSize.BANNER;
    private AdListener adListener;
    private boolean destroyed;
    private boolean served;

    public BaseAdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadRequest() {
        destroyed = false;
        final int error = AdServing.check(getContext(), adUnitId);
        AdServing.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                if (error >= 0) {
                    if (adListener != null) {
                        adListener.onAdFailedToLoad(error);
                    }
                    return;
                }
                showCreative();
                served = true;
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    private void showCreative() {
        removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        int width = adSize.getWidth() < 0 ? ViewGroup.LayoutParams.MATCH_PARENT : (int) (adSize.getWidth() * density);
        View creative = AdServing.createCreative(getContext(), adUnitId);
        creative.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adListener != null) {
                    adListener.onAdClicked();
                    adListener.onAdOpened();
                    adListener.onAdLeftApplication();
                }
            }
        });
        addView(creative, new LayoutParams(width, (int) (adSize.getHeight() * density)));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (served && adListener != null) {
            adListener.onAdImpression();
        }
    }

    public String getMediationAdapterClassName() {
        return served ? AdServing.ADAPTER : null;
    }

    /**
     * Pause and resume are empty in this stub, unlike the SDK, where they pause and resume the
     * banner's work.
     */
    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        destroyed = true;
        served = false;
        removeAllViews();
    }
}
