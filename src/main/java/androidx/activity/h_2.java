/*
 * Static single-call wrappers over newer platform APIs: hour-cycle ordinals, empty resolve flags,
 * a typed Intent extra read and back-callback registration.
 */
package androidx.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.icu.text.DateFormat;
import android.os.Messenger;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import androidx.appcompat.app.c_2;

public abstract class h_2 {
    public static int A() {
        // ordinal() is the constant's position in the platform enum, so these ints stay meaningful
        // only while that declaration order holds.
        return DateFormat.HourCycle.HOUR_CYCLE_23.ordinal();
    }

    public static int C() {
        return DateFormat.HourCycle.HOUR_CYCLE_24.ordinal();
    }

    public static int a() {
        return DateFormat.HourCycle.HOUR_CYCLE_11.ordinal();
    }

    public static PackageManager.ResolveInfoFlags e() {
        // 0L sets no query flags, keeping the default resolve behavior.
        return PackageManager.ResolveInfoFlags.of(0L);
    }

    public static OnBackInvokedCallback j(Object obj) {
        return (OnBackInvokedCallback) obj;
    }

    public static Object n(Intent intent) {
        // Returns null when the extra is missing.
        return intent.getParcelableExtra("ClientCallbackMessenger", Messenger.class);
    }

    public static void t(OnBackInvokedDispatcher onBackInvokedDispatcher, c_2 callback) {
        onBackInvokedDispatcher.registerOnBackInvokedCallback(1000000, callback);
    }

    public static int w() {
        return DateFormat.HourCycle.HOUR_CYCLE_12.ordinal();
    }
}
