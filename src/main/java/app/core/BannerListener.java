/*
 * Banner channel callbacks, each passing the channel; a failure adds a code and a message.
 */
package app.core;

public interface BannerListener {
    void onLoaded(BannerChannel adSource);

    void onClosed(BannerChannel adSource);

    void onFailed(BannerChannel adSource, int code, String msg);

    void onReady(BannerChannel adSource);
}
