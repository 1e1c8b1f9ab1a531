/*
 * Loads the ad page into a fresh WebView and reports to the listener. load rejects non-network
 * addresses and replaces any earlier view. The client marks the channel ready on the first
 * finished load of the current view, and show opens the ad screen only when ready; getView returns
 * that WebView.
 */
package app.core;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * An ad that is a web page: ready once the page has loaded, and shown full screen on the ad page
 * com.sccdA1.
 */
public class WebInterstitialChannel extends InterstitialChannel implements AdViewSource {
    public WebView webView;
    public boolean ready;

    public WebInterstitialChannel(StepType scene, String url) {
        super(scene, url);
    }

    public void load() throws AdLoadException {
        // Only http and https addresses pass.
        if (!URLUtil.isNetworkUrl(unitId)) {
            throw new AdLoadException(unitId, getCode(), "not a web address");
        }
        // Destroying first resets ready and frees the previous view.
        destroy();
        webView = new WebView(AppContextHolder.getAppContext());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // A new page load, such as a redirect, clears ready until it finishes.
                ready = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // A second finish, or one from a replaced view, reports nothing.
                if (ready || view != webView) {
                    return;
                }
                ready = true;
                if (listener != null) {
                    listener.onLoaded(WebInterstitialChannel.this);
                    listener.onReady(WebInterstitialChannel.this);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only main-frame errors of the current view count; failed images or scripts are
                // ignored.
                if (view != webView || !request.isForMainFrame()) {
                    return;
                }
                if (listener != null) {
                    listener.onFailed(WebInterstitialChannel.this, error.getErrorCode(), String.valueOf(error.getDescription()));
                }
            }
        });
        webView.loadUrl(unitId);
    }

    @Override
    public View getView() {
        return webView;
    }

    @Override
    public void show() {
        // Before the page has finished, show does nothing.
        if (ready) {
            AdInterstitialActivity.launch(AppContextHolder.getAppContext(), scene.getName());
        }
    }

    @Override
    public String getCode() {
        return "web";
    }

    @Override
    public void destroy() {
        ready = false;
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }
}
