/*
 * Catches a page's request to open a new window and hands the WebView a throwaway WebView. That
 * view's first navigation becomes an intent: ACTION_VIEW to a browser, or the configured action
 * with the url in "direct_url". The throwaway view is destroyed on every path. lastUrl and
 * lastOpenTime are shared by all windows this client creates and throttle repeated opens.
 */
package app.core;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class ExternalLinkChromeClient extends WebChromeClient {
    public boolean useExternalBrowser;
    public String action;
    public LinkOpenListener callback;
    public String lastUrl;
    public long lastOpenTime;


    public void setUseExternalBrowser(boolean useExternalBrowser) {
        this.useExternalBrowser = useExternalBrowser;
    }
    public void setAction(String action) {
        this.action = action;
    }

    public ExternalLinkChromeClient(LinkOpenListener callback) {
        this.callback = callback;
        this.useExternalBrowser = false;
        this.lastOpenTime = 0;
    }

    /**
     * Leaves callback and action unset. The in-app branch uses action as the intent action, so
     * setAction is needed before links open without the external browser.
     */
    public ExternalLinkChromeClient() {
    }

    @Override
    public boolean onCreateWindow(final WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        WebView targetView = new WebView(view.getContext());
        // Giving the new view to the transport and sending the message lets the requesting WebView
        // load the popup into it.
        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        transport.setWebView(targetView);
        resultMsg.sendToTarget();

        targetView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // ignore navigations that follow too quickly, or repeat the last url
                // Either way the throwaway WebView is destroyed, as after an opened link.
                if (System.currentTimeMillis() - lastOpenTime < 3000) {
                    webView.destroy();
                    return true;
                }
                // Example: a url opened at time t is skipped again until t+5000, while a different
                // url is allowed from t+3000.
                if (System.currentTimeMillis() - lastOpenTime < 5000 && url.equals(lastUrl)) {
                    webView.destroy();
                    return true;
                }

                if (useExternalBrowser) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    try {
                        view.getContext().startActivity(intent);
                    } catch (Exception e) {
                        // A failed start, for example when no activity handles the url, returns
                        // before the timestamps are updated, so the next attempt is not throttled.
                        e.printStackTrace();
                        webView.destroy();
                        return true;
                    }
                } else {
                    Intent intent = new Intent(action);
                    intent.putExtra("direct_url", url);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    view.getContext().startActivity(intent);
                }
                // Timestamps change only after an activity was started, so throttling counts from
                // the last real open.
                lastOpenTime = System.currentTimeMillis();
                lastUrl = url;
                if (callback != null) callback.onLinkOpened();
                webView.destroy();
                return true;
            }
        });
        return true;
    }
}
