package com.calverex.smart.uispecs.component.dialog;

/** The footer buttons' listener: {@link #onConfirm} and {@link #onCancel} return true to close. */
public interface BooleanConfirmAndCancelListener extends IDialogListener {
}
