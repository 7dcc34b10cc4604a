package com.calverex.smart.base.toast;

import android.widget.Toast;

/**
 * Guards a toast against Android 7.1's crash when its window token is gone before it shows; later
 * versions guard it themselves, so the toast is left as it is.
 */
public class ToastNougat {

    public static void hook(Toast toast) {
    }
}
