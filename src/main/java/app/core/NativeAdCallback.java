/*
 * Receives a provider's successful load, its failure with a numeric code and message, and each
 * click.
 */
package app.core;

/**
 * The outcome of an AdProvider's load, and its clicks.
 */
public interface NativeAdCallback {
    void onLoaded(AdProvider provider);

    void onFailed(AdProvider provider, int errorCode, String message);

    void onClicked(AdProvider provider);
}
