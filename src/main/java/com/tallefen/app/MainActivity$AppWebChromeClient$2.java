package com.tallefen.app;

import android.webkit.WebView;

public final class MainActivity$AppWebChromeClient$2 extends MainActivity.AppWebChromeClient {

    MainActivity$AppWebChromeClient$2(MainActivity activity) {
        super(activity, 3, 4, 5, 2, 3);
    }

    @Override
    public void onCloseWindow(WebView window) {
        activity.webView.post(new WebChromeTask(2, window));
    }
}
