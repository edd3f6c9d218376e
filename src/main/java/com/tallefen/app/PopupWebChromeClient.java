/*
 * Popup chrome client with its own dialog modes that posts a closing window's teardown to the main
 * view.
 */
package com.tallefen.app;

import android.webkit.WebView;

public final class PopupWebChromeClient extends MainActivity.AppWebChromeClient {

    PopupWebChromeClient(MainActivity activity) {
        super(activity, 3, 4, 5, 2, 3);
    }

    @Override
    public void onCloseWindow(WebView window) {
        activity.webView.post(new WebChromeTask(2, window));
    }
}
