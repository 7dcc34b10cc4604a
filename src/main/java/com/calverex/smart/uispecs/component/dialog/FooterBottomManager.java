/*
 * Single-button footer for the family dialog. The convenience constructors fill in a default
 * colour and a 16 size, then chain to the full constructor. That constructor picks the
 * accessibility or normal layout through the super call and then wires the button in initView. A
 * click calls the inherited listener's onConfirm with an empty string, and a true result dismisses
 * the inherited dialog.
 */
package com.calverex.smart.uispecs.component.dialog;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.calverex.smart.uispecs.R;
import com.calverex.smart.uispecs.component.util.EaaUtils;
import com.calverex.smart.uispecs.component.util.ViewUtil;

public class FooterBottomManager extends IFooterManager {
    private String confirm;
    private int txtColor;
    private boolean isBold;
    private float txtSize;

    public FooterBottomManager(Context context, String confirm, BooleanConfirmAndCancelListener listener) {
        // Defaults are bold text, the title colour and size 16.
        this(context, confirm, true, context.getResources().getColor(R.color.uispecs_text_color_title), 16, listener);
    }

    public FooterBottomManager(Context context, String confirm, boolean isBold, BooleanConfirmAndCancelListener listener) {
        this(context, confirm, isBold, context.getResources().getColor(com.calverex.smart.theme.R.color.thing_theme_color_b4_n2), 16, listener);
    }

    public FooterBottomManager(Context context, String confirm, boolean isBold, int txtColor, float txtSize, BooleanConfirmAndCancelListener listener) {
        // The layout is chosen once, at construction, from the accessibility mode.
        super(context, EaaUtils.isAccessibilityModeEnabled() ? R.layout.uipsecs_layout_family_dialog_footer_bottom_eaa : R.layout.uipsecs_layout_family_dialog_footer_bottom, listener);
        this.confirm = confirm;
        this.isBold = isBold;
        this.txtColor = txtColor;
        this.txtSize = txtSize;
        initView();
    }

    private void initView() {
        TextView tv = (TextView) mContentView.findViewById(R.id.tv);
        tv.setTextColor(txtColor);
        // In accessibility mode the text size from the layout is kept, not txtSize.
        if (!EaaUtils.isAccessibilityModeEnabled()) {
            tv.setTextSize(txtSize);
        }
        Paint textPaint = tv.getPaint();
        if (isBold) {
            textPaint.setFakeBoldText(true);
        }
        tv.setText(confirm);
        ViewUtil.preventRepeatedClick(tv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    boolean close = mListener.onConfirm("");
                    // A false result keeps the dialog open; after dismissing, mDialog is cleared
                    // so a later click does nothing.
                    if (close && mDialog != null) {
                        mDialog.dismiss();
                        mDialog = null;
                    }
                }
            }
        });
    }
}
