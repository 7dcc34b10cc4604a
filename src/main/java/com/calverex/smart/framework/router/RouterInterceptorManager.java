package com.calverex.smart.framework.router;

import com.calverex.smart.api.router.UrlBuilder;

/** Route interceptors; the build registers none, so a route passes unchanged. */
class RouterInterceptorManager {
    private static final RouterInterceptorManager INSTANCE = new RouterInterceptorManager();

    static RouterInterceptorManager getInstance() {
        return INSTANCE;
    }

    UrlBuilder routeByInterceptor(UrlBuilder urlBuilder) {
        return urlBuilder;
    }
}
