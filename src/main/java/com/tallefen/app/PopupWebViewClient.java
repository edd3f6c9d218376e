/*
 * Intercepts every popup navigation, posting the URL to the main WebView and then the popup's
 * destruction; both go to the same queue in that order, so the load is handed off before destroy
 * runs.
 */
package com.tallefen.app;

import android.webkit.*;

// A popup's first navigation opens in the main WebView, which runs posted tasks; then it is destroyed.
public final class PopupWebViewClient extends WebViewClient {

    final MainActivity activity;
    final WebView popup;

    PopupWebViewClient(MainActivity activity, WebView popup) {
        this.activity = activity;
        this.popup = popup;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        activity.webView.post(new MainActivityStringTask(activity, url, 0));
        activity.webView.post(new WebChromeTask(1, this));
        return true;
    }

    static void runDeferred(PopupWebViewClient client) {
        client.popup.destroy();
    }
}
