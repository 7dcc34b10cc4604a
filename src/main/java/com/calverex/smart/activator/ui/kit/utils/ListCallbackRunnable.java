/*
 * Pairs a callback with a list and, when run, passes both to one of two static handlers; which
 * handler runs is fixed by which constructor built the object.
 */
package com.calverex.smart.activator.ui.kit.utils;

import com.calverex.smart.home.sdk.callback.IThingResultCallback;

import java.util.List;

public final class ListCallbackRunnable implements Runnable {
    public final int action;
    public final IThingResultCallback callback;
    public final List list;

    /**
     * List-first argument order selects action 1, so run calls dispatchResults.
     */
    public ListCallbackRunnable(List list, IThingResultCallback callback) {
        this.action = 1;
        this.list = list;
        this.callback = callback;
    }

    /**
     * Callback-first order selects action 0; swapping the two arguments therefore changes which
     * handler runs.
     */
    public ListCallbackRunnable(IThingResultCallback callback, List list) {
        this.action = 0;
        this.callback = callback;
        this.list = list;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                GatewayAbilityUtils$fetchGatewayAbilityAsync$3$2.deliverResults(this.callback, this.list);
                return;
            default:
                GatewayAbilityUtils.dispatchResults(this.callback, this.list);
                return;
        }
    }
}
