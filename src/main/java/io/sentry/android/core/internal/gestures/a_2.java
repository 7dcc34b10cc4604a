package io.sentry.android.core.internal.gestures;

import com.tencent.ai.tvs.core.common.TVSCallback1;

/**
 * The app's outlined result adapter for third-party skill access: d(code, result) hands a TSKM
 * reply to the target. Mode 9 is the only mode built: the target is a TVSCallback1 of String that
 * gets the result on code 0 and the code otherwise.
 */
public final class a_2 {
    public final Object target;
    public final int mode;

    public a_2(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    public final void d(int code, String result) {
        TVSCallback1<String> callback = (TVSCallback1<String>) target;
        if (code == 0) {
            callback.onSuccess(result);
        } else {
            callback.onError(code);
        }
    }
}
