/*
 * Wraps a TaskCompletionSource with a selector so that one Runnable type can start any of five
 * static methods across the analytics plugin, the plugin registry and the performance plugin. No
 * plugin instance is kept, so each target receives only the completion source.
 */
package io.flutter.plugins.firebase.analytics;

import com.google.android.gms.tasks.TaskCompletionSource;

import io.flutter.plugins.firebase.core.FlutterFirebasePluginRegistry;
import io.flutter.plugins.firebase.performance.FlutterFirebasePerformancePlugin;

// Runs the static handler selected by the index with the given completion source.
public final class e_2 implements Runnable {
    public final int a;
    public final TaskCompletionSource b;

    public e_2(int i, TaskCompletionSource taskCompletionSource) {
        this.a = i;
        this.b = taskCompletionSource;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.a;
        TaskCompletionSource taskCompletionSource = this.b;
        // Example: new e_2(2, source).run() calls FlutterFirebasePluginRegistry.a(source); a
        // selector of 4 or above, or a negative one, reaches FlutterFirebasePerformancePlugin.d.
        switch (i) {
            case 0:
                FlutterFirebaseAnalyticsPlugin.i(taskCompletionSource);
                return;
            case 1:
                FlutterFirebaseAnalyticsPlugin.j(taskCompletionSource);
                return;
            case 2:
                FlutterFirebasePluginRegistry.a(taskCompletionSource);
                return;
            case 3:
                FlutterFirebasePerformancePlugin.c(taskCompletionSource);
                return;
            default:
                FlutterFirebasePerformancePlugin.d(taskCompletionSource);
                return;
        }
    }
}
