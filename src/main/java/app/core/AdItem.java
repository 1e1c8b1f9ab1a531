package app.core;

/**
 * An ad shown in a NativeAdView, as its AdEventListener is told about it.
 */
public interface AdItem {
}
