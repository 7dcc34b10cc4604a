package androidx.activity;

import android.window.OnBackInvokedCallback;

import kotlin.jvm.functions.Function0;

public final class j implements OnBackInvokedCallback {
    public final Function0 a;

    public j(Function0 function0) {
        this.a = function0;
    }

    /**
     * Each back-invoked event runs the stored function once.
     */
    public final void onBackInvoked() {
        Function0 function0 = this.a;
        function0.invoke();
    }
}
