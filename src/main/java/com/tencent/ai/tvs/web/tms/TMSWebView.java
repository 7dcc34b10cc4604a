/*
 * A WebView with JavaScript turned on, whose chrome client routes each page alert to
 * showDialogListener with the JsResult wrapped in a PendingJsAlert.
 */
package com.tencent.ai.tvs.web.tms;

import android.content.Context;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** The web view TVS pages run in; a page's alert goes to the ShowDialogListener. */
public class TMSWebView extends WebView {
    public interface ShowDialogListener {
        boolean showDialog(String url, String message, PendingJsAlert dialogResult);
    }

    public ShowDialogListener showDialogListener;

    public TMSWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Read once into a local so the null check and the call see the same listener,
                // even if the public field changes.
                ShowDialogListener listener = showDialogListener;
                // Returning false lets WebView handle the alert itself.
                return listener != null && listener.showDialog(url, message, new PendingJsAlert(result));
            }
        });
    }
}
