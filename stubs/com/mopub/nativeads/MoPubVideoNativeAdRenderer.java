// Stand-in for the MoPub SDK (not served): renders video native ads into the layout of its
// MediaViewBinder.
package com.mopub.nativeads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class MoPubVideoNativeAdRenderer implements MoPubAdRenderer<VideoNativeAd> {
    private final MediaViewBinder mediaViewBinder;

    public MoPubVideoNativeAdRenderer(MediaViewBinder mediaViewBinder) {
        this.mediaViewBinder = mediaViewBinder;
    }

    @Override
    public View createAdView(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(mediaViewBinder.layoutId, parent, false);
    }

    /**
     * Only text is set here, whereas MoPub's renderer would also set up the media view for video
     * playback.
     */
    @Override
    public void renderAdView(View view, VideoNativeAd ad) {
        MoPubStaticNativeAdRenderer.setText(view, mediaViewBinder.titleId, ad.getTitle());
        MoPubStaticNativeAdRenderer.setText(view, mediaViewBinder.textId, ad.getText());
        MoPubStaticNativeAdRenderer.setText(view, mediaViewBinder.callToActionId, ad.getCallToAction());
    }

    @Override
    public boolean supports(BaseNativeAd ad) {
        return ad instanceof VideoNativeAd;
    }
}
