/*
 * A NativeAdView whose scene bind treats the ad as MP_NATIVE, so its card comes from the
 * provider's createView.
 */
package app.core;

import android.content.Context;

/**
 * A NativeAdView for a scene's MoPub native ad.
 */
public class MpNativeAdView extends NativeAdView {

    public MpNativeAdView(Context context) {
        super(context);
    }

    @Override
    public AdType getNativeType() {
        return AdType.MP_NATIVE;
    }
}
