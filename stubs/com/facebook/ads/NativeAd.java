// Stand-in for Facebook Audience Network (com.facebook.ads): a native ad. The stand-in's plain ad has a
// headline, a body naming its placement, a call to action and a social context; once registered, a
// click on one of its clickable views and its showing reach the listener.
package com.facebook.ads;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.google.android.gms.ads.AdServing;

import java.util.List;

public class NativeAd implements Ad {
    private final Context context;
    private final String placementId;
    private NativeAdListener listener;
    private boolean loaded;
    private boolean destroyed;

    public NativeAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    /**
     * The error a request gets, or null when it is answered with an ad.
     */
    static AdError check(Context context, String placementId) {
        // No request is made: an empty placement id or no connection gives an error, and anything
        // else gives the plain ad, whereas Audience Network asks its servers for an ad.
        return TextUtils.isEmpty(placementId) ? AdError.INTERNAL_ERROR
                : AdServing.isOnline(context) ? null : AdError.NETWORK_ERROR;
    }

    public void loadAd() {
        loaded = false;
        destroyed = false;
        final AdError error = check(context, placementId);
        AdServing.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || listener == null) {
                    return;
                }
                if (error != null) {
                    listener.onError(NativeAd.this, error);
                    return;
                }
                loaded = true;
                listener.onAdLoaded(NativeAd.this);
            }
        });
    }

    public String getAdHeadline() {
        return loaded ? "Test Ad" : null;
    }

    public String getAdBodyText() {
        return loaded ? placementId : null;
    }

    public String getAdCallToAction() {
        return loaded ? "Open" : null;
    }

    public String getAdSocialContext() {
        return loaded ? "Audience Network" : null;
    }

    /**
     * The mediaView argument is ignored here, whereas Audience Network fills that view with the
     * ad's image or video.
     */
    public void registerViewForInteraction(View view, MediaView mediaView, List<View> clickableViews) {
        if (!loaded) {
            return;
        }
        for (View clickable : clickableViews) {
            clickable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!destroyed && listener != null) {
                        listener.onAdClicked(NativeAd.this);
                    }
                }
            });
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!destroyed && listener != null) {
                    listener.onLoggingImpression(NativeAd.this);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    @Override
    public void destroy() {
        destroyed = true;
        loaded = false;
        listener = null;
    }
}
