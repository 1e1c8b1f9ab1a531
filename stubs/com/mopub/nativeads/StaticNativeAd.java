// Stand-in for the MoPub SDK (not served): the data of a static native ad. The stand-in's plain ad has
// a title, a text naming its ad unit and a call to action, and no images.
package com.mopub.nativeads;

public class StaticNativeAd extends BaseNativeAd {
    private final String adUnitId;

    StaticNativeAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * These values are fixed here, whereas MoPub's come from the served ad.
     */
    public String getTitle() {
        return "Test Ad";
    }

    public String getText() {
        return adUnitId;
    }

    public String getCallToAction() {
        return "Open";
    }

    public String getIconImageUrl() {
        return null;
    }

    public String getMainImageUrl() {
        return null;
    }
}
