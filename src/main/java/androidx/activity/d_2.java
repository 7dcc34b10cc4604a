/*
 * On ON_CREATE, looks up the activity's OnBackInvokedDispatcher, stores it in the back-pressed
 * dispatcher's field e and then calls its d with field g; every other lifecycle event is ignored.
 */
package androidx.activity;

import android.window.OnBackInvokedDispatcher;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class d_2 implements LifecycleEventObserver {
    public final OnBackPressedDispatcher a;
    public final ComponentActivity b;

    public d_2(ComponentActivity componentActivity, OnBackPressedDispatcher onBackPressedDispatcher) {
        this.a = onBackPressedDispatcher;
        this.b = componentActivity;
    }

    @Override // androidx.lifecycle.LifecycleEventObserver
    public final void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        OnBackPressedDispatcher dispatcher = this.a;
        if (event == Lifecycle.Event.ON_CREATE) {
            // OnBackInvokedDispatcher exists only from API 33, so this observer must only be
            // registered on such devices.
            OnBackInvokedDispatcher invokedDispatcher = ComponentActivity.Api33Impl.a.a(this.b);
            dispatcher.e = invokedDispatcher;
            dispatcher.d(dispatcher.g);
        }
    }
}
