/*
 * A NativeAdView that adds only the FB_NATIVE type to the base class.
 */
package app.core;

import android.content.Context;

/**
 * A NativeAdView for a scene's Audience Network native ad, with its social context shown.
 */
public class FbNativeAdView extends NativeAdView {

    public FbNativeAdView(Context context) {
        super(context);
    }

    @Override
    public AdType getNativeType() {
        return AdType.FB_NATIVE;
    }
}
