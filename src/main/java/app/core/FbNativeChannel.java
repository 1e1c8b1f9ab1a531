/*
 * Loads one Audience Network NativeAd per load call and forwards its error, load and click events
 * to the channel's listener. The text getters read the held ad and give empty strings while none
 * is held. Icon and image urls are always empty, and createView returns null, so callers must
 * supply the view that bindView fills with a new MediaView and registers for clicks.
 */
package app.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import color.phone.theme.videotone.hd3d.R;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;

import java.util.List;

/**
 * Audience Network native ads. Their media is shown through the network's MediaView, so they
 * give no image urls.
 */
public class FbNativeChannel extends NativeChannel {
    public NativeAd nativeAd;

    public FbNativeChannel(StepType scene, String unitId) {
        super(scene, unitId);
    }

    @Override
    public void load() throws AdLoadException {
        // The base load runs first. If it throws AdLoadException, no new ad is created and the
        // previous one is kept.
        super.load();
        // Destroys the previous ad before replacing it, so only one ad is live per channel.
        destroy();
        // Uses the application context, so the ad holds no activity.
        final NativeAd ad = new NativeAd(AppContextHolder.getAppContext(), unitId);
        ad.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad loaded) {
            }

            @Override
            public void onError(Ad failed, AdError adError) {
                // No loading state is kept here; a failure is only forwarded to the listener.
                if (listener != null) {
                    listener.onFailed(FbNativeChannel.this, adError.getErrorCode(), adError.getErrorMessage());
                }
            }

            @Override
            public void onAdLoaded(Ad loaded) {
                if (listener != null) {
                    listener.onLoaded(FbNativeChannel.this);
                    listener.onReady(FbNativeChannel.this);
                }
            }

            @Override
            public void onAdClicked(Ad clicked) {
                reportClick();
            }

            @Override
            public void onLoggingImpression(Ad shown) {
            }
        });
        nativeAd = ad;
        ad.loadAd();
    }

    public String getSocialContext() {
        // Empty while no ad is held; otherwise the SDK's value is passed through unchanged.
        return nativeAd == null ? "" : nativeAd.getAdSocialContext();
    }

    @Override
    public String getSourceName() {
        return "fb";
    }

    @Override
    public View createView(Context context) {
        // Returns null: this channel builds no view of its own, so callers must inflate one and
        // pass it to bindView.
        return null;
    }

    /**
     * The ad's MediaView goes into the view's media slot.
     */
    @Override
    public void bindView(View adView, List<View> clickableViews) {
        // Does nothing before load or after destroy.
        if (nativeAd == null) {
            return;
        }
        // A new MediaView is made on each bind. If the slot is missing or is not a ViewGroup, the
        // MediaView is not added to the layout, yet it is still passed to
        // registerViewForInteraction.
        MediaView mediaView = new MediaView(adView.getContext());
        View slot = adView.findViewById(R.id.adv_fb_media_id);
        if (slot instanceof ViewGroup) {
            ((ViewGroup) slot).addView(mediaView);
        }
        nativeAd.registerViewForInteraction(adView, mediaView, clickableViews);
    }

    @Override
    public String getCallToAction() {
        return nativeAd == null ? "" : nativeAd.getAdCallToAction();
    }

    @Override
    public String getBody() {
        return nativeAd == null ? "" : nativeAd.getAdBodyText();
    }

    @Override
    public String getIconUrl() {
        return "";
    }

    @Override
    public String getImageUrl() {
        return "";
    }

    @Override
    public String getHeadline() {
        return nativeAd == null ? "" : nativeAd.getAdHeadline();
    }

    @Override
    public void destroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
            // Nulling the field makes the getters fall back to empty strings and makes bindView
            // return early.
            nativeAd = null;
        }
    }
}
