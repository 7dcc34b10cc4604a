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

    /**
     * A message with Cancel and Confirm, shown at once; the listener gets 1 for Confirm and 0 for
     * Cancel.
     */
    public static Dialog simpleSmartDialog(Context context, String message, DialogInterface.OnClickListener listener) {
        DialogInterface.OnClickListener onButton = (dialog, which) ->
                listener.onClick(dialog, which == DialogInterface.BUTTON_POSITIVE ? 1 : 0);
        Dialog dialog = customDialog(context, null, message, context.getString(android.R.string.ok),
                context.getString(android.R.string.cancel), null, onButton);
        dialog.show();
        return dialog;
    }

    /** A message with one OK button, shown at once; the listener (if any) hears the button. */
    public static Dialog simpleTipDialog(Context context, String message, DialogInterface.OnClickListener listener) {
        Dialog dialog = customDialog(context, null, message, context.getString(android.R.string.ok), null, null,
                (d, which) -> {
                    if (listener != null) {
                        listener.onClick(d, which);
                    }
                });
        dialog.show();
        return dialog;
    }

    /** The buttons of an input dialog; the dialog stays open until the listener dismisses it. */
    public interface SimpleInputDialogInterface {
        void onPositive(DialogInterface dialog, String value);

        void onNegative(DialogInterface dialog);
    }

    /** A dialog with one text field holding [value] (an empty field may be confirmed when emptyEnable). */
    public static Dialog simpleInputDialog(Context context, String title, String hint, String value, boolean emptyEnable,
                                           SimpleInputDialogInterface listener) {
        android.widget.EditText input = new android.widget.EditText(context);
        input.setId(android.R.id.edit);
        input.setHint(hint);
        input.setText(value);
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setView(input)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        dialog.setOnShowListener(d -> {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
                String text = input.getText().toString();
                if (emptyEnable || !text.trim().isEmpty()) {
                    listener.onPositive(dialog, text);
                }
            });
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(v -> listener.onNegative(dialog));
        });
        dialog.show();
        return dialog;
    }
}
