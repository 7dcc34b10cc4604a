/*
 * Carries an action code and two untyped values into a Runnable that, when run, casts the values
 * to the types its chosen handler expects and calls that handler.
 */
package com.calverex.smart.activator.ui.kit.utils;

import com.calverex.smart.home.sdk.callback.IThingResultCallback;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

public final class MultiTaskRunnable implements Runnable {
    public final int action;
    public final Object first;
    public final Object second;

    /**
     * The types of obj and obj2 depend on the code: 0 needs a callback and an ArrayList, 1 a
     * callback and an Exception, 2 two Lists, any other a Function1 and a List; a mismatch throws
     * ClassCastException in run, not here.
     */
    public MultiTaskRunnable(int i, Object obj, Object obj2) {
        this.action = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                // The handler takes the list before the callback, the reverse of the stored order.
                GatewayAbilityUtils.deliverList((ArrayList) this.second, (IThingResultCallback) this.first);
                return;
            case 1:
                GatewayAbilityUtils.deliverError((IThingResultCallback) this.first, (Exception) this.second);
                return;

            case 2:
                WifiScanCacheManager.runPendingCallbacks((List) this.first, (List) this.second);
                return;
            default:
                Function1 function1 = (Function1) this.first;
                List signals = (List) this.second;
                WifiScanCacheManager.notifyCallback(signals, function1);
                return;
        }
    }
}
