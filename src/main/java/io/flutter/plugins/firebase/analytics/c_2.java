/*
 * Adapts one of ten static methods of FlutterFirebaseAnalyticsPlugin to the Play services
 * OnCompleteListener interface, carrying the plugin instance and a Function1 callback alongside
 * the selector. Play services calls onComplete when the task completes, whether it succeeded,
 * failed or was cancelled. onComplete then passes the plugin, the callback and the task, in that
 * order, to the chosen method.
 */
package io.flutter.plugins.firebase.analytics;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import kotlin.jvm.functions.Function1;

// Hands a completed task to the plugin handler selected by the index given at construction.
public final class c_2 implements OnCompleteListener {
    public final int a;
    public final FlutterFirebaseAnalyticsPlugin b;
    public final Function1 c;

    /**
     * Parameters arrive as plugin, callback, selector; the selector is last here but first among
     * the fields.
     */
    public c_2(FlutterFirebaseAnalyticsPlugin plugin, Function1 function1, int i) {
        this.a = i;
        this.b = plugin;
        this.c = function1;
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(Task task) {
        int i = this.a;
        Function1 function1 = this.c;
        FlutterFirebaseAnalyticsPlugin flutterFirebaseAnalyticsPlugin = this.b;
        // Selectors 0 to 8 each name one method, and the task is forwarded as received, without
        // its outcome being checked here.
        switch (i) {
            case 0:
                FlutterFirebaseAnalyticsPlugin.g(flutterFirebaseAnalyticsPlugin, function1, task);
                return;
            case 1:
                FlutterFirebaseAnalyticsPlugin.t(flutterFirebaseAnalyticsPlugin, function1, task);
                return;
            case 2:
                FlutterFirebaseAnalyticsPlugin.s(flutterFirebaseAnalyticsPlugin, function1, task);
                return;
            case 3:
                FlutterFirebaseAnalyticsPlugin.f(flutterFirebaseAnalyticsPlugin, function1, task);
                return;
            case 4:
                FlutterFirebaseAnalyticsPlugin.l(flutterFirebaseAnalyticsPlugin, function1, task);
                return;
            case 5:
                FlutterFirebaseAnalyticsPlugin.m(flutterFirebaseAnalyticsPlugin, function1, task);
                return;
            case 6:
                FlutterFirebaseAnalyticsPlugin.e(flutterFirebaseAnalyticsPlugin, function1, task);
                return;
            case 7:
                FlutterFirebaseAnalyticsPlugin.c(flutterFirebaseAnalyticsPlugin, function1, task);
                return;
            case 8:
                FlutterFirebaseAnalyticsPlugin.d(flutterFirebaseAnalyticsPlugin, function1, task);
                return;
            // Any selector other than 0 to 8, including 9 and negative values, calls
            // FlutterFirebaseAnalyticsPlugin.b.
            default:
                FlutterFirebaseAnalyticsPlugin.b(flutterFirebaseAnalyticsPlugin, function1, task);
                return;
        }
    }
}
