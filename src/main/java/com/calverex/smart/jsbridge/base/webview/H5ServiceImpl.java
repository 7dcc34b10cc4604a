/*
 * Starts WebViewActivity for a url. The bundle's extras are copied first and the "Uri" extra is
 * set after them, so a "Uri" key in the bundle is overwritten by the url.
 */
package com.calverex.smart.jsbridge.base.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calverex.smart.api.service.H5Service;
import com.calverex.smart.thingmodule_annotation.ThingService;

/** Opens a web url (http, https, file) in the web container, the route's bundle with it. */
@ThingService("com.calverex.smart.api.service.H5Service")
public class H5ServiceImpl extends H5Service {
    @Override
    public void execute(Context context, String url, Bundle bundle) {
        Intent intent = new Intent(context, WebViewActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.putExtra("Uri", url);
        // Starting an activity from a context that is not an activity, such as the application,
        // needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
