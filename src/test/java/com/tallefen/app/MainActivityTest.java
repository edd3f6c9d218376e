/*
 * Robolectric tests that call the activity's WebView callbacks by hand and advance the main looper
 * to run the tasks they post. They check startup, splash hiding, external links, error reload, JS
 * dialogs, permissions, popups and downloads through shadow state such as the last loaded URL,
 * toasts and started intents.
 */
package com.tallefen.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.content.*;
import android.net.Uri;
import android.os.*;
import android.view.View;
import android.webkit.*;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * JUnit creates a new instance for each test, so every test gets a freshly set-up activity.
     */
    final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    final WebView webView = activity.webView;
    final WebViewClient client = shadowOf(webView).getWebViewClient();
    final WebChromeClient chrome = shadowOf(webView).getWebChromeClient();

    @Test
    public void startLoadsSiteAndSplashHidesWhenLoaded() {
        // The assertions show setup() has already run the startup task, so the bars are growing
        // and the start URL is loaded.
        assertTrue(activity.splash.barHeight > 0);
        assertEquals(activity.getString(R.string.start_url), shadowOf(webView).getLastLoadedUrl());
        chrome.onProgressChanged(webView, 100);
        client.onPageFinished(webView, "");
        // 1000 ms covers the 800 ms fade, after which the splash is GONE.
        idleMainLooper(1000);
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        assertEquals(View.GONE, activity.splash.getVisibility());
    }

    @Test
    public void splashHidesOnTimeout() {
        // 9000 ms passes the 8000 ms timeout plus the 800 ms fade.
        idleMainLooper(9000);
        assertEquals(View.GONE, activity.splash.getVisibility());
    }

    @Test
    public void otherSchemesOpenInAnotherApp() {
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://a.b/"));
        assertTrue(client.shouldOverrideUrlLoading(webView, "mailto:a@b.c"));
        idleMainLooper();
        assertEquals("mailto:a@b.c", shadowOf(activity).getNextStartedActivity().getDataString());
        // From here unresolved intents throw ActivityNotFoundException, so x:y reaches the no_app
        // toast.
        shadowOf(activity.getApplication()).checkActivities(true);
        client.shouldOverrideUrlLoading(webView, "x:y");
        idleMainLooper();
        assertEquals("No app opens this", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loadErrorShowsMessageThenReloads() {
        client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "no host", "");
        // 5000 ms passes the 3000 ms reload delay.
        idleMainLooper(5000);
        assertEquals("Load failed: no host", ShadowToast.getTextOfLatestToast());
        assertEquals(1, shadowOf(webView).getReloadInvocations());
    }

    @Test
    public void jsPromptConfirmsWithItsText() {
        // A no-op receiver; the test only reads the string the prompt was confirmed with.
        JsPromptResult prompt = new JsPromptResult(result -> { });
        chrome.onJsPrompt(webView, "", "", "Ann", prompt);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleMainLooper();
        assertEquals("Ann", prompt.getStringResult());
    }

    @Test
    public void permissionIsGrantedAsAsked() {
        String[] asked = {PermissionRequest.RESOURCE_VIDEO_CAPTURE};
        String[][] granted = new String[1][];
        chrome.onPermissionRequest(new PermissionRequest() {
            public Uri getOrigin() { return null; }
            public String[] getResources() { return asked; }
            public void grant(String[] resources) { granted[0] = resources; }
            public void deny() { }
        });
        // runOnUiThread runs inline on the main thread, so the grant has already happened, and
        // assertSame checks that the very array asked for was granted.
        assertSame(asked, granted[0]);
    }

    @Test
    public void popupOpensInMainViewAndIsDestroyed() {
        // The message needs a main-looper handler and a WebViewTransport so onCreateWindow can
        // attach and send the popup.
        Message message = Message.obtain(new Handler(Looper.getMainLooper()), 0, webView.new WebViewTransport());
        chrome.onCreateWindow(webView, false, true, message);
        WebView popup = ((WebView.WebViewTransport) message.obj).getWebView();
        JsResult result = new JsResult(r -> { });
        shadowOf(popup).getWebChromeClient().onJsConfirm(popup, "", "", result);
        // Cancel on the popup's confirm dialog must cancel the result through the popup's own
        // listener modes.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idleMainLooper();
        assertTrue(shadowOf(result).wasCancelled());
        shadowOf(popup).getWebViewClient().shouldOverrideUrlLoading(popup, "https://a.b/p");
        idleMainLooper();
        assertEquals("https://a.b/p", shadowOf(webView).getLastLoadedUrl());
        assertTrue(shadowOf(popup).wasDestroyCalled());
    }

    @Test
    public void blobDownloadIsSavedAndOpens() {
        shadowOf(webView).getDownloadListener().onDownloadStart("blob:x", "", "", "", 1);
        // Only the page script is checked; the page's call to Download.save is then simulated with
        // a small Base64 data URL.
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().startsWith("fetch('blob:x')"));
        ((MainActivity.DownloadInterface) shadowOf(webView).getJavascriptInterface("Download")).save("data:text/plain;base64,aGk=");
        idleMainLooper();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleMainLooper();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals("text/plain", open.getType());
        // The opened file holds the 2 decoded bytes.
        assertEquals(2, new File(open.getData().getPath()).length());
    }

    @Test
    public void badDownloadDataGivesMessage() {
        ((MainActivity.DownloadInterface) shadowOf(webView).getJavascriptInterface("Download")).save("x");
        idleMainLooper();
        assertEquals("Download failed", ShadowToast.getTextOfLatestToast());
    }
}
