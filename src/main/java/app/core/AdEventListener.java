/*
 * Callbacks from an ad page about one AdItem; onAdFailed carries the network's return code.
 */
package app.core;

/**
 * Told when the ad of a NativeAdView on an ad page is shown, closed or has failed.
 */
public interface AdEventListener {
    void onAdShown(AdItem ad);

    void onAdClosed(AdItem ad);

    void onAdFailed(AdItem ad, int retCode);
}
