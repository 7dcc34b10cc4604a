/*
 * Sends third-party authorisation outcomes into the page in the TMSWebView by evaluating a
 * JavaScript call. It also holds the listener the host sets for dialogs. sendSuccessResult and
 * sendErrorResult both build a JSON text with result and pass it to dispatchCallback for the page
 * function onThirdPartyAuthResult; only the code and the result field differ.
 */
package com.tencent.ai.tvs.web;

import android.content.Context;
import android.webkit.CookieManager;

import com.tencent.ai.tvs.web.tms.TMSWebView;
import com.tencent.ai.tvs.web.tms.WebControllerAgent;
import com.tencent.ai.tvs.web.tms.PendingJsAlert;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Drives a TVS page in a TMSWebView: answers the page's JS callbacks and shows its dialogs through
 * the UIEventListener.
 */
public class TVSWebController implements WebControllerAgent {
    public interface UIEventListener {
        boolean showDialog(String title, String message, String positiveText, PendingJsAlert dialogResult, String negativeText, Runnable onNegative);
    }

    public final Context context;
    public final TMSWebView webView;
    /**
     * Public and unset until setUIEventListener runs, so it may be null.
     */
    public UIEventListener uiEventListener;

    public TVSWebController(TMSWebView webView) {
        this.context = webView.getContext();
        this.webView = webView;
    }

    public void setUIEventListener(UIEventListener listener) {
        this.uiEventListener = listener;
    }

    /** Writes the web view's cookies to storage. */
    public void flushCookies() {
        CookieManager.getInstance().flush();
    }

    /** Calls the page's JS function callbackName with code and data. */
    public void dispatchCallback(String callbackName, String code, String data) {
        // JSONObject.quote turns code and data into JavaScript string literals. For code "0" and
        // data {"dsn":"d1"}, the script ends in ("0","{\"dsn\":\"d1\"}"), so the page receives
        // data as a string it must parse.
        webView.evaluateJavascript("javascript:" + callbackName + "(" + JSONObject.quote(code) + "," + JSONObject.quote(data) + ")", new StringValueCallback());
    }

    private static String result(String productId, String dsn, String extra) {
        JSONObject json = new JSONObject();
        try {
            json.put("productId", productId);
            json.put("dsn", dsn);
            json.put("result", extra);
        } catch (JSONException ignored) {
        }
        return json.toString();
    }

    @Override
    public void sendSuccessResult(String productId, String dsn) {
        // Success always reports code "0" and an empty result.
        dispatchCallback("onThirdPartyAuthResult", "0", result(productId, dsn, ""));
    }

    @Override
    public void sendErrorResult(int code, String productId, String errorTips, String dsn) {
        // errorTips fills the result field that success leaves empty.
        dispatchCallback("onThirdPartyAuthResult", String.valueOf(code), result(productId, dsn, errorTips));
    }
}
