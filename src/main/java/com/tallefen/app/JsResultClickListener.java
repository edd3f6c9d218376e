/*
 * Routes a dialog button click back to the JsResult of the JavaScript alert, confirm or prompt
 * that opened it, passing the button index along unchanged. Confirm has separate OK and cancel
 * modes for each client, while prompt has only a cancel-click mode, on AppWebChromeClient.
 */
package com.tallefen.app;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;

// Button handler for JavaScript dialogs; mode picks the client and the button action.
public final class JsResultClickListener implements DialogInterface.OnClickListener {

    public final int mode;
    public final JsResult result;

    public JsResultClickListener(JsResult result, int mode) {
        this.mode = mode;
        this.result = result;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Mode 0 is alert OK, mode 1 is confirm OK and mode 2 is confirm cancel. Every value above
        // 5 or below 0 casts result to JsPromptResult, which throws if the dialog was not a
        // prompt.
        switch (mode) {
            case 0:
                MainActivity.AppWebChromeClient.onAlertOkClick(result, dialog, which);
                break;
            case 1:
                MainActivity.AppWebChromeClient.onConfirmOkClick(result, dialog, which);
                break;
            case 2:
                MainActivity.AppWebChromeClient.onConfirmCancelClick(result, dialog, which);
                break;
            // Modes 3 to 5 repeat that order, but call PopupWebChromeClient.
            case 3:
                PopupWebChromeClient.onAlertOkClick(result, dialog, which);
                break;
            case 4:
                PopupWebChromeClient.onConfirmOkClick(result, dialog, which);
                break;
            case 5:
                PopupWebChromeClient.onConfirmCancelClick(result, dialog, which);
                break;
            default:
                MainActivity.AppWebChromeClient.onPromptCancelClick((JsPromptResult) result, dialog, which);
                break;
        }
    }
}
