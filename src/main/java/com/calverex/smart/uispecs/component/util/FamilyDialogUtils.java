package com.calverex.smart.uispecs.component.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;

/** The family-style dialogs: confirm and cancel, and a one-line input. */
public class FamilyDialogUtils {
    public interface ConfirmAndCancelListener {
        void onConfirmClick();

        void onCancelClick();
    }

    public interface SaveListener {
        /** True closes the dialog. */
        boolean onConfirm(String data);

        void onCancel();
    }

    public interface ConfirmListener {
        void onConfirmClick();
    }

    public interface SingleChooseListener {
        void onChoose(int position);

        void onCancelClick();
    }

    /** A notice with only a confirm button. */
    public static Dialog showConfirmAndCancelDialog(Context context, String title, String message, ConfirmListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, (d, which) -> listener.onConfirmClick())
                .create();
        dialog.show();
        return dialog;
    }

    /** A choice from a list, with a cancel button under it. */
    public static Dialog showBottomChooseDialog(Context context, String title, String message, String[] items, String cancel, SingleChooseListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title == null ? message : title)
                .setItems(items, (d, which) -> listener.onChoose(which))
                .setNegativeButton(cancel, (d, which) -> listener.onCancelClick())
                .create();
        dialog.show();
        return dialog;
    }

    /** The confirm-or-cancel dialog with the standard buttons. */
    public static Dialog showDefaultConfirmDialog(Context context, String title, String message, ConfirmAndCancelListener listener) {
        return showConfirmAndCancelDialog(context, title, message, listener);
    }

    public static Dialog showConfirmAndCancelDialog(Context context, String title, String message, ConfirmAndCancelListener listener) {
        Dialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    if (listener != null) {
                        listener.onConfirmClick();
                    }
                })
                .setNegativeButton(android.R.string.cancel, (d, which) -> {
                    if (listener != null) {
                        listener.onCancelClick();
                    }
                })
                .create();
        dialog.show();
        return dialog;
    }

    /** An empty or null button text leaves that button out. */
    public static Dialog showConfirmAndCancelDialog(Context context, String title, String message, String confirm, String cancel,
                                                    boolean cancelable, BooleanConfirmAndCancelListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(cancelable);
        if (confirm != null && !confirm.isEmpty()) {
            builder.setPositiveButton(confirm, null);
        }
        if (cancel != null && !cancel.isEmpty()) {
            builder.setNegativeButton(cancel, null);
        }
        AlertDialog dialog = builder.create();
        dialog.setOnShowListener(d -> {
            if (dialog.getButton(DialogInterface.BUTTON_POSITIVE) != null) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
                    if (listener == null || listener.onConfirm(null)) {
                        dialog.dismiss();
                    }
                });
            }
            if (dialog.getButton(DialogInterface.BUTTON_NEGATIVE) != null) {
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(v -> {
                    if (listener == null || listener.onCancel(null)) {
                        dialog.dismiss();
                    }
                });
            }
        });
        dialog.show();
        return dialog;
    }

    /** A one-line input holding content; confirm hands the text to the listener. */
    public static Dialog showInputDialog(Context context, String title, String message, String hint, String content, SaveListener listener) {
        EditText input = new EditText(context);
        input.setHint(hint);
        input.setText(content);
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message).setView(input)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, (d, which) -> {
                    if (listener != null) {
                        listener.onCancel();
                    }
                })
                .create();
        dialog.setOnShowListener(d -> dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            if (listener == null || listener.onConfirm(input.getText().toString())) {
                dialog.dismiss();
            }
        }));
        dialog.show();
        return dialog;
    }
}
