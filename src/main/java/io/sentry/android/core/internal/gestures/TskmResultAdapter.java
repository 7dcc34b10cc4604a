package io.sentry.android.core.internal.gestures;

import com.tencent.ai.tvs.core.common.TVSCallback1;

/**
 * The app's outlined result adapter for third-party skill access: deliver(code, result) hands a TSKM
 * reply to the target. Mode 9 is the only mode built: the target is a TVSCallback1 of String that
 * gets the result on code 0 and the code otherwise.
 */
public final class TskmResultAdapter {
    public final Object target;
    public final int mode;

    public TskmResultAdapter(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    public final void deliver(int code, String result) {
        TVSCallback1<String> callback = (TVSCallback1<String>) target;
        if (code == 0) {
            callback.onSuccess(result);
        } else {
            callback.onError(code);
        }
    }
}
