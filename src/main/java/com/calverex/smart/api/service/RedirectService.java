package com.calverex.smart.api.service;

import androidx.annotation.Nullable;

import com.calverex.smart.api.router.UrlBuilder;

/** May rewrite a route's target before it is opened, or stop it. */
public abstract class RedirectService extends MicroService {

    public abstract void redirectUrl(UrlBuilder urlBuilder, InterceptorCallback callback);

    public interface InterceptorCallback {
        void interceptor(@Nullable String errorCode);

        void onContinue(UrlBuilder builder);
    }
}
