package io.sentry.android.core.internal.gestures;

import com.tencent.ai.tvs.core.common.TVSCallback1;

/**
 * Outlined callback of the app (not Sentry's): turns a TSKM result code and blob into the
 * caller's TVSCallback1 (mode 9, the only one the app builds): 0 is success with the blob, any
 * other code an error.
 */
public final class a_2 {
    public final Object callback;
    public final int mode;

    public a_2(Object callback, int mode) {
        this.callback = callback;
        this.mode = mode;
    }

    public final void d(int code, String result) {
        TVSCallback1 target = (TVSCallback1) this.callback;
        if (code == 0) {
            target.onSuccess(result);
        } else {
            target.onError(code);
        }
    }
}
