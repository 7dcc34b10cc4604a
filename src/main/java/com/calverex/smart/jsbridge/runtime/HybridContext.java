/*
 * Wraps an Android Context with a page's container: the WebView holder, a registry of native
 * components keyed by integer id, and a registry of JS components keyed by name. ComponentManager
 * is an inner class so that every action it forwards receives this HybridContext. A later
 * registration under an id or name already present replaces the earlier one.
 */
package com.calverex.smart.jsbridge.runtime;

import android.content.Context;
import android.content.ContextWrapper;
import android.webkit.WebView;

import com.calverex.smart.jsbridge.base.component.INativeComponent;
import com.calverex.smart.jsbridge.base.component.JSComponent;

import java.util.BitSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The web container a page runs in: its WebView, the native components that the container's
 * parts (title bar, URL handling, full-screen view, bridge) are, and the JS components pages call.
 */
public class HybridContext extends ContextWrapper {
    private final Container container;
    private final ComponentManager componentManager = new ComponentManager();
    private final JSComponentManager jsComponentManager = new JSComponentManager();

    public HybridContext(Context base, WebView webView) {
        super(base);
        container = new Container(webView);
    }

    public Container getContainerInstance() {
        return container;
    }

    public ComponentManager getComponentManager() {
        return componentManager;
    }

    public JSComponentManager getJSComponentManager() {
        return jsComponentManager;
    }

    public static class Container {
        private final WebView webView;
        /** Bit 0: skip the next page title. */
        private final BitSet bitSetMask = new BitSet();

        Container(WebView webView) {
            this.webView = webView;
        }

        public void evaluateJavascript(String script) {
            // The script runs with no result callback, so any value it returns is dropped, and
            // WebView requires this call on the UI thread.
            webView.evaluateJavascript(script, null);
        }

        /**
         * The same BitSet is returned each time, so callers set and clear its flags directly.
         */
        public BitSet getBitSetMask() {
            return bitSetMask;
        }

        public WebView getWebView() {
            return webView;
        }
    }

    public class ComponentManager {
        private final Map<Integer, INativeComponent> components = new HashMap<>();

        public void register(INativeComponent component) {
            components.put(component.getId(), component);
        }

        /** The component's answer; null when no component has that id. */
        public Object doAction(int componentId, int actionId, Object extra) {
            INativeComponent component = components.get(componentId);
            return component == null ? null : component.doAction(HybridContext.this, actionId, extra);
        }
    }

    public static class JSComponentManager {
        /**
         * LinkedHashMap keeps the components in registration order for getAllComponent. The map
         * returned is the live one, so changes made through it change the registry.
         */
        private final Map<String, JSComponent> components = new LinkedHashMap<>();

        public void register(JSComponent component) {
            components.put(component.getName(), component);
        }

        public Map<String, JSComponent> getAllComponent() {
            return components;
        }
    }
}
