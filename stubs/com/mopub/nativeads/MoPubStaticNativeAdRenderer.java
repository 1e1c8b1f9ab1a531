// Stand-in for the MoPub SDK (not served): renders static native ads into the layout of its ViewBinder.
package com.mopub.nativeads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class MoPubStaticNativeAdRenderer implements MoPubAdRenderer<StaticNativeAd> {
    private final ViewBinder viewBinder;

    public MoPubStaticNativeAdRenderer(ViewBinder viewBinder) {
        this.viewBinder = viewBinder;
    }

    @Override
    public View createAdView(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(viewBinder.layoutId, parent, false);
    }

    /**
     * Only the text views are filled here, whereas MoPub's renderer would also load the icon and
     * main image.
     */
    @Override
    public void renderAdView(View view, StaticNativeAd ad) {
        setText(view, viewBinder.titleId, ad.getTitle());
        setText(view, viewBinder.textId, ad.getText());
        setText(view, viewBinder.callToActionId, ad.getCallToAction());
    }

    static void setText(View view, int id, String text) {
        View target = id == 0 ? null : view.findViewById(id);
        if (target instanceof TextView) {
            ((TextView) target).setText(text);
        }
    }

    @Override
    public boolean supports(BaseNativeAd ad) {
        return ad instanceof StaticNativeAd;
    }
}
