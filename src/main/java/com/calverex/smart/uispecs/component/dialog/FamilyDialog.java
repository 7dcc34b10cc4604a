/*
 * Builds and shows a dialog from optional title, content and footer sections placed inside one
 * inflated layout, either anchored to the bottom of the screen or centred. Builder.create() makes
 * a FamilyDialog, each builder method writes one of its protected fields, and build() hands back
 * that same instance. show(context) then reads those fields to create the window, fill or hide the
 * three sections, paint a rounded background, size the window, and set gravity, animation, dim and
 * cancel behaviour. setDialogSize picks which section takes the leftover height. Unless the
 * content is a ContentViewpagerManager or maxHeightFree is set, it also caps the root at two
 * thirds of the screen height on every layout pass. The footer receives the content manager
 * through handleData, so its buttons can read the content's data.
 */
package com.calverex.smart.uispecs.component.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.calverex.basic.pad.ThingPadUtil;
import com.calverex.smart.theme.ThingTheme;
import com.calverex.smart.theme.config.util.ColorUtil;
import com.calverex.smart.uispecs.R;
import com.calverex.smart.uispecs.component.util.DisplayUtil;
import com.calverex.smart.uispecs.component.util.Utils;

/**
 * ================================================
 * <p>
 * 支持 底部布局，可以自带动画
 * <p>
 * 支持 设定高度或者自适应高度
 * <p/>
 * 支持 自定义布局
 * ================================================
 */

public class FamilyDialog {

    /**
     * Each of the three managers may be null, and show hides the matching section (GONE) when it
     * is.
     */
    protected IContentManager mContentManager;
    protected ITitleManager mTitleManager;
    protected IFooterManager mFooterManager;
    /**
     * True gives bottom gravity, the bottom animation and a window as wide as the available width;
     * false gives a centred dialog.
     */
    protected boolean isBottom = false;
    /**
     * Passed to setCanceledOnTouchOutside after show; with the default false, tapping outside does
     * not close the dialog.
     */
    protected boolean cancleAble = false;
    /**
     * Passed to setCancelable after show, so with the default true the back key closes the dialog.
     */
    protected boolean backCancelAble = true;
    /**
     * In bottom mode this adds 15dp left, right and bottom margins, and in show it gives the
     * background four rounded corners instead of only the top two.
     */
    protected boolean hasSpace = true;//有间隙
    /**
     * Only values above 0 are applied, as a pixel height on the root's layout params; the default
     * -1 keeps the inflated height.
     */
    protected int fixedHeight = -1;//自己定义高度
    /**
     * When true, no height-capping layout listener is added.
     */
    protected boolean maxHeightFree = false;//对话框最高是否可以超过2/3的屏幕高度

    // Pad 横屏下居中弹窗的宽度系数
    private float padCenterDialogWidthFactor = 0.9f;

    /**
     * Called from show after setContentView, because it casts viewRoot's layout params, which a
     * root inflated with no parent does not have until it is attached.
     */
    private void setDialogSize(Dialog dialog, View viewRoot, LinearLayout llContent, LinearLayout llTitle) {

        boolean isPad = ThingPadUtil.isPad();
        Context context = viewRoot.getContext();

        if (isBottom) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) viewRoot.getLayoutParams();

            // Sets the window width to Utils.getAvailableWidth before any pad override below.
            setMatchWidthDialog(viewRoot.getContext(), dialog);
            if (hasSpace) {
                marginLayoutParams.leftMargin = Utils.convertDpToPixel(context, 15);
                marginLayoutParams.rightMargin = Utils.convertDpToPixel(context, 15);
                marginLayoutParams.bottomMargin = Utils.convertDpToPixel(context, 15);
            }
            // Without spacing, any minimum height is cleared so the sheet can shrink to its
            // content.
            if (isBottom && !hasSpace) {
                viewRoot.setMinimumHeight(0);
            }
            if (fixedHeight > 0) {
                marginLayoutParams.height = fixedHeight;
            }

            // adjust Dialog width in Pad Landscape mode
            if (isPad && DisplayUtil.isLandscape(context)) {
                // In pad landscape the bottom margin becomes 20dp, and the window width comes from
                // the first entry of the pad size spec, replacing the full width set above; height
                // wraps content.
                marginLayoutParams.bottomMargin = Utils.convertDpToPixel(context, 20);
                int[] sizeSpec = ThingPadUtil.getPadPopupSizeSpec(context);
                dialog.getWindow().setLayout(sizeSpec[0], ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            // Mutated params only take effect once they are set back on the view.
            viewRoot.setLayoutParams(marginLayoutParams);
        } else {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) viewRoot.getLayoutParams();
            if (fixedHeight > 0) {
                marginLayoutParams.height = fixedHeight;
            }

            // adjust Dialog width in Pad Landscape mode
            if (isPad && DisplayUtil.isLandscape(context) && padCenterDialogWidthFactor != 1.0f) {
                int maxWidth = ThingPadUtil.getMaxWidthForDialogOnPad(context);
                dialog.getWindow().setLayout((int) (maxWidth * padCenterDialogWidthFactor), ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            viewRoot.setLayoutParams(marginLayoutParams);
        }

        // Weight 1 lets one section take the leftover space of its LinearLayout: content if
        // present, otherwise title, otherwise the empty content section.
        if (mContentManager != null) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llContent.getLayoutParams();
            layoutParams.weight = 1;
            llContent.setLayoutParams(layoutParams);
        } else {
            if (mTitleManager != null) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llTitle.getLayoutParams();
                layoutParams.weight = 1;
                llTitle.setLayoutParams(layoutParams);
            } else {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llContent.getLayoutParams();
                layoutParams.weight = 1;
                llContent.setLayoutParams(layoutParams);
                // With neither content nor title, show has set llContent to GONE, so it is made
                // visible again to hold the weighted space.
                llContent.setVisibility(View.VISIBLE);
            }
        }

        // Pager content and maxHeightFree dialogs skip the height cap entirely.
        if (mContentManager instanceof ContentViewpagerManager || maxHeightFree) {
            return;
        }

        // Runs after every layout of the root and is never removed, so it measures the real
        // laid-out height rather than a guess.
        viewRoot.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int height = viewRoot.getHeight();
                // For a 2400 px display height the cap is 2400 * 2 / 3 = 1600 px; once capped, the
                // next layout's height equals the cap, so this branch does not repeat.
                int maxHeight = Utils.getScreenDispalyHeight(viewRoot.getContext()) * 2 / 3;
                if (height > maxHeight) {
                    // New FrameLayout params drop the earlier margins and width, so the spaced
                    // bottom case below rebuilds them.
                    viewRoot.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, maxHeight));
                    if (isBottom && hasSpace) {
                        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) viewRoot.getLayoutParams();
                        // The width is the available width minus 30dp, so the 15dp left margin
                        // leaves 15dp free on the right as well.
                        marginLayoutParams.width = Utils.getAvailableWidth(viewRoot.getContext()) - Utils.convertDpToPixel(viewRoot.getContext(), 30);
                        marginLayoutParams.leftMargin = Utils.convertDpToPixel(viewRoot.getContext(), 15);
                        marginLayoutParams.bottomMargin = Utils.convertDpToPixel(viewRoot.getContext(), 15);
                        viewRoot.setLayoutParams(marginLayoutParams);
                    }

                    // The same weight choice as before the cap is applied to the section views.
                    if (mContentManager != null) {
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llContent.getLayoutParams();
                        layoutParams.weight = 1;
                        llContent.setLayoutParams(layoutParams);
                    } else {
                        if (mTitleManager != null) {
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llTitle.getLayoutParams();
                            layoutParams.weight = 1;
                            llTitle.setLayoutParams(layoutParams);
                        } else {
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llContent.getLayoutParams();
                            layoutParams.weight = 1;
                            llContent.setLayoutParams(layoutParams);
                            llContent.setVisibility(View.VISIBLE);
                        }
                    }
                    // Bottom gravity is set again after the root's params were replaced.
                    if (isBottom)
                        dialog.getWindow().setGravity(Gravity.BOTTOM);
                }
            }
        });
    }

    /**
     * 宽度占屏
     */
    private void setMatchWidthDialog(Context context, Dialog dialog) {
        // getWindow can return null, so the width is set only when a window exists.
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.width = Utils.getAvailableWidth(context);
            window.setAttributes(wlp);
        }
    }

    /** The window the dialog shows in. */
    protected CustomDialog newDialog(Context context) {
        // Protected so a subclass can return a different CustomDialog; the default uses the
        // FamilyDialog style.
        return new CustomDialog(context, R.style.FamilyDialog);
    }

    public CustomDialog show(Context context) {
        // A finishing Activity gets no dialog and show returns null, so callers must handle null.
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return null;
            }
        }
        CustomDialog mDialog = newDialog(context);
        // Inflated with no parent; the root gets its layout params from setContentView further
        // down.
        View viewRoot = View.inflate(context, R.layout.uipsecs_layout_family_dialog, null);

        LinearLayout llTitle = (LinearLayout) viewRoot.findViewById(R.id.ll_title);
        LinearLayout llContent = (LinearLayout) viewRoot.findViewById(R.id.ll_content);
        LinearLayout llFooter = (LinearLayout) viewRoot.findViewById(R.id.ll_footer);

        if (mTitleManager != null) {
            View titleView = mTitleManager.getContentView();
            llTitle.addView(titleView);
            ViewGroup.LayoutParams params = titleView.getLayoutParams();
            // addView gives the child default params if it had none, so params is non-null here;
            // the title then fills its section's height.
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            titleView.setLayoutParams(params);
        } else {
            llTitle.setVisibility(View.GONE);
        }

        if (mContentManager != null) {
            // The content view is built with the dialog passed in, and the same manager is handed
            // to the dialog on the next lines.
            View contentView = mContentManager.getContentView(mDialog);
            llContent.addView(contentView);
            mDialog.setContentViewPagerManager(mContentManager);
            ViewGroup.LayoutParams params = contentView.getLayoutParams();
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            contentView.setLayoutParams(params);
        } else {
            llContent.setVisibility(View.GONE);
        }
        if (mFooterManager != null) {
            View footerView = mFooterManager.getContentView(mDialog);
            llFooter.addView(footerView);
            // The footer section wraps its content, unlike the title and content views, which are
            // stretched to their section.
            ViewGroup.LayoutParams params = llFooter.getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            llFooter.setLayoutParams(params);

            // Runs after the footer view is added; the content manager passed here may be null.
            mFooterManager.handleData(mContentManager);
        } else {
            llFooter.setVisibility(View.GONE);
        }

        GradientDrawable viewRootDrawable = new GradientDrawable();
        viewRootDrawable.setColor(context.getColor(com.calverex.smart.theme.R.color.thing_theme_color_b4));
        int radius = context.getResources().getDimensionPixelSize(com.calverex.smart.theme.R.dimen.thing_theme_dimen_c2);
        // With spacing or on a pad all four corners are rounded; otherwise only the top two are.
        if (hasSpace || ThingPadUtil.isPad()) {
            //四角都是圆角
            viewRootDrawable.setCornerRadius(radius);
        } else {
            // GradientDrawable radii are x,y pairs for top-left, top-right, bottom-right and
            // bottom-left, so the first four values round only the top corners.
            viewRootDrawable.setCornerRadii(new float[]{
                    radius, radius, radius, radius,
                    0, 0, 0, 0
            });
        }
        viewRoot.setBackground(viewRootDrawable);

        mDialog.setContentView(viewRoot);

        // Sizing must follow setContentView so the root already has params from its parent.
        setDialogSize(mDialog, viewRoot, llContent, llTitle);

        if (isBottom) {
            mDialog.getWindow().setGravity(Gravity.BOTTOM);
            mDialog.getWindow().setWindowAnimations(R.style.dialogBottomAnimation);
        } else {
            mDialog.getWindow().setGravity(Gravity.CENTER);
            mDialog.getWindow().setWindowAnimations(R.style.dialogCenterAnimation);
        }

        // The theme colour's alpha (0..255) becomes the dim amount, so an alpha of 128 gives about
        // 0.5.
        mDialog.getWindow().setDimAmount(ColorUtil.INSTANCE.alpha(ThingTheme.INSTANCE.B1().getN8()) / 255.0f);

        mDialog.setIsCenter(!isBottom);

        // The cancel flags are applied right after showing, from cancleAble and backCancelAble.
        mDialog.show();
        mDialog.setCanceledOnTouchOutside(cancleAble);
        mDialog.setCancelable(backCancelAble);

        return mDialog;
    }

    /**
     * Every setter writes straight into one FamilyDialog, and build() returns that same object, so
     * calls made after build still change it.
     */
    public static class Builder {
        private FamilyDialog mFamilyDialogUtils;

        /**
         * Entry point for callers; it creates the FamilyDialog and the builder that wraps it.
         */
        public static Builder create() {
            FamilyDialog mCustomDialogUtils = new FamilyDialog();
            Builder mCustomDialoglUtilsBuilder = new Builder();
            mCustomDialoglUtilsBuilder.init(mCustomDialogUtils);
            return mCustomDialoglUtilsBuilder;
        }

        protected void init(FamilyDialog mFamilyDialogUtils) {
            this.mFamilyDialogUtils = mFamilyDialogUtils;
        }


        public Builder maxHeightFree(boolean maxHeightFree) {
            mFamilyDialogUtils.maxHeightFree = maxHeightFree;
            return this;
        }

        public Builder setPadWidthFactor(float factor) {
            return this;
        }

        public Builder setFixedHeight(int height) {
            mFamilyDialogUtils.fixedHeight = height;
            return this;
        }

        public Builder hasSpace(boolean space) {
            mFamilyDialogUtils.hasSpace = space;
            return this;
        }

        /**
         * The Boolean argument is unboxed, so passing null throws NullPointerException; the same
         * holds for CancelBuild and BackCancelBuild.
         */
        public Builder isFromBottom(Boolean isFromBottom) {
            mFamilyDialogUtils.isBottom = isFromBottom;
            return this;
        }

        public Builder CancelBuild(Boolean CancelAble) {
            mFamilyDialogUtils.cancleAble = CancelAble;
            return this;
        }

        public Builder BackCancelBuild(Boolean BackCancelAble) {
            mFamilyDialogUtils.backCancelAble = BackCancelAble;
            return this;
        }

        public Builder FooterBuild(IFooterManager footerManager) {
            mFamilyDialogUtils.mFooterManager = footerManager;
            return this;
        }

        public Builder ContentBuild(IContentManager contentManager) {
            mFamilyDialogUtils.mContentManager = contentManager;
            return this;
        }

        public Builder TitleBuild(ITitleManager titleManager) {
            mFamilyDialogUtils.mTitleManager = titleManager;
            return this;
        }

        public FamilyDialog build() {
            return mFamilyDialogUtils;
        }
    }
}
