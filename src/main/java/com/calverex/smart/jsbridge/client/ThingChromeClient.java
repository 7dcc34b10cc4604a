/*
 * Bridges WebView browser-chrome events to the hybrid container's components through
 * HybridContext's component manager. Page titles go to the navigator component, full-screen custom
 * views go to the full-page component, and JS prompts go to the plugin dispatch component, which
 * decides whether a prompt is a bridge call. Popup windows are not shown in place but reopened in
 * a new WebViewActivity, and alerts use the app's confirm/cancel dialog. onShowCustomView stores
 * the callback that onHideCustomView later invokes, so the two are expected in that order.
 */
package com.calverex.smart.jsbridge.client;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calverex.smart.jsbridge.R;
import com.calverex.smart.jsbridge.base.webview.WebViewActivity;
import com.calverex.smart.jsbridge.runtime.HybridContext;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;

/**
 * ThingChromeClient,one WebChromeClient
 */
public class ThingChromeClient extends WebChromeClient {
    private static final String TAG = "ThingChromeClient";

    private HybridContext mContext;
    private CustomViewCallback mCallback;
    private boolean mLoadingFlag;

    public ThingChromeClient(HybridContext context) {
        mContext = context;
    }


    @Override
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
        // Nothing to do
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (mContext != null) {
            // Bit 0 of the container's mask suppresses a single title update: when it is set, the
            // title is dropped and the bit cleared, so the next title reaches the navigator.
            boolean mask = mContext.getContainerInstance().getBitSetMask().get(0);
            if (!mask) {
                mContext.getComponentManager().doAction(R.id.navigator_component, R.id.navigator_rest_title_by_page_action, title);
            } else {
                mContext.getContainerInstance().getBitSetMask().clear(0);

            }
        }
    }


    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // The new WebView only serves to learn the popup's first URL. Its client either lets the
        // url component handle that URL or opens it in a WebViewActivity, and destroys the view in
        // both cases.
        WebView newWebView = new WebView(view.getContext());
        newWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (mContext != null && (boolean)mContext.getComponentManager().doAction(R.id.url_component, R.id.url_is_override_url_action, url)) {
                    view.destroy();
                    return;
                }
                Context context = view.getContext();
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("Uri", url);
                // On Android, starting an activity from a non-Activity context requires the
                // new-task flag.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                view.destroy();
            }
        });

        // Handing the view to the transport and sending the message completes the window creation;
        // returning true tells WebView the request was handled.
        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        transport.setWebView(newWebView);
        resultMsg.sendToTarget();
        return true;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback customViewCallback) {
        super.onShowCustomView(view, customViewCallback);
        mCallback = customViewCallback;
        if (mContext != null) {
            mContext.getComponentManager().doAction(R.id.full_page_component, R.id.full_page_show_action, view);
        }
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

        // Because this method returns true, WebView waits for this dialog, so each button must
        // resolve the JsResult with cancel or confirm.
        FamilyDialogUtils.showConfirmAndCancelDialog(view.getContext(), "", message, new FamilyDialogUtils.ConfirmAndCancelListener() {
            @Override
            public void onCancelClick() {
                result.cancel();
            }

            @Override
            public void onConfirmClick() {
                result.confirm();
            }
        });

        return true;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        if (mContext != null) {
            String currentUrl = url;
            // The page's current URL is preferred over the URL passed with the prompt; both are
            // sent so the dispatcher can check each.
            if (view != null && view.getUrl() != null) {
                currentUrl = view.getUrl();
            }
            Boolean b = (Boolean) mContext.getComponentManager().doAction(R.id.plugin_dispatch_component, R.id.plugin_dispatch_exe_action, new Object[]{currentUrl, message, defaultValue, url});
            // When dispatch accepts the message, the prompt resolves to an empty string; returning
            // false leaves the prompt to WebView's default handling.
            if (b) {
                result.confirm("");
            }
            return b;
        } else {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
    }

    @Override
    public void onHideCustomView() {
        super.onHideCustomView();
        mCallback.onCustomViewHidden();
        if (mContext != null) {
            mContext.getComponentManager().doAction(R.id.full_page_component, R.id.full_page_hide_action, null);
        }
    }
}
