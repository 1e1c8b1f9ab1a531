/*
 * Callbacks a channel makes as its ad loads, becomes ready, shows, closes, or fails with a code
 * and message.
 */
package app.core;

public interface InterstitialListener {
    void onDisplayed(InterstitialChannel adSource);

    void onReady(InterstitialChannel adSource);

    void onDismissed(InterstitialChannel adSource);

    void onLoaded(InterstitialChannel adSource);

    void onFailed(InterstitialChannel adSource, int code, String msg);
}
