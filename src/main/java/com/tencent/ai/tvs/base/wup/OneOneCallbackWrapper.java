package com.tencent.ai.tvs.base.wup;

/** Pairs a caller's callback with the key its response struct is stored under. */
class OneOneCallbackWrapper implements WupManager.WupCallback {
    public final WupManager.WupOneOneCallback callback;
    public final String responseKey;

    public OneOneCallbackWrapper(WupManager.WupOneOneCallback callback, String responseKey) {
        this.callback = callback;
        this.responseKey = responseKey;
    }
}
