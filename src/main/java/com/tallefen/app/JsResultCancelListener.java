/*
 * Routes a dialog's cancel event back to the JsResult of the JavaScript alert, confirm or prompt
 * that opened it, through static handlers on one of two chrome clients. The result and mode are
 * fixed at construction, so each dialog needs its own instance.
 */
package com.tallefen.app;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;

// Cancel handler for JavaScript dialogs; mode picks the client and dialog kind.
public final class JsResultCancelListener implements DialogInterface.OnCancelListener {

    public final int mode;
    public final JsResult result;

    public JsResultCancelListener(JsResult result, int mode) {
        this.mode = mode;
        this.result = result;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // Modes 0 and 2 reach alert handlers and modes 1 and 3 reach confirm handlers. Any other
        // value is treated as a prompt and needs a JsPromptResult, or the cast throws
        // ClassCastException.
        switch (mode) {
            case 0:
                MainActivity.AppWebChromeClient.onAlertCancel(result, dialog);
                break;
            case 1:
                MainActivity.AppWebChromeClient.onConfirmCancel(result, dialog);
                break;
            // Modes 2 and 3 are the PopupWebChromeClient versions of modes 0 and 1.
            case 2:
                PopupWebChromeClient.onAlertCancel(result, dialog);
                break;
            case 3:
                PopupWebChromeClient.onConfirmCancel(result, dialog);
                break;
            default:
                MainActivity.AppWebChromeClient.onPromptCancel((JsPromptResult) result, dialog);
                break;
        }
    }
}
