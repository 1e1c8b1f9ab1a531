// Stand-in for Google Mobile Ads (play-services-ads <=19): the state of the SDK after initialization.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
