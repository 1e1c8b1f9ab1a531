/*
 * Each constant pairs a network prefix (AM, FB or MP) with a format, or names web or direct. ALL
 * and UNKNOWN name no network.
 */
package app.core;

/**
 * The kind of channel an ad came from: network and format.
 */
public enum AdType {
    ALL,
    UNKNOWN,
    AM_BANNER,
    AM_NATIVE,
    AM_INTERSTITIAL,
    AM_REWARD,
    FB_NATIVE,
    FB_INTERSTITIAL,
    MP_NATIVE,
    MP_BANNER,
    MP_INTERSTITIAL,
    WEB_INTERSTITIAL,
    DIRECT_INTERSTITIAL
}
