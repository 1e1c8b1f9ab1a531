/*
 * Receives a native channel's load, ready, close and failure events; a failure comes with a code
 * and a message.
 */
package app.core;

public interface NativeListener {
    void onLoaded(NativeChannel adSource);

    void onClosed(NativeChannel adSource);

    void onReady(NativeChannel adSource);

    void onFailed(NativeChannel adSource, int code, String msg);
}
