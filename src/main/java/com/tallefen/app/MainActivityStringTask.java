/*
 * Holds a string for a later MainActivity action: loading it into the WebView, showing it as a
 * message, or passing it to openExternalUrl.
 */
package com.tallefen.app;

// Runs one of MainActivity's string-based tasks, chosen by mode.
public final class MainActivityStringTask implements Runnable {

    public final int mode;
    public final MainActivity activity;
    public final String url;

    public MainActivityStringTask(MainActivity activity, String url, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.url = url;
    }

    @Override
    public final void run() {
        // In mode 1 the url field carries message text rather than an address, and every mode
        // other than 0 and 1 falls to openExternalUrl.
        switch (mode) {
            case 0:
                MainActivity.loadUrlInWebView(activity, url);
                break;
            case 1:
                MainActivity.showMessage(activity, url);
                break;
            default:
                MainActivity.openExternalUrl(activity, url);
                break;
        }
    }
}
