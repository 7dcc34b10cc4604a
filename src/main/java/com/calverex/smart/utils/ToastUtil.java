package com.calverex.smart.utils;

import android.content.Context;
import android.widget.Toast;

/** Short toasts; a new one replaces the one showing. */
public class ToastUtil {
    private static Toast current;

    public static void shortToast(Context context, String text) {
        show(context, text);
    }

    public static void shortToast(Context context, int resId) {
        show(context, context.getString(resId));
    }

    public static void showToast(Context context, String text) {
        show(context, text);
    }

    public static void showToast(Context context, int resId) {
        show(context, context.getString(resId));
    }

    public static void cancel() {
        if (current != null) {
            current.cancel();
            current = null;
        }
    }

    private static void show(Context context, String text) {
        if (context == null) {
            return;
        }
        cancel();
        current = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        current.show();
    }
}
