package com.tallefen.app;

import android.webkit.PermissionRequest;
import android.webkit.WebView;

// Posted task for the chrome client; the default mode destroys the given WebView.
public final class WebChromeTask implements Runnable {

    public final int mode;
    public final Object target;

    public WebChromeTask(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        // The cast fixes the target type: a PermissionRequest for 0, a
        // PopupWebViewClient for 1, a WebView otherwise.
        switch (mode) {
            case 0:
                MainActivity.AppWebChromeClient.grantPermissionRequest((PermissionRequest) target);
                break;
            case 1:
                PopupWebViewClient.runDeferred((PopupWebViewClient) target);
                break;
            // After destroy() the WebView must not be used again.
            default:
                ((WebView) target).destroy();
                break;
        }
    }
}
