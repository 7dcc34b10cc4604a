/*
 * Holds a TaskCompletionSource and a plugin instance so that a Runnable can later pass both to one
 * of three static methods of FlutterFirebaseAnalyticsPlugin. The completion source comes first in
 * every call, the reverse of c_2 and d_2, which put the plugin first.
 */
package io.flutter.plugins.firebase.analytics;

import com.google.android.gms.tasks.TaskCompletionSource;

// Runs the plugin handler selected by the index with the given completion source.
public final class f_2 implements Runnable {
    public final int a;
    public final FlutterFirebaseAnalyticsPlugin b;
    public final TaskCompletionSource c;

    /**
     * General form with a caller-chosen selector as the last parameter.
     */
    public f_2(TaskCompletionSource taskCompletionSource, FlutterFirebaseAnalyticsPlugin flutterFirebaseAnalyticsPlugin, int i) {
        this.a = i;
        this.c = taskCompletionSource;
        this.b = flutterFirebaseAnalyticsPlugin;
    }

    /**
     * Two-argument form fixes the selector at 1, so run always reaches
     * FlutterFirebaseAnalyticsPlugin.o.
     */
    public f_2(TaskCompletionSource taskCompletionSource, FlutterFirebaseAnalyticsPlugin flutterFirebaseAnalyticsPlugin) {
        this.a = 1;
        this.b = flutterFirebaseAnalyticsPlugin;
        this.c = taskCompletionSource;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.a;
        TaskCompletionSource taskCompletionSource = this.c;
        FlutterFirebaseAnalyticsPlugin flutterFirebaseAnalyticsPlugin = this.b;
        switch (i) {
            case 0:
                FlutterFirebaseAnalyticsPlugin.a(taskCompletionSource, flutterFirebaseAnalyticsPlugin);
                return;
            case 1:
                FlutterFirebaseAnalyticsPlugin.o(taskCompletionSource, flutterFirebaseAnalyticsPlugin);
                return;
            // Selector 2 and any other value besides 0 and 1 call
            // FlutterFirebaseAnalyticsPlugin.h.
            default:
                FlutterFirebaseAnalyticsPlugin.h(taskCompletionSource, flutterFirebaseAnalyticsPlugin);
                return;
        }
    }
}
