// Stand-in for the MoPub SDK (not served): requests native ads for an ad unit. A served request yields
// one plain static ad, handed over with the first registered renderer that supports it.
package com.mopub.nativeads;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.AdServing;

import java.util.ArrayList;
import java.util.List;

public class MoPubNative {
    public interface MoPubNativeNetworkListener {
        void onNativeLoad(NativeAd nativeAd);

        void onNativeFail(NativeErrorCode errorCode);
    }

    private final Context context;
    private final String adUnitId;
    private MoPubNativeNetworkListener listener;
    private final List<MoPubAdRenderer> renderers = new ArrayList<>();

    public MoPubNative(Context context, String adUnitId, MoPubNativeNetworkListener listener) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    public void registerAdRenderer(MoPubAdRenderer renderer) {
        renderers.add(renderer);
    }

    public void makeRequest() {
        // No request leaves the device here, so the ad unit id and connectivity decide the
        // outcome, whereas MoPub would fetch the ad from its server.
        final NativeErrorCode error = TextUtils.isEmpty(adUnitId) ? NativeErrorCode.INVALID_REQUEST_URL
                : AdServing.isOnline(context) ? null : NativeErrorCode.CONNECTION_ERROR;
        AdServing.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (error != null) {
                    listener.onNativeFail(error);
                    return;
                }
                StaticNativeAd ad = new StaticNativeAd(adUnitId);
                for (MoPubAdRenderer renderer : renderers) {
                    if (renderer.supports(ad)) {
                        listener.onNativeLoad(new NativeAd(renderer, ad));
                        return;
                    }
                }
                listener.onNativeFail(NativeErrorCode.NATIVE_RENDERER_CONFIGURATION_ERROR);
            }
        });
    }

    public void destroy() {
        listener = null;
        renderers.clear();
    }
}
