/*
 * Defers a call to one of three static methods of FlutterFirebaseAnalyticsPlugin until run is
 * invoked, holding the plugin instance, an arguments map and a TaskCompletionSource for it. run
 * hands the plugin, the map and the source to the method picked by the stored selector.
 */
package io.flutter.plugins.firebase.analytics;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.Map;

// Runs the plugin handler selected by the index, passing the arguments map and the completion source.
public final class d_2 implements Runnable {
    public final int a;
    public final FlutterFirebaseAnalyticsPlugin b;
    public final Map c;
    public final TaskCompletionSource d;

    /**
     * General form: the caller chooses the selector, which is the last parameter.
     */
    public d_2(Map map, FlutterFirebaseAnalyticsPlugin flutterFirebaseAnalyticsPlugin, TaskCompletionSource taskCompletionSource, int i) {
        this.a = i;
        this.c = map;
        this.b = flutterFirebaseAnalyticsPlugin;
        this.d = taskCompletionSource;
    }

    /**
     * Shorter form fixes the selector at 1, so such an instance always calls
     * FlutterFirebaseAnalyticsPlugin.r; map and plugin swap places compared with the four-argument
     * form.
     */
    public d_2(FlutterFirebaseAnalyticsPlugin flutterFirebaseAnalyticsPlugin, Map map, TaskCompletionSource taskCompletionSource) {
        this.a = 1;
        this.b = flutterFirebaseAnalyticsPlugin;
        this.c = map;
        this.d = taskCompletionSource;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.a;
        Map map = this.c;
        TaskCompletionSource taskCompletionSource = this.d;
        FlutterFirebaseAnalyticsPlugin flutterFirebaseAnalyticsPlugin = this.b;
        switch (i) {
            case 0:
                FlutterFirebaseAnalyticsPlugin.u(flutterFirebaseAnalyticsPlugin, map, taskCompletionSource);
                return;
            case 1:
                FlutterFirebaseAnalyticsPlugin.r(flutterFirebaseAnalyticsPlugin, map, taskCompletionSource);
                return;
            // Selector 2 and any other value outside 0 and 1 go to
            // FlutterFirebaseAnalyticsPlugin.k.
            default:
                FlutterFirebaseAnalyticsPlugin.k(flutterFirebaseAnalyticsPlugin, map, taskCompletionSource);
                return;
        }
    }
}
