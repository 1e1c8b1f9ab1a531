/*
 * Loads and shows MoPub interstitials for a scene's ad unit. load needs both a unit id and an
 * Activity as the app's current context. It destroys the previous interstitial, builds a new one
 * on that activity, and forwards MoPub's loaded, failed, shown and dismissed callbacks to the
 * channel listener; loaded is always followed at once by ready. show does nothing until the
 * interstitial reports ready, so a call made before the load finishes, or after destroy, is
 * ignored.
 */
package app.core;

import android.app.Activity;
import android.content.Context;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

/**
 * MoPub interstitials, loaded on the activity in front.
 */
public class MpInterstitialChannel extends InterstitialChannel {
    /**
     * Null before the first load and after destroy; each load replaces it.
     */
    public MoPubInterstitial interstitial;

    public MpInterstitialChannel(StepType scene, String unitId) {
        super(scene, unitId);
    }

    /**
     * MoPub needs an activity, so without one in front the load is refused.
     */
    public void load() throws AdLoadException {
        Context current = AppContextHolder.getInstance().getCurrentContext();
        // A service or application context fails the instanceof check, and so does a null one, so
        // the load throws instead of starting.
        if (unitId == null || unitId.isEmpty() || !(current instanceof Activity)) {
            throw new AdLoadException(unitId, getCode(), "no ad unit or no activity");
        }
        destroy();
        // The interstitial is tied to whichever activity was current at load time, even if another
        // activity is in front when show runs.
        interstitial = new MoPubInterstitial((Activity) current, unitId);
        interstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
            @Override
            public void onInterstitialLoaded(MoPubInterstitial loaded) {
                if (listener != null) {
                    listener.onLoaded(MpInterstitialChannel.this);
                    listener.onReady(MpInterstitialChannel.this);
                }
            }

            @Override
            public void onInterstitialFailed(MoPubInterstitial failed, MoPubErrorCode errorCode) {
                if (listener != null) {
                    // The failure code is the enum ordinal of MoPub's error code, and the error's
                    // name is the message.
                    listener.onFailed(MpInterstitialChannel.this, errorCode.ordinal(), errorCode.toString());
                }
            }

            @Override
            public void onInterstitialShown(MoPubInterstitial shown) {
                if (listener != null) {
                    listener.onDisplayed(MpInterstitialChannel.this);
                }
            }

            @Override
            public void onInterstitialDismissed(MoPubInterstitial dismissed) {
                if (listener != null) {
                    listener.onDismissed(MpInterstitialChannel.this);
                }
            }
        });
        interstitial.load();
    }

    @Override
    public void show() {
        if (interstitial != null && interstitial.isReady()) {
            interstitial.show();
        }
    }

    @Override
    public String getCode() {
        return "mp";
    }

    @Override
    public void destroy() {
        if (interstitial != null) {
            interstitial.destroy();
            interstitial = null;
        }
    }
}
