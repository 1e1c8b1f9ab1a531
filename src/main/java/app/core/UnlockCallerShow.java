/*
 * Hands the interstitial presenter its three message ids, and overrides onAdRewarded so the reward
 * becomes a fourth scene message.
 */
package app.core;

import color.phone.theme.videotone.hd3d.R;

/**
 * The rewarded ad that unlocks a theme. Ready sends R.id.ky, a failed waterfall R.id.kx, a close
 * R.id.kw and an earned reward R.id.kz.
 */
public class UnlockCallerShow extends InterstitialAdPresenter {

    public UnlockCallerShow(ResourceContext context, StepType scene) {
        super(context, scene, R.id.ky, R.id.kx, R.id.kw);
    }

    @Override
    public void onAdRewarded() {
        sendSceneMessage(R.id.kz);
    }
}
