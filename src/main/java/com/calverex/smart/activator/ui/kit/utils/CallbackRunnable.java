/*
 * Wraps one result callback in a Runnable that, when run, hands the callback to one of four static
 * handlers, chosen by an integer code fixed at construction.
 */
package com.calverex.smart.activator.ui.kit.utils;

import com.calverex.smart.config.optimized.ThingApForTlsPresenter;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;

public final class CallbackRunnable implements Runnable {
    public final int action;
    public final IThingResultCallback callback;

    public CallbackRunnable(int i, IThingResultCallback iThingResultCallback) {
        this.action = i;
        this.callback = iThingResultCallback;
    }

    @Override
    public final void run() {
        // Codes 0, 1 and 2 each pick their own handler; every other value, negative ones included,
        // falls to the default handler.
        switch (this.action) {
            case 0:
                GatewayAbilityUtils.deliverEmptyResult(this.callback);
                return;
            case 1:
                GatewayAbilityUtils.completeCallback(this.callback);
                return;
            case 2:
                ThingApForTlsPresenter.handleCallback(this.callback);
                return;
            default:
                ThingApForTlsPresenter.handleDefaultCallback(this.callback);
                return;
        }
    }
}
