package com.calverex.smart.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/** Plain dialogs. */
public class DialogUtil {
    /**
     * A dialog with a title and message and up to three buttons (a null text leaves its button
     * out); every button calls the listener with its DialogInterface.BUTTON_ id. Not shown yet.
     */
    public static Dialog customDialog(Context context, String title, String message, String positive, String negative,
                                      String neutral, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message);
        if (positive != null) {
            builder.setPositiveButton(positive, listener);
        }
        if (negative != null) {
            builder.setNegativeButton(negative, listener);
        }
        if (neutral != null) {
            builder.setNeutralButton(neutral, listener);
        }
        return builder.create();
    }
}
