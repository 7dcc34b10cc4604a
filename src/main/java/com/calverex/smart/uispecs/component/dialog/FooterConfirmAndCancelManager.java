/*
 * Two-button footer with cancel and confirm for the family dialog. Each button passes the content
 * manager's data, or "" when there is none, to the matching listener method, and a true result
 * dismisses the dialog. The content manager only arrives through handleData, which
 * FamilyDialog.show calls after adding the footer. When isNotEmpty is set and the content is a
 * ContentInputManager, handleData also dims confirm and makes it unclickable while the input is
 * empty, updating on each text change. The public setters restyle the two buttons after
 * construction.
 */
package com.calverex.smart.uispecs.component.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calverex.smart.uispecs.R;
import com.calverex.smart.uispecs.component.util.EaaUtils;
import com.calverex.smart.uispecs.component.util.ViewUtil;

public class FooterConfirmAndCancelManager extends IFooterManager {
    private String cancle, confirm;
    private boolean isNotEmpty = false;

    private TextView mTvCancle;
    private TextView mTvConfirm;

    public FooterConfirmAndCancelManager(Context context, String cancle, String confirm, boolean isNotEmpty, BooleanConfirmAndCancelListener listener) {
        // isNotEmpty is set after the chained constructor has run initView, so only handleData
        // reads it.
        this(context, cancle, confirm, listener);
        this.isNotEmpty = isNotEmpty;
    }

    public FooterConfirmAndCancelManager(Context context, String cancle, String confirm, BooleanConfirmAndCancelListener listener) {
        super(context, EaaUtils.isAccessibilityModeEnabled() ? R.layout.uipsecs_layout_family_dialog_footer_confirm_and_cancel_eaa :
                R.layout.uipsecs_layout_family_dialog_footer_confirm_and_cancel, listener);
        this.cancle = cancle;
        this.confirm = confirm;
        initView();
    }

    private void initView() {
        mTvCancle = (TextView) mContentView.findViewById(R.id.tv_cancel);
        mTvConfirm = (TextView) mContentView.findViewById(R.id.tv_confirm);

        // A button is made visible and labelled only when its text is non-empty; otherwise it
        // keeps the visibility from the layout.
        if (!TextUtils.isEmpty(cancle)) {
            mTvCancle.setVisibility(View.VISIBLE);
            mTvCancle.setText(cancle);
            mTvCancle.setContentDescription(cancle);
        }
        if (!TextUtils.isEmpty(confirm)) {
            mTvConfirm.setVisibility(View.VISIBLE);
            mTvConfirm.setText(confirm);
            mTvConfirm.setContentDescription(confirm);
        }

        ViewUtil.preventRepeatedClick(mTvCancle, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // mContentManager stays null until handleData runs, so clicks before that send
                    // "".
                    boolean close = mListener.onCancel(mContentManager == null ? "" : mContentManager.getData());
                    if (close && mDialog != null) {
                        mDialog.dismiss();
                        mDialog = null;
                    }
                }
            }
        });

        ViewUtil.preventRepeatedClick(mTvConfirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    boolean close = mListener.onConfirm(mContentManager == null ? "" : mContentManager.getData());
                    if (close && mDialog != null) {
                        mDialog.dismiss();
                        mDialog = null;
                    }
                }
            }
        });
    }

    @Override
    public void handleData(IContentManager manager) {
        super.handleData(manager);
        // Without isNotEmpty, or with content that is not a ContentInputManager, confirm keeps its
        // default state.
        if (isNotEmpty) {
            if (mContentManager instanceof ContentInputManager) {
                String txt = String.valueOf(((ContentInputManager) mContentManager).getData());
                if (TextUtils.isEmpty(txt)) {
                    // An empty input sets confirm to 0.2 alpha and makes it unclickable; any text
                    // restores full alpha and clickability.
                    mTvConfirm.setAlpha(0.2f);
                    mTvConfirm.setClickable(false);
                } else {
                    mTvConfirm.setAlpha(1);
                    mTvConfirm.setClickable(true);
                }
                ((ContentInputManager) mContentManager).setListener(new ContentInputManager.TextChangeListener() {
                    @Override
                    public void onTextChange(String txt) {
                        if (TextUtils.isEmpty(txt)) {
                            mTvConfirm.setAlpha(0.2f);
                            mTvConfirm.setClickable(false);
                        } else {
                            mTvConfirm.setAlpha(1);
                            mTvConfirm.setClickable(true);
                        }
                    }
                });
            }
        }
    }

    /**
     * Both TextViews are found during construction, so these setters work on any constructed
     * instance.
     */
    public void setConfirmBold(boolean isBold) {
        if (isBold) {
            mTvConfirm.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            mTvConfirm.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

    public void setCancelBold(boolean isBold) {
        if (isBold) {
            mTvCancle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            mTvCancle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

    /**
     * 设置确认和取消文字颜色
     */
    public void setConfirmAndCancelColor(int txtColorRight, int txtColorLeft) {
        mTvCancle.setTextColor(txtColorLeft);
        mTvConfirm.setTextColor(txtColorRight);
    }

}
