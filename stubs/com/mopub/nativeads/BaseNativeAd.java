// Stand-in for the MoPub SDK (not served): the ad data of a native ad, rendered by a MoPubAdRenderer.
package com.mopub.nativeads;

public abstract class BaseNativeAd {
}
