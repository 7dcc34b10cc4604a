/*
 * Lifecycle observer with two behaviors picked by the int given at construction: type 0 cancels
 * input events still pending on the activity's decor view once the lifecycle reaches ON_STOP, and
 * any other type forwards each event, with its owner and the activity, to ComponentActivity.b.
 */
package androidx.activity;

import android.view.View;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class a_2 implements LifecycleEventObserver {
    public final int a;
    public final FragmentActivity b;

    public a_2(FragmentActivity fragmentActivity, int type) {
        a = type;
        b = fragmentActivity;
    }

    @Override // androidx.lifecycle.LifecycleEventObserver
    public final void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        switch (this.a) {
            case 0:
                {
                    // Drop input events still queued for the decor view once the activity stops.
                    if (event == Lifecycle.Event.ON_STOP) {
                        Window window = this.b.getWindow();
                        if (window != null) {
                            // peekDecorView returns null instead of creating a decor view, so a
                            // window that was never given content is left untouched.
                            View view = window.peekDecorView();
                            if (view != null) {
                                view.cancelPendingInputEvents();
                            }
                        }
                    }
                    return;
                }
            default:
                ComponentActivity.b(this.b, lifecycleOwner, event);
                return;
        }
    }
}
