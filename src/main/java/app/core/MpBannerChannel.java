/*
 * Loads a MoPub banner for a scene's ad unit and exposes it as the channel's view. load refuses an
 * empty unit, destroys any earlier banner, then builds and loads a new MoPubView. Its listener
 * turns MoPub's callbacks into the channel listener's loaded-then-ready, failed and click reports.
 * getView returns null before the first load and after destroy.
 */
package app.core;

import android.view.View;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

/**
 * MoPub banners. Each load builds a new MoPubView.
 */
public class MpBannerChannel extends BannerChannel {
    public MoPubView moPubView;

    public MpBannerChannel(StepType scene, String unitId) {
        super(scene, unitId);
    }

    @Override
    public void load() throws AdLoadException {
        if (unitId == null || unitId.isEmpty()) {
            throw new AdLoadException(unitId, getCode(), "no ad unit");
        }
        // Releases the banner from a previous load before the field is overwritten, so one channel
        // holds at most one MoPubView.
        destroy();
        MoPubView view = new MoPubView(AppContextHolder.getAppContext());
        view.setAdUnitId(unitId);
        view.setBannerAdListener(new MoPubView.BannerAdListener() {
            @Override
            public void onBannerLoaded(MoPubView banner) {
                if (listener != null) {
                    listener.onLoaded(MpBannerChannel.this);
                    listener.onReady(MpBannerChannel.this);
                }
            }

            @Override
            public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
                if (listener != null) {
                    // The error's ordinal serves as the numeric code, so the number follows the
                    // order of MoPubErrorCode's constants.
                    listener.onFailed(MpBannerChannel.this, errorCode.ordinal(), errorCode.toString());
                }
            }

            @Override
            public void onBannerClicked(MoPubView banner) {
                reportClick();
            }
        });
        // The view is stored before loadAd, so getView already returns it while the ad is still
        // loading.
        moPubView = view;
        view.loadAd();
    }

    @Override
    public View getView() {
        return moPubView;
    }

    @Override
    public String getCode() {
        return "mp";
    }

    @Override
    public void destroy() {
        if (moPubView != null) {
            moPubView.destroy();
            moPubView = null;
        }
    }
}
