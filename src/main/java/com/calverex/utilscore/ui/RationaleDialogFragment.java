/*
 * A dialog fragment that asks the user to accept or deny a permission rationale and reports the
 * choice to InnerRationaleCallbacks. It is created through newInstance and shown with
 * showAllowingStateLoss. onCreateDialog then returns the supplied Dialog or builds an AlertDialog
 * whose two buttons both route to onClick. onClick reports the choice and dismisses the dialog.
 */
package com.calverex.utilscore.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.calverex.utilscore.bean.RationaleBean;
import com.calverex.utilscore.callback.InnerRationaleCallbacks;

/**
 * Platform dialog fragment with accept and deny buttons. It shows either a caller-supplied Dialog
 * or one built from a RationaleBean. Its state lives only in constructor-set fields, except that
 * onAttach supplies the context when none was set.
 */
@SuppressLint("ValidFragment")
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class RationaleDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {
    private RationaleBean rationale;
    private InnerRationaleCallbacks callbacks;
    public static final String TAG = "RationaleDialogFragment";
    private Dialog dialog;
    /**
     * Used to build the AlertDialog and the default RationaleBean.
     */
    private Context context;

    /**
     * When built through this constructor, every field is null: the dialog uses a default bean
     * built from the attach context, and clicks reach no callbacks.
     */
    public RationaleDialogFragment() {

    }

    public RationaleDialogFragment(Context context, Dialog dialog, InnerRationaleCallbacks callbacks) {
        this.dialog = dialog;
        this.callbacks = callbacks;
        this.context = context;
    }

    public RationaleDialogFragment(Context context, RationaleBean rationale, InnerRationaleCallbacks callbacks) {
        this.rationale = rationale;
        this.callbacks = callbacks;
        this.context = context;
    }

    public static RationaleDialogFragment newInstance(Context context, Dialog dialog, InnerRationaleCallbacks callbacks) {

        // Both factories only delegate to the matching constructor.
        return new RationaleDialogFragment(context, dialog, callbacks);
    }

    public static RationaleDialogFragment newInstance(Context context, RationaleBean rationale, InnerRationaleCallbacks callbacks) {
        return new RationaleDialogFragment(context, rationale, callbacks);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A context given to the constructor takes precedence over the attach context.
        if (this.context == null) {
            this.context = context;
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any button other than the positive one, the negative one included, counts as a denial;
        // the dialog is dismissed in both cases.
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
        // A supplied dialog is returned unchanged, so onClick is attached only to dialogs built
        // below.
        if (dialog != null) {
            return dialog;
        }
        // Not cancelable on either the fragment or the builder, so back presses and outside taps
        // do not close it; only a button click ends it and fires a callback.
        setCancelable(false);
        AlertDialog.Builder builder;
        // A theme is used only when it is greater than 0; otherwise the builder uses the context's
        // default.
        if (rationale != null && rationale.getmTheme() > 0) {
            builder = new AlertDialog.Builder(context, rationale.getmTheme());
        } else {
            builder = new AlertDialog.Builder(context);
        }
        // The default bean is created after the theme is chosen, so its theme never applies.
        // Example: a null rationale gives an unthemed builder with the default texts.
        if (rationale == null) {
            rationale = new RationaleBean(context);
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

    @Override
    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        // After the manager has saved its state, nothing is shown and no callback fires.
        if (manager.isStateSaved()) {
            return;
        }
        show(manager, tag);
    }
}
