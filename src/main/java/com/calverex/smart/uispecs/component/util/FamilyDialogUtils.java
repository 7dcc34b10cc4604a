/*
 * Builds and shows platform AlertDialogs in several shapes: confirm and cancel, a message with one
 * button, text input, item lists and single-choice radios, each returned already shown. Simple
 * buttons use the builder's click callbacks, which close the dialog after they fire. Where the
 * caller may keep the dialog open, the button gets no builder callback, and its click listener is
 * replaced in an OnShowListener, because the buttons exist only once the dialog is shown. The
 * dialog then closes only when the listener returns true. Several overloads funnel into the
 * seven-argument showConfirmAndCancelDialog, adapting simpler listener types to
 * BooleanConfirmAndCancelListener.
 */
package com.calverex.smart.uispecs.component.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import android.view.View;

import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.calverex.smart.uispecs.component.dialog.IDialogListener;

/** The family-style dialogs: confirm and cancel, choices, and a one-line input. */
public class FamilyDialogUtils {
    /**
     * Neither method returns a value, so a dialog driven by this listener closes on either button.
     */
    public interface ConfirmAndCancelListener {
        void onConfirmClick();

        void onCancelClick();
    }

    public interface ConfirmListener {
        void onConfirmClick();
    }

    /** A dialog content's live answers: a value let go, a countdown started, a switch changed. */
    public interface ConfirmReturnListener extends IDialogListener {
        void onStop(int position, Object data);

        void onStartCount(int position, Object data);

        void onChange(int position, Object data);
    }

    /** A single choice that answers as soon as it is picked. */
    public interface SingleChooseConfirmAndCancelListener extends BooleanConfirmAndCancelListener {
        void onChoose(Object data);
    }

    /**
     * onChoose receives the tapped item's index, and the cancel button calls onCancelClick.
     */
    public interface SingleChooseListener {
        void onChoose(int position);

        void onCancelClick();
    }

    /**
     * checkItem is the index checked when confirm is pressed, which is still the initial
     * checkedItem if no radio was tapped.
     */
    public interface SingleChoiceDialogListener {
        void onConfirmClick(int checkItem);

        void onCancelClick();
    }

    public interface SaveListener {
        /** True closes the dialog. */
        boolean onConfirm(String data);

        void onCancel();
    }

    /**
     * The builder callbacks fire, and then the dialog closes by itself; with a null listener the
     * buttons only close it.
     */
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
        // With cancelable false, neither back nor an outside tap closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(cancelable);
        if (confirm != null && !confirm.isEmpty()) {
            // No builder callback is set, because answerButtons replaces the click listener after
            // show so that the listener's return value decides whether the dialog closes.
            builder.setPositiveButton(confirm, null);
        }
        if (cancel != null && !cancel.isEmpty()) {
            builder.setNegativeButton(cancel, null);
        }
        AlertDialog dialog = builder.create();
        // Called before show, so its OnShowListener is in place when the buttons first appear.
        answerButtons(dialog, listener, dialog);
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
        // Set in the OnShowListener because getButton returns null until the dialog is shown.
        // Replacing the click listener removes the automatic dismiss, so a false from onConfirm
        // keeps the dialog and its text for another try.
        dialog.setOnShowListener(d -> dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            // With no listener, confirm just closes the dialog.
            if (listener == null || listener.onConfirm(input.getText().toString())) {
                dialog.dismiss();
            }
        }));
        dialog.show();
        return dialog;
    }

    /** A message with one button. */
    public static Dialog showConfirmAndCancelDialog(Context context, String title, String message) {
        // The cast picks the ConfirmListener overload, which has only an OK button; a bare null
        // would match several overloads.
        return showConfirmAndCancelDialog(context, title, message, (ConfirmListener) null);
    }

    public static Dialog showConfirmAndCancelDialog(Context context, String title, String message, ConfirmListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    if (listener != null) {
                        listener.onConfirmClick();
                    }
                })
                .create();
        dialog.show();
        return dialog;
    }

    public static Dialog showConfirmAndCancelDialog(Context context, String title, String message, BooleanConfirmAndCancelListener listener) {
        // Uses the platform OK and Cancel texts and a cancelable dialog.
        return showConfirmAndCancelDialog(context, title, message, context.getString(android.R.string.ok),
                context.getString(android.R.string.cancel), true, listener);
    }

    public static Dialog showDefaultConfirmDialog(Context context, String title, String message, ConfirmAndCancelListener listener) {
        // Same result as the four-argument ConfirmAndCancelListener overload it calls.
        return showConfirmAndCancelDialog(context, title, message, listener);
    }

    public static Dialog showConfirmAndCancelDialog(Context context, String title, String message, String confirm, String cancel,
                                                    ConfirmAndCancelListener listener) {
        return showConfirmAndCancelDialog(context, title, message, confirm, cancel, true, listener);
    }

    public static Dialog showConfirmAndCancelDialog(Context context, String title, String message, String confirm, String cancel,
                                                    BooleanConfirmAndCancelListener listener) {
        return showConfirmAndCancelDialog(context, title, message, confirm, cancel, true, listener);
    }

    public static Dialog showConfirmAndCancelDialog(Context context, String title, String message, String confirm, String cancel,
                                                    boolean cancelable, ConfirmAndCancelListener listener) {
        // Adapts a plain listener by returning true from both methods, so either button closes the
        // dialog after its callback; the data argument is ignored.
        return showConfirmAndCancelDialog(context, title, message, confirm, cancel, cancelable, new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object data) {
                if (listener != null) {
                    listener.onConfirmClick();
                }
                return true;
            }

            @Override
            public boolean onCancel(Object data) {
                if (listener != null) {
                    listener.onCancelClick();
                }
                return true;
            }
        });
    }

    /** showCancel false leaves the cancel button out; cancelAble is whether back closes it. */
    public static Dialog showConfirmAndCancelDialogWithCancleAble(Context context, String title, String message, String confirm, String cancel,
                                                                  boolean showCancel, boolean cancelAble, BooleanConfirmAndCancelListener listener) {
        // A null cancel text makes the seven-argument overload leave the negative button out.
        Dialog dialog = showConfirmAndCancelDialog(context, title, message, confirm, showCancel ? cancel : null, cancelAble, listener);
        // Outside taps never close this dialog, whatever cancelAble says.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /** A view of the caller's under a title, with confirm and cancel. */
    public static Dialog showCustomDialog(Context context, String title, View view, BooleanConfirmAndCancelListener listener) {
        // The buttons have no builder callbacks, so answerButtons can decide whether each click
        // closes the dialog.
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setView(view)
                .setPositiveButton(android.R.string.ok, null).setNegativeButton(android.R.string.cancel, null).create();
        answerButtons(dialog, listener, dialog);
        dialog.show();
        return dialog;
    }

    /** Like showInputDialog, with the button texts given; confirm stays off while the text is empty. */
    public static Dialog showInputNotEmptyDialog(Context context, String title, String message, String hint, String content,
                                                 String confirm, String cancel, SaveListener listener) {
        EditText input = new EditText(context);
        input.setHint(hint);
        input.setText(content);
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message).setView(input)
                .setPositiveButton(confirm, null)
                .setNegativeButton(cancel, (d, which) -> {
                    if (listener != null) {
                        listener.onCancel();
                    }
                })
                .create();
        dialog.setOnShowListener(d -> {
            View ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            // The enabled state starts from the initial content, and whitespace-only text counts
            // as empty, so "  " leaves confirm off.
            ok.setEnabled(input.getText().toString().trim().length() > 0);
            // The watcher is added inside the show callback, where the button exists; every edit
            // re-checks the trimmed length.
            input.addTextChangedListener(new android.text.TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(android.text.Editable s) {
                    ok.setEnabled(s.toString().trim().length() > 0);
                }
            });
            // The listener gets the untrimmed text, even though enabling checks the trimmed
            // length.
            ok.setOnClickListener(v -> {
                if (listener == null || listener.onConfirm(input.getText().toString())) {
                    dialog.dismiss();
                }
            });
        });
        dialog.show();
        return dialog;
    }

    /** A list of items from the bottom; picking one closes it. */
    public static Dialog showBottomChooseDialog(Context context, String[] items, SingleChooseListener listener) {
        // Null title and message give a list with no title, and the cancel button uses the
        // platform Cancel text.
        return showBottomChooseDialog(context, null, null, items, context.getString(android.R.string.cancel), listener);
    }

    public static Dialog showBottomChooseDialog(Context context, String title, String message, String[] items, String cancel,
                                                SingleChooseListener listener) {
        // The bottom list is always cancelable.
        Dialog dialog = showChooseDialog(context, title, message, items, true, listener, cancel);
        // Setting the gravity after show moves the already visible window to the bottom; getWindow
        // can return null, so it is checked first.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(android.view.Gravity.BOTTOM);
        }
        return dialog;
    }

    public static Dialog showChooseDialog(Context context, String title, String message, String[] items, boolean cancelable,
                                          SingleChooseListener listener) {
        return showChooseDialog(context, title, message, items, cancelable, listener, context.getString(android.R.string.cancel));
    }

    private static Dialog showChooseDialog(Context context, String title, String message, String[] items, boolean cancelable,
                                           SingleChooseListener listener, String cancel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setCancelable(cancelable)
                .setItems(items, (d, which) -> {
                    if (listener != null) {
                        listener.onChoose(which);
                    }
                })
                .setNegativeButton(cancel, (d, which) -> {
                    if (listener != null) {
                        listener.onCancelClick();
                    }
                });
        // The title wins when both are non-empty. Otherwise a non-empty message is shown as the
        // title, and with neither the list has no title.
        if (title != null && !title.isEmpty()) {
            builder.setTitle(title);
        } else if (message != null && !message.isEmpty()) {
            builder.setTitle(message);
        }
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    /** Radio items with checkedItem marked; confirm answers the item checked. */
    public static Dialog singleChoiceDialog(Context context, String title, String message, String[] items, int checkedItem,
                                            SingleChoiceDialogListener listener) {
        // A one-element array lets the lambda update the checked index. It starts at checkedItem,
        // so confirming without a tap answers that value, for example -1 when nothing was preset.
        int[] checked = {checkedItem};
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title)
                .setSingleChoiceItems(items, checkedItem, (d, which) -> checked[0] = which)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    if (listener != null) {
                        listener.onConfirmClick(checked[0]);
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

    /** Each button asks the listener with data (the dialog where the caller gives none); true from it closes the dialog. */
    private static void answerButtons(AlertDialog dialog, BooleanConfirmAndCancelListener listener, Object data) {
        dialog.setOnShowListener(d -> {
            // A button is null when its text was left out, for example an empty confirm in the
            // seven-argument overload, so only buttons that exist get listeners.
            if (dialog.getButton(DialogInterface.BUTTON_POSITIVE) != null) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
                    if (listener == null || listener.onConfirm(data)) {
                        dialog.dismiss();
                    }
                });
            }
            if (dialog.getButton(DialogInterface.BUTTON_NEGATIVE) != null) {
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(v -> {
                    if (listener == null || listener.onCancel(data)) {
                        dialog.dismiss();
                    }
                });
            }
        });
    }
}
