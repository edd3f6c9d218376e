/*
 * Adapts WebView download callbacks to a static handler on either the chrome client or the
 * activity, so one listener class serves both owners. The owner's type must match the mode, or the
 * cast fails when a download starts.
 */
package com.tallefen.app;

import android.webkit.DownloadListener;

// Forwards WebView download requests to the chrome client (mode 0) or the activity.
public final class DownloadStartListener implements DownloadListener {

    public final int mode;
    public final Object owner;

    public DownloadStartListener(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // Every mode other than 0, including negative ones, treats owner as a MainActivity, and
        // all five download details pass through unchanged.
        switch (mode) {
            case 0:
                MainActivity.AppWebChromeClient.handleDownloadStart((MainActivity.AppWebChromeClient) owner, url, userAgent, contentDisposition, mimetype, contentLength);
                break;
            default:
                MainActivity.handleDownloadStart((MainActivity) owner, url, userAgent, contentDisposition, mimetype, contentLength);
                break;
        }
    }
}
