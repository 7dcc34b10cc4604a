package com.calverex.smart.webcontainer_api;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.api.service.MicroService;

/**
 * Web container service: a registered one gives the API params of the web token, host white-list
 * and cache-list requests; a null answer keeps the jsbridge's own API name and version.
 */
public abstract class WebContainerService extends MicroService {
    public abstract ApiParams getWebTokenApiParams();

    public abstract ApiParams getWebPluginApiParams();

    public abstract ApiParams getWebCacheApiParams();
}
