package com.calverex.smart.widget.common.dialog.api;

import android.view.View;

/**
 * The app's common alert: title, message or custom view, up to three buttons (0 positive,
 * 1 negative, 2 neutral) in the primary (type 0) or guide (type 1) style.
 */
public interface IThingCommonDialog {

    interface OnClickListener {
        void onClick(IThingCommonDialog dialog, int which);
    }

    interface OnDismissListener {
        void onDismiss(IThingCommonDialog dialog);
    }

    CharSequence getTitle();

    CharSequence getMessage();

    int getMessageGravity();

    View getCustomView();

    CharSequence getPositiveButton();

    CharSequence getNegativeButton();

    CharSequence getNeutralButton();

    OnClickListener getOnPositiveButtonClickListener();

    OnClickListener getOnNegativeButtonClickListener();

    OnClickListener getOnNeutralButtonClickListener();

    OnClickListener getOnButtonClickListener();

    /** Whether a button press closes the dialog after its listeners ran. */
    boolean getDismissOnAction();

    boolean getShowCloseButton();

    /** 0 side by side, 1 stacked: how the guide style lays out two buttons. */
    int getDoubleButtonsOrientation();

    /** Accessibility mode: larger buttons and text. */
    boolean getA11yMode();

    void setOnDismissListener(OnDismissListener listener);

    void show();

    void dismiss();
}
