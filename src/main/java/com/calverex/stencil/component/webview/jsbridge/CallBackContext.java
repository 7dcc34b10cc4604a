/*
 * Sends results and events from native code back to JavaScript in a web view. The success, error
 * and fireEvent methods each build a JavaScript call template that holds this instance's token.
 * They then pass it to callback, which escapes the payload, fills it into the template and posts
 * the evaluation to the web view. The token tells the page which pending call is being answered.
 * The static fireEvent passes null in its place.
 */
package com.calverex.stencil.component.webview.jsbridge;

import android.text.TextUtils;

import com.calverex.smart.jsbridge.core.FossilFireEventComponent;
import com.calverex.smart.utils.SmartLog;
import com.calverex.stencil.component.webview.webview.ThingWebView;

public class CallBackContext {
    private static final String TAG = "CallBackContext";
    private ThingWebView webview;
    private String token;
    private String objectname;
    private String methodname;

    public CallBackContext(ThingWebView webview) {
        this.webview = webview;
    }

    public static void fireEvent(ThingWebView webview, String eventName, String eventData) {
        SmartLog.d(TAG, "call fireEvent ");
        String js = FossilFireEventComponent.WEB_VIEW_FIRE_EVENT;
        String format = String.format(js, eventName, null);
        callback(webview, format, eventData);
    }

    public void fireEvent(String eventName) {
        fireEvent(eventName, "{}");
    }

    /**
     * A null result sends nothing to the page.
     */
    public void error(Result res) {
        if (res != null) {
            error(res.toJsonString());
        }
    }

    public void success(Result res) {
        if (res != null) {
            // The result is marked successful before it is serialized, so the JSON carries that
            // state.
            res.setSuccess();
            success(res.toJsonString());
        }
    }

    public void error() {
        error("{}");
    }

    public void success() {
        success(Result.RET_SUCCESS);
    }

    public CallBackContext(ThingWebView webview, String token, String objectname, String methodname) {
        this.webview = webview;
        this.token = token;
        this.objectname = objectname;
        this.methodname = methodname;
    }

    private static void callback(final ThingWebView webview, String cbMethod, String params) {
        // A null or empty payload becomes "{}", so the page always receives a JSON object.
        if (TextUtils.isEmpty(params)) {
            params = "{}";
        }
        String escaped = formatJsonString(params);
        try {
            // A template with unmatched format specifiers throws here; the exception is logged and
            // no JavaScript runs.
            final String output = String.format(cbMethod, escaped);
            // The evaluation is queued through the web view's post rather than run inline.
            webview.post(new Runnable() {
                @Override
                public void run() {
                    webview.evaluateJavascript(output);
                }
            });
        } catch (Exception e) {
            SmartLog.e(TAG, "callback error. " + e.getMessage());
        }
    }

    // Escapes backslashes and single quotes so the JSON fits inside a single-quoted JS string
    private static String formatJsonString(String json) {
        // For example, the text it's becomes it\'s, which keeps the JavaScript string literal
        // closed correctly.
        return json.replace("\\", "\\\\").replace("'", "\\'");
    }

    public void error(String params) {
        SmartLog.d(TAG, "call error ");
        // The %% survives the first format, so token 7 gives onFailure(7,'%s'), and callback later
        // fills the payload into the remaining %s.
        String js = "javascript:window." + FossilFireEventComponent.WEB_VIEW_FUNC + ".onFailure(%s,'%%s');";
        // A null token is written as the text null, which is a valid JavaScript literal.
        String format = String.format(js, token);
        callback(webview, format, params);

    }

    public void fireEvent(String eventName, String eventData) {
        SmartLog.d(TAG, "call fireEvent ");
        String js = FossilFireEventComponent.WEB_VIEW_FIRE_EVENT;
        String format = String.format(js, eventName, token);
        callback(webview, format, eventData);
    }

    public String getToken() {
        return token;
    }

    public ThingWebView getWebview() {
        return webview;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setWebview(ThingWebView webview) {
        this.webview = webview;
    }

    public void success(String params) {
        SmartLog.d(TAG, "call success");
        String js = "javascript:window." + FossilFireEventComponent.WEB_VIEW_FUNC + ".onSuccess(%s,'%%s');";
        String format = String.format(js, token);
        callback(webview, format, params);
    }
}
