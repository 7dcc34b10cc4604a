/*
 * Shows only the confirm button of the confirm-and-cancel footer layout and, on a click, passes
 * the content's data to the listener, dismissing the dialog when the listener returns true or
 * there is none.
 */
package com.calverex.smart.uispecs.component.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.calverex.smart.uispecs.R;
import com.calverex.smart.uispecs.component.util.EaaUtils;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;
import com.calverex.smart.uispecs.component.util.ViewUtil;

/** A footer with the confirm button alone: it answers with the content's data, true closes. */
public class FooterConfirmManager extends IFooterManager {

    public FooterConfirmManager(Context context, FamilyDialogUtils.ConfirmListener listener, String confirm) {
        // Adapts a plain confirm listener: its confirm runs the callback and returns true so the
        // dialog closes, and cancel also returns true.
        this(context, new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object data) {
                listener.onConfirmClick();
                return true;
            }

            @Override
            public boolean onCancel(Object data) {
                return true;
            }
        }, confirm);
    }

    public FooterConfirmManager(Context context, BooleanConfirmAndCancelListener listener, String confirm) {
        super(context, EaaUtils.isAccessibilityModeEnabled() ? R.layout.uipsecs_layout_family_dialog_footer_confirm_and_cancel_eaa :
                R.layout.uipsecs_layout_family_dialog_footer_confirm_and_cancel, listener);
        TextView tvConfirm = mContentView.findViewById(R.id.tv_confirm);
        tvConfirm.setVisibility(View.VISIBLE);
        tvConfirm.setText(confirm);
        tvConfirm.setContentDescription(confirm);
        ViewUtil.preventRepeatedClick(tvConfirm, v -> {
            // With no content manager set through handleData, the listener gets an empty string; a
            // false answer keeps the dialog open.
            if (mListener == null || mListener.onConfirm(mContentManager == null ? "" : mContentManager.getData())) {
                if (mDialog != null) {
                    mDialog.dismiss();
                    // Cleared so a later click does not dismiss the same dialog again.
                    mDialog = null;
                }
            }
        });
    }
}
