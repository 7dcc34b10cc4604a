package com.calverex.smart.push.api;

import android.content.Context;

import com.calverex.smart.api.service.MicroService;

/** The push service that UmengHelper forwards to, when the app registers one. */
public abstract class PushService extends MicroService {
    public abstract void afterLoginBind();

    public abstract void reportError(Context context, Throwable throwable);

    public abstract void reportError(Context context, String errorInfo);

    public abstract void initPush();

    public abstract void onAppStart(Context context);

    public abstract void unRegister();
}
