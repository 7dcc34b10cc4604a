package com.calverex.smart.jsbridge.core;

import android.text.TextUtils;

import com.calverex.smart.jsbridge.R;
import com.calverex.smart.jsbridge.base.component.FossilJSComponent;
import com.calverex.smart.jsbridge.base.component.INativeComponent;
import com.calverex.smart.jsbridge.base.component.JSComponent;
import com.calverex.smart.jsbridge.runtime.HybridContext;
import com.calverex.smart.jsbridge.utils.JsbSecurityUtils;
import com.calverex.smart.jsbridge.utils.WebLog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FossilPluginDispatchComponent implements INativeComponent {

    private static final Pattern pattern = Pattern.compile("hybrid://(.+?):(.+?)/(.+?)(\\?(.*?))?");

    @Override
    public Object doAction(HybridContext hybridContext, int actionID, Object extra) {
        if (actionID == R.id.plugin_dispatch_exe_action) {
            Object[] objects = (Object[]) extra;
            if (objects.length >= 3) {
                String currentUrl = (String) objects[0];
                String text = (String) objects[1];
                String type = (String) objects[2];
                String promptUrl = null;
                if (objects.length > 3) {
                    promptUrl = (String) objects[3];
                }
                if (!JsbSecurityUtils.isJsbAllowedUrl(currentUrl)) {
                    WebLog.e("Fossil JSB blocked: URL not whitelisted. url=" + currentUrl + " message=" + text);
                    return Boolean.FALSE;
                }
                // The prompt URL is checked only when one was given.
                if (!TextUtils.isEmpty(promptUrl) && !JsbSecurityUtils.isJsbAllowedUrl(promptUrl)) {
                    WebLog.e("Fossil JSB blocked: prompt URL not whitelisted. currentUrl=" + currentUrl + " promptUrl=" + promptUrl + " message=" + text);
                    return Boolean.FALSE;
                }
                String pref = "thing_hybrid:".replace("hing", "y");
                if (pref.equals(type)) {
                    String method = "";
                    String paramString = "";
                    Matcher matcher = pattern.matcher(text);
                    if (matcher.matches()) {
                        int size = matcher.groupCount();
                        if (size >= 5) {
                            paramString = matcher.group(5);
                        }
                        String component = "";
                        if (size >= 3) {
                            component = matcher.group(1);
                            method = matcher.group(3);
                        }
                        JSComponent jsComponent = (JSComponent) hybridContext.getJSComponentManager().getAllComponent().get(component);
                        if (jsComponent != null && jsComponent.isFossil()) {
                            FossilJSComponent fossilJSComponent = (FossilJSComponent) jsComponent;
                            fossilJSComponent.execute(method, paramString);
                        }
                    }
                    // Once the type matches, the prompt counts as handled even if the message does
                    // not match or no fossil component has that name.
                    return Boolean.TRUE;
                }
                return Boolean.FALSE;
            } else {
                return Boolean.FALSE;
            }
        } else {
            // Other action IDs return null, not a Boolean.
            return null;
        }
    }

    @Override
    public int getId() {
        return R.id.plugin_dispatch_component;
    }
}
