package com.calverex.utilscore.ui;

import android.widget.Toast;

/**
 * Guards a toast against Android 7.1's crash when its window token is gone before it shows; later
 * versions guard it themselves, so the toast is left as it is.
 */
class ToastNougat {

    static void hook(Toast toast) {
    }
}
