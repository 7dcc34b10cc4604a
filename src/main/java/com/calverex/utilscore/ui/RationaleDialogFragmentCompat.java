/*
 * An AndroidX version of the rationale dialog that reports accept or deny to
 * InnerRationaleCallbacks and then dismisses itself. onCreateDialog returns a supplied Dialog or
 * builds an AppCompat AlertDialog from a RationaleBean, with both buttons wired to onClick. It
 * keeps no context field; getContext() supplies one while the dialog is built.
 */
package com.calverex.utilscore.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentManager;

import com.calverex.utilscore.bean.RationaleBean;
import com.calverex.utilscore.callback.InnerRationaleCallbacks;

/**
 * Takes its context from getContext() rather than a stored field, so the dialog can only be built
 * while the fragment is attached.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class RationaleDialogFragmentCompat extends AppCompatDialogFragment implements DialogInterface.OnClickListener {
    private RationaleBean rationale;
    private InnerRationaleCallbacks callbacks;
    public static final String TAG = "RationaleDialogFragmentCompat";
    private Dialog dialog;

    /**
     * When built through this constructor, the dialog uses a default bean and clicks reach no
     * callbacks.
     */
    public RationaleDialogFragmentCompat() {

    }

    public RationaleDialogFragmentCompat(Dialog dialog, InnerRationaleCallbacks callbacks) {
        this.dialog = dialog;
        this.callbacks = callbacks;
    }

    public RationaleDialogFragmentCompat(RationaleBean rationale, InnerRationaleCallbacks callbacks) {
        this.rationale = rationale;
        this.callbacks = callbacks;
    }

    public static RationaleDialogFragmentCompat newInstance(Dialog dialog, InnerRationaleCallbacks callbacks) {

        return new RationaleDialogFragmentCompat(dialog, callbacks);
    }

    public static RationaleDialogFragmentCompat newInstance(RationaleBean rationale, InnerRationaleCallbacks callbacks) {
        return new RationaleDialogFragmentCompat(rationale, callbacks);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Every non-positive button counts as a denial; both cases then dismiss the dialog.
        if (which == Dialog.BUTTON_POSITIVE) {
            if (callbacks != null) {
                callbacks.onRationaleAccepted();
            }
        } else {
            if (callbacks != null) {
                callbacks.onRationaleDenied();
            }
        }
        dismiss();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A supplied dialog is returned as is; onClick is attached only to a dialog built here.
        if (dialog != null) {
            return dialog;
        }
        // Turned off here and on the builder, so only a button click can close the dialog.
        setCancelable(false);
        AlertDialog.Builder builder;
        // A theme is applied only when it is greater than 0.
        if (rationale != null && rationale.getmTheme() > 0) {
            builder = new AlertDialog.Builder(getContext(), rationale.getmTheme());
        } else {
            builder = new AlertDialog.Builder(getContext());
        }
        // Created after the builder, so the default bean's theme has no effect.
        if (rationale == null) {
            rationale = new RationaleBean(getContext());
        }
        return builder.setCancelable(false)
                .setPositiveButton(rationale.getmPositiveButtonText(), this)
                .setNegativeButton(rationale.getmNegativeButtonText(), this)
                .setMessage(rationale.getRationaleText())
                .create();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Shows only while the manager's state is not saved. Otherwise no dialog appears and no callback fires.
     */
    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        if (manager.isStateSaved()) {
            return;
        }
        show(manager, tag);
    }
}
