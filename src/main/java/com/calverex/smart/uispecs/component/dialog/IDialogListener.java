package com.calverex.smart.uispecs.component.dialog;

/** The answer to a dialog: true closes it. The data is what the dialog's content holds. */
public interface IDialogListener {
    boolean onConfirm(Object data);

    boolean onCancel(Object data);
}
