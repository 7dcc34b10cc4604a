/*
 * Shows the common alert in a plain Android Dialog that is built lazily from fields the nested
 * Builder writes directly. Construction is private, so an instance comes only from Builder, which
 * returns that same object from create and show. create() picks a content provider by dialogType
 * and hands it this object, then applies the cancel settings and hooks the show and dismiss
 * callbacks. The static onShowDialog sizes the window each time it shows, and onDismissDialog
 * passes any dismissal on to the listener. realDialog stays null until the first create or show;
 * show and dismiss both check it first.
 */
package com.calverex.smart.widget.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.calverex.smart.ThingThemeUtil;
import com.calverex.smart.theme.ThingTheme;
import com.calverex.smart.widget.common.dialog.api.IThingCommonDialog;

/** The common alert, built with {@link Builder}; shown in a plain {@link Dialog}. */
public class ThingCommonDialog implements IThingCommonDialog {
    /**
     * Used to build the Dialog and, in onShowDialog, for the dp conversion and the screen width.
     */
    private final Context context;
    private CharSequence title;
    private CharSequence message;
    private int messageGravity = Gravity.CENTER;
    private View customView;
    private CharSequence positiveButton;
    private CharSequence negativeButton;
    private CharSequence neutralButton;
    private OnClickListener onPositiveButtonClickListener;
    private OnClickListener onNegativeButtonClickListener;
    private OnClickListener onNeutralButtonClickListener;
    private OnClickListener onButtonClickListener;
    private OnDismissListener onDismissListener;
    private boolean cancelable = true;
    private boolean dismissOnTouchOutside = true;
    private boolean showCloseButton;
    /**
     * Only 1 selects the guide provider in create(); any other value, such as 2, gets the primary
     * one.
     */
    private int dialogType;
    private int doubleButtonsOrientation;
    /**
     * A final initialiser reads the theme's setting once, when the object is built, so a later
     * change to it is not seen by this dialog.
     */
    private final boolean a11yMode = ThingTheme.INSTANCE.isA11yModeEnabled();
    private Dialog realDialog;

    /**
     * Private so that each instance is set up through Builder.
     */
    private ThingCommonDialog(Context context) {
        this.context = context;
    }

    /** The window the dialog shows in, made on the first show (null before). */
    public Dialog getRealDialog() {
        return realDialog;
    }

    /**
     * Replaces realDialog with a new Dialog on every call; show() calls it only while the field is
     * null.
     */
    private Dialog create() {
        realDialog = new Dialog(context);
        // Android requires window features to be requested before setContentView, so this line
        // must stay ahead of the content step.
        realDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        IContentViewProvider provider = dialogType == 1 ? new ContentViewGuideProvider(this) : new ContentViewPrimaryProvider(this);
        realDialog.setContentView(provider.getContentView(context));
        realDialog.setCancelable(cancelable);
        // Outside touches close the dialog only when both flags are true; for example cancelable
        // true with dismissOnTouchOutside false gives false.
        realDialog.setCanceledOnTouchOutside(cancelable && dismissOnTouchOutside);
        // The lambdas pass this object to the static handlers, which read its private fields.
        realDialog.setOnShowListener(dialogInterface -> onShowDialog(this, dialogInterface));
        realDialog.setOnDismissListener(dialogInterface -> onDismissDialog(this, dialogInterface));
        return realDialog;
    }

    @Override
    public void show() {
        // The first show builds the Dialog; later shows reuse it, so cancel settings written
        // through Builder after that point are not re-applied.
        if (realDialog == null) {
            create();
        }
        realDialog.show();
    }

    @Override
    public void dismiss() {
        // Before the first create or show there is nothing to close, so the call does nothing.
        if (realDialog != null) {
            realDialog.dismiss();
        }
    }

    /** Sizes the window once it shows: the screen's width less a margin on each side. */
    public static void onShowDialog(ThingCommonDialog dialog, DialogInterface dialogInterface) {
        // Reads the window from the stored Dialog rather than from the callback's argument.
        Window window = dialog.realDialog.getWindow();
        // Dialog.getWindow can return null, in which case the default window size is kept.
        if (window == null) {
            return;
        }
        // Clears the window's own background, so only the content view's background is drawn.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        int margin = ThingThemeUtil.INSTANCE.dp2px(dialog.context, 32f);
        // At density 3 the 32 dp margin is 96 px, so on a 1080 px wide screen the window is 1080 -
        // 192 = 888 px wide, and its height wraps the content.
        window.setLayout(dialog.context.getResources().getDisplayMetrics().widthPixels - 2 * margin,
                WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Android calls the Dialog's dismiss listener on every dismissal, so this fires for dismiss(),
     * back or an outside touch; the listener gets this object, not the Android DialogInterface.
     */
    public static void onDismissDialog(ThingCommonDialog dialog, DialogInterface dialogInterface) {
        if (dialog.onDismissListener != null) {
            dialog.onDismissListener.onDismiss(dialog);
        }
    }

    @Override
    public CharSequence getTitle() {
        return title;
    }

    @Override
    public CharSequence getMessage() {
        return message;
    }

    @Override
    public int getMessageGravity() {
        return messageGravity;
    }

    @Override
    public View getCustomView() {
        return customView;
    }

    @Override
    public CharSequence getPositiveButton() {
        return positiveButton;
    }

    @Override
    public CharSequence getNegativeButton() {
        return negativeButton;
    }

    @Override
    public CharSequence getNeutralButton() {
        return neutralButton;
    }

    @Override
    public OnClickListener getOnPositiveButtonClickListener() {
        return onPositiveButtonClickListener;
    }

    @Override
    public OnClickListener getOnNegativeButtonClickListener() {
        return onNegativeButtonClickListener;
    }

    @Override
    public OnClickListener getOnNeutralButtonClickListener() {
        return onNeutralButtonClickListener;
    }

    @Override
    public OnClickListener getOnButtonClickListener() {
        return onButtonClickListener;
    }

    /**
     * Fixed at true; no field or Builder setter changes it.
     */
    @Override
    public boolean getDismissOnAction() {
        return true;
    }

    @Override
    public boolean getShowCloseButton() {
        return showCloseButton;
    }

    @Override
    public int getDoubleButtonsOrientation() {
        return doubleButtonsOrientation;
    }

    @Override
    public boolean getA11yMode() {
        return a11yMode;
    }

    @Override
    public void setOnDismissListener(OnDismissListener listener) {
        onDismissListener = listener;
    }

    /**
     * Every setter writes to the one dialog made in the constructor and returns the builder for
     * chaining.
     */
    public static class Builder {
        private final ThingCommonDialog dialog;

        public Builder(Context context) {
            dialog = new ThingCommonDialog(context);
        }

        public Builder setTitle(CharSequence title) {
            dialog.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            dialog.message = message;
            return this;
        }

        public Builder setMessageGravity(int gravity) {
            dialog.messageGravity = gravity;
            return this;
        }

        public Builder setCustomView(View view) {
            dialog.customView = view;
            return this;
        }

        public Builder setPositiveButton(CharSequence text) {
            // Passes a null listener, so it also replaces any listener set by an earlier call.
            return setPositiveButton(text, null);
        }

        public Builder setPositiveButton(CharSequence text, OnClickListener listener) {
            dialog.positiveButton = text;
            dialog.onPositiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text) {
            return setNegativeButton(text, null);
        }

        public Builder setNegativeButton(CharSequence text, OnClickListener listener) {
            dialog.negativeButton = text;
            dialog.onNegativeButtonClickListener = listener;
            return this;
        }

        /** Hears every button, after the button's own listener. */
        public Builder setOnButtonClickListener(OnClickListener listener) {
            dialog.onButtonClickListener = listener;
            return this;
        }

        public Builder setOnDismissListener(OnDismissListener listener) {
            dialog.onDismissListener = listener;
            return this;
        }

        /** Whether back closes the dialog; a dialog that can't be cancelled ignores outside touches too. */
        public Builder setCancelable(boolean cancelable) {
            dialog.cancelable = cancelable;
            return this;
        }

        public Builder setDismissOnTouchOutside(boolean dismiss) {
            dialog.dismissOnTouchOutside = dismiss;
            return this;
        }

        public Builder setShowCloseButton(boolean show) {
            dialog.showCloseButton = show;
            return this;
        }

        /** 0 primary (text buttons under a divider), 1 guide (filled buttons, close button). */
        public Builder setDialogType(int type) {
            dialog.dialogType = type;
            return this;
        }

        public Builder setDoubleButtonsOrientation(int orientation) {
            dialog.doubleButtonsOrientation = orientation;
            return this;
        }

        /**
         * Builds the Dialog at once; a later show() then reuses it instead of building another.
         */
        public ThingCommonDialog create() {
            dialog.create();
            return dialog;
        }

        public ThingCommonDialog show() {
            dialog.show();
            return dialog;
        }
    }
}
