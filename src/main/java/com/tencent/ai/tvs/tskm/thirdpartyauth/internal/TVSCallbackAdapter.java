/*
 * Bridges a TVSCallback1<String> to a CpAuthTVSCallback by casting the stored callback to that
 * type on every call, so wrapping any other TVSCallback throws ClassCastException. Errors keep
 * their code, and success drops the result string.
 */
package com.tencent.ai.tvs.tskm.thirdpartyauth.internal;

import com.tencent.ai.tvs.core.common.TVSCallback;
import com.tencent.ai.tvs.core.common.TVSCallback1;

class TVSCallbackAdapter implements TVSCallback1<String> {
    public final TVSCallback callback;

    public TVSCallbackAdapter(TVSCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onError(int code) {
        CpAuthTVSCallback callback
                = (CpAuthTVSCallback) this.callback;
        callback.onError(code);
    }

    @Override
    public final void onSuccess(String result) {
        CpAuthTVSCallback callback
                = (CpAuthTVSCallback) this.callback;
        callback.onSuccess();
    }
}
