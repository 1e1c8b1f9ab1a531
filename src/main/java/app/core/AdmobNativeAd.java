/*
 * Wraps one Google Mobile Ads native ad for a single ad unit. load() starts an asynchronous
 * AdLoader request; its listeners store the delivered UnifiedNativeAd and report loaded, failed
 * and clicked events to the callback set beforehand. Callers render through bindView, which
 * attaches the ad to a UnifiedNativeAdView they supply, and read text and image URLs through the
 * getters. destroy() releases the ad and suppresses any later delivery.
 */
package app.core;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.List;

public class AdmobNativeAd extends AdProvider {
    public UnifiedNativeAd nativeAd;
    public NativeAdCallback callback;
    public String adUnitId;
    /**
     * Set once by destroy() and never cleared, so an instance is not reused for a new load after
     * destruction.
     */
    public boolean destroyed;

    public AdmobNativeAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    @Override
    public View createView(Context context) {
        // No view is built here; callers inflate their own layout and pass it to bindView.
        return null;
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    public void bindNativeAdView(View nativeView) {
        if (nativeAd == null) {
            return;
        }
        // Views of any other type are ignored, so nothing is bound and no error is raised.
        if (nativeView instanceof UnifiedNativeAdView) {
            ((UnifiedNativeAdView) nativeView).setNativeAd(nativeAd);
        }
    }

    @Override
    public void bindView(View adView, List<View> clickableViews) {
        bindNativeAdView(adView);
    }

    public void setCallback(NativeAdCallback callback) {
        this.callback = callback;
    }

    @Override public String getSourceName() {
        return "am";
    }

    @Override
    public void destroy() {
        destroyed = true;
        // Dropping the callback first means events still in flight from a pending load reach no
        // one.
        callback = null;
        if (nativeAd == null) {
            return;
        }
        nativeAd.destroy();
        nativeAd = null;
    }

    @Override
    public String getCallToAction() {
        return nativeAd.getCallToAction();
    }

    @Override
    public String getBody() {
        return nativeAd.getBody();
    }

    @Override
    public String getIconUrl() {
        if (nativeAd == null || nativeAd.getIcon() == null) {
            return "";
        }
        return nativeAd.getIcon().getUri().toString();
    }

    @Override
    public String getImageUrl() {
        // Only the first of the ad's images is used; an absent or empty list gives "".
        if (nativeAd == null) {
            return "";
        }
        List<NativeAd.Image> images = nativeAd.getImages();
        if (images != null && images.size()>0) {
            return images.get(0).getUri().toString();
        }

        return "";
    }

    @Override
    public String getHeadline() {
        if (nativeAd == null) {
            return "";
        }
        return nativeAd.getHeadline();
    }

    @Override
    public void load() throws AdLoadException {
        // The base class load runs before the request is built, so whatever it checks or records
        // happens even if building fails.
        super.load();
        try {
            AdRequest.Builder request = new AdRequest.Builder();
            // The application context is used rather than a caller's, so the loader does not hold
            // an activity.
            AdLoader.Builder builder = new AdLoader.Builder(AppContextHolder.getAppContext(),adUnitId);
            NativeAdOptions adOptions = new NativeAdOptions.Builder()
                    .build();
            builder.withNativeAdOptions(adOptions);
            builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                    // An ad that arrives after destroy is destroyed at once and not reported.
                    if (destroyed) {
                        ad.destroy();
                        return;
                    }
                    // The ad is stored before the callback fires, so getters called from onLoaded
                    // already see it.
                    AdmobNativeAd.this.nativeAd = ad;
                    if (callback != null) {
                        callback.onLoaded(AdmobNativeAd.this);
                    }
                }
            });
            builder.withAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    if (callback != null) {
                        // The callback receives the SDK error code with a fixed "fail" message.
                        callback.onFailed(AdmobNativeAd.this, errorCode, "fail");
                    }
                }

                @Override
                public void onAdOpened() {
                }

                @Override
                public void onAdLoaded() {

                }

                @Override
                public void onAdClicked() {
                    if (callback != null) {
                        callback.onClicked(AdmobNativeAd.this);
                    }
                }

                @Override
                public void onAdImpression() {
                }
            });
            AdLoader adLoader = builder.build();
            // Returns right after dispatching the request; success or failure arrives later
            // through the listeners above.
            adLoader.loadAd(request.build());
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while building or starting the request becomes an AdLoadException
            // carrying the unit id, the "am" source name and the message.
            throw new AdLoadException(adUnitId,getSourceName(),e.getMessage());
        }

    }

    public String getAdapterName() {
        if (nativeAd == null) {
            // Before an ad is loaded, or after destroy, this returns "error" instead of an adapter
            // class name.
            return "error";
        }
        return nativeAd.getMediationAdapterClassName();
    }
}
