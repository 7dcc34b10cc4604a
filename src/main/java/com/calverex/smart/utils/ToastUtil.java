/*
 * Shows short toasts and cancels the previous one first, so only the newest stays on screen; the
 * two int overloads behave the same.
 */
package com.calverex.smart.utils;

import android.content.Context;
import android.widget.Toast;

/** Short toasts of a text or a string resource; one toast at a time. */
public final class ToastUtil {
    private static Toast current;

    private ToastUtil() {
    }

    public static void showToast(Context context, String text) {
        shortToast(context, text);
    }

    public static void showToast(Context context, int resId) {
        shortToast(context, context.getString(resId));
    }

    public static void shortToast(Context context, int resId) {
        shortToast(context, context.getString(resId));
    }

    public static void shortToast(Context context, String text) {
        cancel();
        // The application context keeps the static toast from holding on to a screen's context.
        current = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        current.show();
    }

    public static void cancel() {
        if (current != null) {
            current.cancel();
            // Cleared so that a second cancel does nothing.
            current = null;
        }
    }
}
