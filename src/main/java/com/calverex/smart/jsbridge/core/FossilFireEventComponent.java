/*
 * When the fire_event_ready action arrives with a page URL, fires the ready event into that page.
 * This happens only if the host passes the whitelist and the scheme is https. It evaluates a
 * script that calls the page's global fireEvent function with the ready event name and a payload
 * carrying the version and language. Every action returns null.
 */
package com.calverex.smart.jsbridge.core;

import android.net.Uri;
import android.util.Pair;

import com.calverex.smart.android.common.utils.ThingUtil;
import com.calverex.smart.jsbridge.R;
import com.calverex.smart.jsbridge.base.component.INativeComponent;
import com.calverex.smart.jsbridge.data.WhiteListData;
import com.calverex.smart.jsbridge.runtime.HybridContext;
import com.calverex.smart.jsbridge.utils.UrlMatchUtils;
import com.calverex.smart.jsbridge.utils.WhiteListDataManageUtils;

public class FossilFireEventComponent implements INativeComponent {
    public static String WEB_VIEW_FUNC = "Thing".replace("hing", "uya") + "WebView";
    public static String WEB_VIEW_READY_FUNC = "Thing".replace("hing", "uya") + "WebViewReady";
    /**
     * Template filled in two passes: the first format sets the event name and the last argument
     * and turns %%s into %s, which the second pass fills with the payload.
     */
    public static String WEB_VIEW_FIRE_EVENT = "window." + WEB_VIEW_FUNC + " " + "&& window." + WEB_VIEW_FUNC + ".fireEvent && window." + WEB_VIEW_FUNC + ".fireEvent('%s', '%%s', %s);";

    @Override
    public Object doAction(HybridContext hybridContext, int actionID, Object extra) {
        if (actionID == R.id.fire_event_ready_action) {
            String url = (String) extra;
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            WhiteListData whiteListData = WhiteListDataManageUtils.getCurrentWhiteListData();
            Pair<Boolean, Boolean> pair = UrlMatchUtils.match(whiteListData, host);
            // Both flags returned by the whitelist match must be true.
            if (!pair.first || !pair.second) {
                return null;
            }
            String protocol = uri.getScheme();
            boolean isHttps = "https".equals(protocol);
            if (isHttps) {
                String lang = ThingUtil.getLang(hybridContext);
                String jsonStr = "{'version':'1.0.0', 'lang':'" + lang + "'}";
                // Backslashes are escaped before quotes so the added escapes are not doubled; the
                // result then fits inside the single-quoted JS argument.
                jsonStr = jsonStr.replace("\\", "\\\\").replace("'", "\\'");
                String script = String.format(WEB_VIEW_FIRE_EVENT, WEB_VIEW_READY_FUNC, "314158");
                try {
                    hybridContext.getContainerInstance().evaluateJavascript(String.format(script, jsonStr));
                } catch (Exception e) {
                }
            }
        }
        return null;
    }

    @Override
    public int getId() {
        return R.id.fire_event_component;
    }
}
