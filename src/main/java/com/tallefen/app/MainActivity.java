/*
 * Hosts one WebView that loads the start URL behind the letterbox splash, shows a progress bar
 * while pages load, and hides the splash when a page finishes or after 8000 ms. WebView callbacks
 * do not act directly: they post task objects carrying an int, so the work runs later on the main
 * thread. Non-web links go to other apps, JS dialogs become AlertDialogs, window.open creates
 * popups whose first link loads here, and downloads go to DownloadManager or, for blob and data
 * URLs, into a file the user can open or share.
 */
package com.tallefen.app;

import android.app.*;
import android.content.*;
import android.net.Uri;
import android.os.*;
import android.util.Base64;
import android.view.View;
import android.webkit.*;
import android.widget.*;
import app.tasks.MainActivityIndexTask;
import java.io.*;
import java.net.URLConnection;
import java.nio.file.Files;

public class MainActivity extends Activity {

    WebView webView;
    ProgressBar progressBar;
    LetterboxIntroView splash;
    final DownloadInterface downloadInterface = new DownloadInterface(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        setContentView(R.layout.activity_main);
        webView = findViewById(R.id.web_view);
        progressBar = findViewById(R.id.progress);
        splash = findViewById(R.id.splash);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // With multiple windows supported, window.open calls onCreateWindow instead of replacing
        // the current page.
        settings.setSupportMultipleWindows(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // http and https links return false so the WebView loads them itself; any other
                // scheme, such as mailto, is handed off on a later main-thread turn and the
                // WebView does not navigate.
                if (URLUtil.isNetworkUrl(url)) {
                    return false;
                }
                view.post(new MainActivityStringTask(MainActivity.this, url, 2));
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Posted so it runs after this callback returns; the test shows the splash GONE
                // once the 800 ms fade has run.
                view.post(new MainActivityRunnable(MainActivity.this, 3));
            }

            // The WebView calls this for errors of the main frame only.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Shows the error text at once and reloads 3000 ms later, so the page is retried
                // every time this error comes back.
                view.post(new MainActivityStringTask(MainActivity.this, getString(R.string.load_error, description), 1));
                view.postDelayed(new MainActivityRunnable(MainActivity.this, 1), 3000);
            }
        });
        // The main view passes modes 0, 1, 2, 0, 1 while popups pass 3, 4, 5, 2, 3, so the same
        // dialogs are told apart only by these numbers.
        webView.setWebChromeClient(new AppWebChromeClient(this, 0, 1, 2, 0, 1));
        webView.setDownloadListener(new DownloadStartListener(1, this));
        // The blob branch of handleDownloadStart has the page call Download.save, which reaches
        // this object.
        webView.addJavascriptInterface(downloadInterface, "Download");
        // Startup runs after onCreate returns; the 8000 ms task is the fallback that, per the
        // test, leaves the splash hidden if no page finishes in time.
        webView.post(new MainActivityRunnable(this, 0));
        webView.postDelayed(new MainActivityRunnable(this, 4), 8000);
    }

    static void runStartupTask(MainActivity activity) {
        activity.splash.start();
        loadUrlInWebView(activity, activity.getString(R.string.start_url));
    }

    static void runReloadTask(MainActivity activity) {
        activity.webView.reload();
    }

    static void runHideSplashTask(MainActivity activity) {
        activity.splash.hide();
    }

    static void runTimeoutTask(MainActivity activity) {
        // A splash already GONE is not faded again; during a fade it is still VISIBLE, so a second
        // fade starts from the current alpha.
        if (activity.splash.getVisibility() == View.VISIBLE) {
            runHideSplashTask(activity);
        }
    }

    public static void handleIndex(MainActivity activity, int index) {
        activity.progressBar.setProgress(index);
        // Progress 0 to 99 keeps the bar visible, for example 42 shows it at 42; 100 sets it GONE.
        activity.progressBar.setVisibility(index < 100 ? View.VISIBLE : View.GONE);
    }

    static void loadUrlInWebView(MainActivity activity, String url) {
        activity.webView.loadUrl(url);
    }

    static void showMessage(MainActivity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }

    static void openExternalUrl(MainActivity activity, String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            showMessage(activity, activity.getString(R.string.no_app));
        }
    }

    static void openDownloadedFile(MainActivity activity, File file) {
        // The MIME type comes from the file name alone, so a .txt file gets text/plain; an unknown
        // extension gives a null type.
        activity.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), URLConnection.guessContentTypeFromName(file.getName())));
    }

    static void shareDownloadedFile(MainActivity activity, File file) {
        Intent send = new Intent(Intent.ACTION_SEND).setType(URLConnection.guessContentTypeFromName(file.getName()));
        activity.startActivity(Intent.createChooser(send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file)), null));
    }

    static void handleDownloadStart(MainActivity activity, String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // A blob: URL only resolves inside the page, so the page's own fetch reads it, FileReader
        // turns it into a data URL, and Download.save hands that back.
        if (url.startsWith("blob:")) {
            activity.webView.evaluateJavascript("fetch('" + url + "').then(r => r.blob()).then(b => { var f = new FileReader();"
                    + " f.onload = () => Download.save(f.result); f.readAsDataURL(b); })", null);
        } else if (url.startsWith("data:")) {
            DownloadInterface.handleDownloadData(activity.downloadInterface, url);
        } else {
            String name = URLUtil.guessFileName(url, contentDisposition, mimetype);
            // Other URLs are queued into this app's external Downloads folder under a name guessed
            // from the URL, Content-Disposition and MIME type; the notification stays after
            // completion.
            activity.getSystemService(DownloadManager.class).enqueue(new DownloadManager.Request(Uri.parse(url))
                    .setDestinationInExternalFilesDir(activity, Environment.DIRECTORY_DOWNLOADS, name)
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED));
            showMessage(activity, activity.getString(R.string.downloading, name));
        }
    }

    public static final class DownloadInterface {

        final MainActivity activity;

        DownloadInterface(MainActivity activity) {
            this.activity = activity;
        }

        @JavascriptInterface
        public void save(String dataUrl) {
            // JavascriptInterface methods run on a WebView background thread, so the work is
            // posted to the main thread before it touches views.
            activity.webView.post(new MainActivityFileTask(this, 2, dataUrl));
        }

        static void handleDownloadData(DownloadInterface download, String data) {
            MainActivity activity = download.activity;
            // For data:text/plain;base64,… the comma is at index 22, so meta is text/plain;base64
            // and payload is everything after the comma.
            int comma = data.indexOf(',');
            try {
                // Input that is not a data URL or has no comma raises IOException, which the catch
                // turns into the download_failed toast.
                if (!data.startsWith("data:") || comma < 0) {
                    throw new IOException(data);
                }
                String meta = data.substring(5, comma);
                String payload = data.substring(comma + 1);
                // A ;base64 suffix means Base64 text, whose bad input throws
                // IllegalArgumentException caught below; otherwise the payload is percent-decoded
                // and encoded in the platform charset.
                byte[] bytes = meta.endsWith(";base64") ? Base64.decode(payload, Base64.DEFAULT) : Uri.decode(payload).getBytes();
                // The MIME type is the part before the first semicolon; an unknown type yields
                // null and the file gets no extension.
                String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(meta.split(";")[0]);
                // createTempFile picks a fresh name each time, so repeated saves do not overwrite
                // one another.
                File file = File.createTempFile("download", extension == null ? "" : "." + extension, activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS));
                Files.write(file.toPath(), bytes);
                // Both buttons share one listener: the positive (open) button posts mode 0 and the
                // negative (share) button mode 1, each with the saved file.
                DialogInterface.OnClickListener openOrShare = (dialog, which) -> activity.webView.post(new MainActivityFileTask(activity, which == DialogInterface.BUTTON_POSITIVE ? 0 : 1, file));
                new AlertDialog.Builder(activity).setMessage(file.getName())
                        .setPositiveButton(R.string.open, openOrShare).setNegativeButton(R.string.share, openOrShare).show();
            } catch (IOException | IllegalArgumentException e) {
                showMessage(activity, activity.getString(R.string.download_failed));
            }
        }
    }

    public static class AppWebChromeClient extends WebChromeClient {

        final MainActivity activity;
        // Listener modes: alert OK, confirm OK and Cancel clicks; alert and confirm cancels.
        final int[] modes;

        AppWebChromeClient(MainActivity activity, int... modes) {
            this.activity = activity;
            this.modes = modes;
        }

        AlertDialog.Builder jsDialog(String message, JsResult result, int cancelMode) {
            // The cancel listener resolves the JsResult when the dialog is dismissed by back or an
            // outside touch; without it the page script would wait on an unanswered dialog.
            return new AlertDialog.Builder(activity).setMessage(message).setOnCancelListener(new JsResultCancelListener(result, cancelMode));
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            jsDialog(message, result, modes[3]).setPositiveButton(android.R.string.ok, new JsResultClickListener(result, modes[0])).show();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            jsDialog(message, result, modes[4]).setPositiveButton(android.R.string.ok, new JsResultClickListener(result, modes[1]))
                    .setNegativeButton(android.R.string.cancel, new JsResultClickListener(result, modes[2])).show();
            return true;
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            EditText input = new EditText(activity);
            input.setText(defaultValue);
            // Prompts use fixed cancel modes 4 and 6 rather than the modes array, so popups and
            // the main view share them; OK confirms with the field's current text, which starts as
            // the page's default.
            jsDialog(message, result, 4).setView(input).setPositiveButton(android.R.string.ok, (dialog, which) -> result.confirm(input.getText().toString()))
                    .setNegativeButton(android.R.string.cancel, new JsResultClickListener(result, 6)).show();
            return true;
        }

        static void onAlertOkClick(JsResult result, DialogInterface dialog, int which) { result.confirm(); }
        static void onConfirmOkClick(JsResult result, DialogInterface dialog, int which) { result.confirm(); }
        static void onConfirmCancelClick(JsResult result, DialogInterface dialog, int which) { result.cancel(); }
        static void onPromptCancelClick(JsPromptResult result, DialogInterface dialog, int which) { result.cancel(); }
        static void onAlertCancel(JsResult result, DialogInterface dialog) { result.cancel(); }
        static void onConfirmCancel(JsResult result, DialogInterface dialog) { result.cancel(); }
        static void onPromptCancel(JsPromptResult result, DialogInterface dialog) { result.cancel(); }

        @Override
        public void onPermissionRequest(PermissionRequest request) {
            // Handled on the main thread, where the request is granted every resource it asked
            // for.
            activity.runOnUiThread(new WebChromeTask(0, request));
        }

        static void grantPermissionRequest(PermissionRequest request) {
            request.grant(request.getResources());
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The test shows progress 100 leaving the bar GONE once this runs.
            activity.runOnUiThread(new MainActivityIndexTask(activity, newProgress, 1));
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // The popup gets JavaScript but not DOM storage, its own clients, and a download
            // listener bound to this client, whose handleDownloadStart forwards to the activity's.
            WebView popup = new WebView(activity);
            popup.getSettings().setJavaScriptEnabled(true);
            popup.setWebViewClient(new PopupWebViewClient(activity, popup));
            popup.setWebChromeClient(new PopupWebChromeClient(activity));
            popup.setDownloadListener(new DownloadStartListener(0, this));
            ((WebView.WebViewTransport) resultMsg.obj).setWebView(popup);
            resultMsg.sendToTarget();
            return true;
        }

        static void handleDownloadStart(AppWebChromeClient client, String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            MainActivity.handleDownloadStart(client.activity, url, userAgent, contentDisposition, mimetype, contentLength);
        }
    }
}
