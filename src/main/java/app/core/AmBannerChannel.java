/*
 * Each load discards the previous AdView and builds a new one on the application context with the
 * current adSize. It forwards the SDK's loaded, failed and closed events to the channel listener,
 * where a load fires onLoaded and then onReady. getView hands the live AdView to the page.
 * setAdSize takes effect only at the next load.
 */
package app.core;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * AdMob banners. Each load builds a new AdView of the channel's size.
 */
public class AmBannerChannel extends BannerChannel {
    /**
     * The size named by the ad configuration; "CUSTOM" is set by the presenter to full width.
     */
    public final String sizeType;
    /**
     * Read at the next load; stays the standard banner until setAdSize changes it.
     */
    public AdSize adSize = AdSize.BANNER;
    public AdView adView;

    public AmBannerChannel(StepType scene, String unitId, String sizeType) {
        super(scene, unitId);
        this.sizeType = sizeType;
    }

    public String getSizeType() {
        return sizeType;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    @Override
    public void load() throws AdLoadException {
        // Checks the unit here rather than through AdProvider, throwing with the code "am".
        if (unitId == null || unitId.isEmpty()) {
            throw new AdLoadException(unitId, getCode(), "no ad unit");
        }
        // The old view is destroyed first, so a channel holds at most one AdView at a time.
        destroy();
        // Built on the application context rather than an activity.
        final AdView view = new AdView(AppContextHolder.getAppContext());
        view.setAdUnitId(unitId);
        view.setAdSize(adSize);
        view.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Callbacks are dropped while no listener is set.
                if (listener != null) {
                    listener.onLoaded(AmBannerChannel.this);
                    listener.onReady(AmBannerChannel.this);
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                if (listener != null) {
                    listener.onFailed(AmBannerChannel.this, errorCode, "fail");
                }
            }

            @Override
            public void onAdClosed() {
                if (listener != null) {
                    listener.onClosed(AmBannerChannel.this);
                }
            }

            @Override
            public void onAdClicked() {
                // Clicks go to reportClick whether or not a listener is set.
                reportClick();
            }
        });
        // Assigned before loadAd, so getView and getName already see the new view while it loads.
        adView = view;
        view.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public View getView() {
        return adView;
    }

    /**
     * The mediation adapter that served the banner, or "error" before one is loaded.
     */
    public String getName() {
        // The adapter name is null before a fill; both that case and a missing view give "error".
        String name = adView == null ? null : adView.getMediationAdapterClassName();
        return name == null ? "error" : name;
    }

    @Override
    public String getCode() {
        return "am";
    }

    @Override
    public void destroy() {
        if (adView != null) {
            adView.destroy();
            // Nulled, so a second destroy, or the destroy inside load, does nothing.
            adView = null;
        }
    }
}
