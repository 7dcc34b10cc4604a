/*
 * Builds the web screen in code as a JavaScript-enabled WebView. Its HybridContext gets the two
 * fossil components before any page loads, and the view then loads the url from the intent's "Uri"
 * extra. Each finished page sends the fire-event component its ready action with the page url.
 */
package com.calverex.smart.jsbridge.base.webview;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calverex.smart.jsbridge.R;
import com.calverex.smart.jsbridge.client.ThingChromeClient;
import com.calverex.smart.jsbridge.core.FossilFireEventComponent;
import com.calverex.smart.jsbridge.core.FossilPluginDispatchComponent;
import com.calverex.smart.jsbridge.runtime.HybridContext;

/**
 * The web container's page: a WebView for the "Uri" extra, with the container's native parts. A
 * finished page hears the ready event; ThingChromeClient hands the page's prompts in the bridge's
 * form to its JS components.
 */
public class WebViewActivity extends Activity {
    private HybridContext hybridContext;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // The context must exist before the clients below, which hold it. Registering before
        // loadUrl lets the first page's prompts and ready event find their components.
        hybridContext = new HybridContext(this, webView);
        hybridContext.getComponentManager().register(new FossilFireEventComponent());
        hybridContext.getComponentManager().register(new FossilPluginDispatchComponent());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // If nothing is registered under this id, doAction returns null and nothing
                // happens.
                hybridContext.getComponentManager().doAction(R.id.fire_event_component, R.id.fire_event_ready_action, url);
            }
        });
        webView.setWebChromeClient(new ThingChromeClient(hybridContext));
        setContentView(webView);
        String uri = getIntent().getStringExtra("Uri");
        // Without a "Uri" extra the view stays blank.
        if (uri != null) {
            webView.loadUrl(uri);
        }
    }

    public HybridContext getHybridContext() {
        return hybridContext;
    }

    public WebView getWebView() {
        return webView;
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
