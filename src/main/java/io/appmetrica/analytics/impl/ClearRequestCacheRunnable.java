package io.appmetrica.analytics.impl;

import com.calverex.smart.android.network.cache.RequestCacheManager;

/** Outlined runnable of the app (not AppMetrica's); kind 16 clears the request cache. */
public final class ClearRequestCacheRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public ClearRequestCacheRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        RequestCacheManager.runClearAll((RequestCacheManager) this.target);
    }
}
