/*
 * Wraps a Kotlin function as a platform back-invoked callback. Whoever registers the callback
 * decides when it fires, and the function's return value is dropped.
 */
package androidx.activity;

import android.window.OnBackInvokedCallback;

import kotlin.jvm.functions.Function0;

public final class BackInvokedFunctionCallback implements OnBackInvokedCallback {
    public final Function0 function;

    public BackInvokedFunctionCallback(Function0 function0) {
        this.function = function0;
    }

    /**
     * Each back-invoked event runs the stored function once.
     */
    public final void onBackInvoked() {
        this.function.invoke();
    }
}
