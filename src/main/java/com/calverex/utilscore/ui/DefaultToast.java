/*
 * Shows a toast, with short duration by default, after passing it to ToastNougat.hook.
 */
package com.calverex.utilscore.ui;

import android.content.Context;
import android.widget.Toast;

class DefaultToast implements IToast {
    @Override
    public void show(Context context, String info) {
        show(context, info, Toast.LENGTH_SHORT);
    }

    public DefaultToast() {
    }

    @Override
    public void show(Context context, String info, int duration) {
        Toast toast = Toast.makeText(context, info, duration);
        // The hook runs before show, so it acts on the toast before it is displayed.
        ToastNougat.hook(toast);
        toast.show();
    }
}
