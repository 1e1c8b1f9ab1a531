/*
 * A single callback that NativeAdView makes at most once per view, from onAttachedToWindow.
 */
package app.core;

/**
 * Told when a scene's NativeAdView is first shown.
 */
public interface NativeViewListener {
    void onDisplayed(BaseAd ad);
}
