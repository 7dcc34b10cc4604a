/*
 * Wraps a Kotlin Function0 in a Runnable that, when run, passes the function to one of four static
 * invokers, chosen by the action code given at construction.
 */
package com.calverex.smart.activator.ui.kit.utils;

import com.calverex.smart.common.ktx.RunnerKtxKt;

import kotlin.jvm.functions.Function0;

public final class Function0Runnable implements Runnable {
    public final int action;
    public final Function0 function;

    /**
     * The function comes first and the code second here, the reverse of the other runnables in
     * this package.
     */
    public Function0Runnable(Function0 function, int i) {
        this.action = i;
        this.function = function;
    }

    @Override
    public final void run() {
        // Codes 0 to 2 each name an invoker; every other code uses invokeOnNamedThread.
        switch (this.action) {
            case 0:
                MainThreadKt.invokeBlock(this.function);
                return;
            case 1:
                RunnerKtxKt.invokeOnUiThread(this.function);
                return;
            case 2:
                RunnerKtxKt.invokeOnWorkerThread(this.function);
                return;
            default:
                RunnerKtxKt.invokeOnNamedThread(this.function);
                return;
        }
    }
}
