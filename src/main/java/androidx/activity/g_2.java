/*
 * Deferred call: when run, passes the stored activity and back-pressed dispatcher to
 * ComponentActivity._access$addObserverForBackInvoker, on whichever thread runs it.
 */
package androidx.activity;

public final class g_2 implements Runnable {
    public final ComponentActivity a;
    public final OnBackPressedDispatcher b;

    public g_2(ComponentActivity componentActivity, OnBackPressedDispatcher onBackPressedDispatcher) {
        this.a = componentActivity;
        this.b = onBackPressedDispatcher;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ComponentActivity._access$addObserverForBackInvoker(this.a, this.b);
    }
}
