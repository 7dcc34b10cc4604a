package com.calverex.stencil.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/** Dialogs of the app's common look. */
public class DialogUtil {
    /** Shows [content] in [dialog] at the bottom of the screen, full width. */
    public static void customBottomDialog(Dialog dialog, View content, Activity activity) {
        if (activity.isFinishing()) {
            return;
        }
        dialog.setContentView(content);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }
}
