/*
 * Declares the routing service that callers look up in MicroServiceManager under this class's
 * name; BizBundleInitializer registers SchemeServiceImpl for that name, so callers work only
 * through these abstract methods.
 */
package com.calverex.smart.api.service;

import android.content.Context;
import android.os.Bundle;

import com.calverex.smart.api.router.UrlBuilder;

/** Opens targets and scheme urls and hands app events to ModuleApps (SchemeServiceImpl). */
public abstract class SchemeService extends MicroService {

    public abstract void execute(UrlBuilder urlBuilder);

    public abstract void execute(Context context, String url, Bundle bundle, int requestCode);

    public abstract String getModuleClassByTarget(String target);

    public abstract String getAppScheme();

    public abstract void setScheme(String scheme);

    public abstract void sendEvent(String event, Bundle data);

    public abstract boolean isSchemeSupport(String scheme);

    /**
     * The listener receives the failure codes that RouteEventListener lists.
     */
    public abstract void registerRouteEventListener(RouteEventListener listener);
}
