package com.calverex.smart.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

/** The one loading dialog that the app shows at a time. */
public class ProgressUtil {
    private static Dialog loading;

    /** Shows the loading dialog with the title (the one shown before is closed). */
    public static void showLoading(Context context, String title) {
        hideLoading();
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(title);
        dialog.setCancelable(false);
        dialog.show();
        loading = dialog;
    }

    public static void hideLoading() {
        if (loading != null) {
            if (loading.isShowing()) {
                loading.dismiss();
            }
            loading = null;
        }
    }

    /** The shown dialog's dimming behind it and its own opacity. */
    public static void setAlpha(float dimAmount, float alpha) {
        if (loading == null || loading.getWindow() == null) {
            return;
        }
        Window window = loading.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = dimAmount;
        params.alpha = alpha;
        window.setAttributes(params);
    }
}
