// Stand-in for the MoPub SDK (not served): the banner view. A served banner shows a plain creative and
// reports to the listener; clicks on it are reported too.
package com.mopub.mobileads;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdServing;

public class MoPubView extends FrameLayout {
    public interface BannerAdListener {
        void onBannerLoaded(MoPubView banner);

        void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

        void onBannerClicked(MoPubView banner);
    }

    private String adUnitId;
    private BannerAdListener listener;
    private boolean destroyed;

    public MoPubView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        destroyed = false;
        // The ad unit id and connectivity alone decide the outcome here, whereas MoPub would
        // request a banner from its server.
        final MoPubErrorCode error = TextUtils.isEmpty(adUnitId) ? MoPubErrorCode.MISSING_AD_UNIT_ID
                : AdServing.isOnline(getContext()) ? null : MoPubErrorCode.NO_CONNECTION;
        AdServing.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || listener == null) {
                    return;
                }
                if (error != null) {
                    listener.onBannerFailed(MoPubView.this, error);
                    return;
                }
                removeAllViews();
                View creative = AdServing.createCreative(getContext(), adUnitId);
                creative.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!destroyed && listener != null) {
                            listener.onBannerClicked(MoPubView.this);
                        }
                    }
                });
                float density = getResources().getDisplayMetrics().density;
                addView(creative, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (50 * density)));
                listener.onBannerLoaded(MoPubView.this);
            }
        });
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
