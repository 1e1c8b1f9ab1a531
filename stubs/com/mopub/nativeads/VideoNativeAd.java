// Stand-in for the MoPub SDK (not served): the data of a video native ad. The stand-in serves static
// ads only, so none is ever made.
package com.mopub.nativeads;

public abstract class VideoNativeAd extends BaseNativeAd {
    public abstract String getTitle();

    public abstract String getText();

    public abstract String getCallToAction();
}
