/*
 * Shows a full-screen, non-cancelable upgrade prompt built from an UpdateBean. The constructor
 * inflates the layout and sizes the window. initView then binds the views and the close icon, and
 * initData fills text and buttons from the bean, so initData relies on the fields initView sets.
 * The upgrade level picks the variant: 5 and 6 use the new-guide strings, 7 and 8 the
 * sensitive-region strings, 5 and 7 show the close icon, and 6 and 8 hide it. Closing a level 7 or
 * 8 prompt forwards the bean and a tip text to UpdateService listeners.
 */
package com.calverex.smart.upgrade.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.uispecs.R;
import com.calverex.smart.uispecs.component.util.DisplayUtil;
import com.calverex.smart.uispecs.component.util.Utils;
import com.calverex.smart.upgrade.bean.UpdateBean;
import com.calverex.smart.upgrade.service.UpdateService;
import com.calverex.stencil.utils.PadUtil;

public class NewUpdateDialog extends Dialog {
    private ImageView mIvClose;

    private ConstraintLayout mLayoutUpdate;
    private TextView mTvTitle;
    private TextView mTvContent;
    private Button mBtnUpdate;
    private Button mBtnGuide;


    private Context mContext;

    private UpdateBean mUpdateBean;

    /**
     * Tip text chosen by level in initData and read by the close-icon handler; it stays empty for
     * levels outside 5 to 8.
     */
    private String mTipContent;

    public NewUpdateDialog(@NonNull final Context context, UpdateBean bean, final DialogInterface.OnDismissListener onDismissListener) {
        super(context, R.style.FamilyDialog);
        mUpdateBean = bean;
        mContext = context;
        setOnDismissListener(onDismissListener);
        // Outside touches and the back key do not dismiss the dialog. For levels 6 and 8, where
        // the close icon is hidden, the prompt stays up until dismiss is called from code.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // The layout must be set before initView, since findViewById searches the content view.
        setContentView(com.calverex.smart.upgrade.R.layout.dialog_update_new);
        setMatchWidthDialog(this);
        initView();
        initData();
    }

    private void initData() {
        if (null == mUpdateBean) {
            return;
        }

        // Levels other than 5 to 8 leave the close icon at whatever visibility the layout gives
        // it.
        if (mUpdateBean.getUpgradeLevel() == 5 || mUpdateBean.getUpgradeLevel() == 7) {
            mIvClose.setVisibility(View.VISIBLE);
        } else if (mUpdateBean.getUpgradeLevel() == 6 || mUpdateBean.getUpgradeLevel() == 8) {
            mIvClose.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(mUpdateBean.getTitle())) {
            mTvTitle.setVisibility(View.VISIBLE);
            mTvTitle.setText(mUpdateBean.getTitle());
        } else {
            mTvTitle.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(mUpdateBean.getMessage())) {
            mTvContent.setVisibility(View.VISIBLE);
            mTvContent.setText(mUpdateBean.getMessage());
        } else {
            mTvContent.setVisibility(View.GONE);
        }

        // The update button is shown only when a url is present; with an empty url it stays hidden
        // even at levels 5 to 8, whose branches below still relabel it.
        if (!TextUtils.isEmpty(mUpdateBean.getUrl())) {
            mBtnUpdate.setVisibility(View.VISIBLE);
            mBtnUpdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String downloadUrl = mUpdateBean.getUrl();
                    Uri webUri = Uri.parse(downloadUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, webUri);

                    // The url is opened only if some activity can handle ACTION_VIEW for the
                    // parsed uri, which avoids an ActivityNotFoundException. Otherwise the tap
                    // does nothing, and the dialog stays open either way.
                    if (view.getContext() != null) {
                        if (intent.resolveActivity(view.getContext().getPackageManager()) != null) {
                            view.getContext().startActivity(intent);
                        }
                    }
                }
            });
        } else {
            mBtnUpdate.setVisibility(View.GONE);
        }

        String guideUrl = "";
        mTipContent = "";

        // Example: level 6 sets the guide tip, relabels both buttons and loads the guide url.
        // Level 3 matches neither branch, so guideUrl and mTipContent stay empty and the guide
        // button is hidden below.
        if (mUpdateBean.getUpgradeLevel() == 5 || mUpdateBean.getUpgradeLevel() == 6) {
            mTipContent = MicroContext.getApplication().getString(com.calverex.smart.upgrade.R.string.thing_new_guide_tip);
            mBtnUpdate.setText(MicroContext.getApplication().getString(com.calverex.smart.upgrade.R.string.thing_new_update_now));
            mBtnGuide.setText(MicroContext.getApplication().getString(com.calverex.smart.upgrade.R.string.thing_new_update_info));
            guideUrl = MicroContext.getApplication().getString(com.calverex.smart.upgrade.R.string.thing_new_guide_info_url_android);
            // Routes to the guide url through UrlRouter, passing the button label as the Title
            // entry of the bundle; guideUrl itself only decides the button's visibility.
            mBtnGuide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getContext() != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("Title", MicroContext.getApplication().getString(com.calverex.smart.upgrade.R.string.thing_new_update_info));
                        UrlRouter.execute(v.getContext(), MicroContext.getApplication().getString(com.calverex.smart.upgrade.R.string.thing_new_guide_info_url_android), bundle);
                    }
                }
            });
        } else if (mUpdateBean.getUpgradeLevel() == 7 || mUpdateBean.getUpgradeLevel() == 8) {
            mTipContent = MicroContext.getApplication().getString(com.calverex.smart.upgrade.R.string.thing_sensitive_region_update_main_page_tip);
            mBtnUpdate.setText(MicroContext.getApplication().getString(com.calverex.smart.upgrade.R.string.thing_sensitive_region_upgrade_update_title));
            mBtnGuide.setText(MicroContext.getApplication().getString(com.calverex.smart.upgrade.R.string.thing_sensitive_region_upgrade_guide_title));
            guideUrl = MicroContext.getApplication().getString(com.calverex.smart.upgrade.R.string.thing_sensitive_region_upgrade_guide_url_android);
            mBtnGuide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getContext() != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("Title", MicroContext.getApplication().getString(com.calverex.smart.upgrade.R.string.thing_sensitive_region_upgrade_guide_title));
                        UrlRouter.execute(v.getContext(), MicroContext.getApplication().getString(com.calverex.smart.upgrade.R.string.thing_sensitive_region_upgrade_guide_url_android), bundle);
                    }
                }
            });
        }

        // guideUrl is non-empty only when one of the level branches above ran and its string
        // resource is non-empty.
        if (!TextUtils.isEmpty(guideUrl)) {
            mBtnGuide.setVisibility(View.VISIBLE);
        } else {
            mBtnGuide.setVisibility(View.GONE);
        }


    }

    private void initView() {
        mIvClose = (ImageView) findViewById(com.calverex.smart.upgrade.R.id.iv_close);

        mLayoutUpdate = (ConstraintLayout) findViewById(com.calverex.smart.upgrade.R.id.layout_update);
        mTvTitle = (TextView) findViewById(com.calverex.smart.upgrade.R.id.tv_title);
        mTvContent = (TextView) findViewById(com.calverex.smart.upgrade.R.id.tv_content);
        mBtnUpdate = (Button) findViewById(com.calverex.smart.upgrade.R.id.btn_update);
        mBtnGuide = (Button) findViewById(com.calverex.smart.upgrade.R.id.btn_update_guide);

        // On a tablet in landscape, the content is narrowed to the width at index 0 of
        // PadUtil.getPadPopupSizeSpec instead of filling the screen.
        if (PadUtil.isPad() && DisplayUtil.isLandscape(mContext)) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mLayoutUpdate.getLayoutParams();
            layoutParams.width = PadUtil.getPadPopupSizeSpec(mContext)[0];
            mLayoutUpdate.setLayoutParams(layoutParams);
        }

        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss runs before the null check, so the close icon works even when initData
                // returned early for a null bean; the OnDismissListener given to the constructor
                // fires from this call.
                dismiss();

                if (null == mUpdateBean) {
                    return;
                }

                // Only the sensitive-region levels notify UpdateService, passing the tip chosen in
                // initData.
                if (mUpdateBean.getUpgradeLevel() == 7 || mUpdateBean.getUpgradeLevel() == 8) {
                    UpdateService.notifyAllListener(mUpdateBean, mTipContent);
                }
            }
        });

    }

    /**
     * Stretches the window to the full screen width and height; when getWindow returns null, the
     * dialog keeps the size from its style.
     */
    private void setMatchWidthDialog(Dialog dialog) {
        if (dialog.getWindow() != null) {
            android.view.WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = Utils.getScreenWidth(dialog.getContext());
            lp.height = Utils.getScreenHeight(dialog.getContext());
            dialog.getWindow().setAttributes(lp);
        }
    }
}
