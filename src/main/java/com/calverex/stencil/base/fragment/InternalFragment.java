/*
 * Base fragment that drives a shared top toolbar found in the fragment's layout, with helpers for
 * its title, menu, navigation icon and a fixed set of optional icon and text slots. initToolbar
 * must run first with the inflated view: it caches the toolbar in mToolBar and colours the title,
 * and the helpers then work on that cached toolbar, looking up child views by id. Colour choices
 * branch on isAdaptTheme(): when true, colours come from ThingTheme or theme colour resources;
 * otherwise white or fixed resource colours are used. Loading and toast helpers go through the
 * hosting activity.
 */
package com.calverex.stencil.base.fragment;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.theme.ThingTheme;
import com.calverex.smart.uispecs.R;
import com.calverex.smart.uispecs.component.ProgressUtils;
import com.calverex.smart.uispecs.component.tab.PagerTab;
import com.calverex.smart.uispecs.component.toast.ThingToast;
import com.calverex.smart.uispecs.component.toolbar.ToolbarIcon;
import com.calverex.smart.uispecs.component.util.DrawableUtils;
import com.calverex.smart.uispecs.component.util.Utils;

public abstract class InternalFragment extends Fragment {

    /**
     * Tag for the warning logged when the layout has no toolbar.
     */
    private static final String TAG = "InternalFragment";

    public abstract String getPageName();

    /**
     * Null until initToolbar finds R.id.toolbar_top_view; the helpers that check for null do
     * nothing before then.
     */
    protected Toolbar mToolBar;

    /**
     * Starts as white and is replaced by getTitleBarTitleColor() in initToolbar. When theming is
     * off, setDisplayHomeAsUpEnabled(listener) compares it to Color.WHITE to pick the white or the
     * dark back icon.
     */
    protected int mTitleColor = Color.WHITE;

    /**
     * Returns true by default. A subclass returning false gets a white title, untinted back icons
     * and the fixed black colour for right-side text.
     */
    public boolean isAdaptTheme() {
        return true;
    }

    /**
     * Yields white unless theming is on, in which case the theme colour b2_n1 is read through
     * getContext(), so the fragment must be attached.
     */
    public int getTitleBarTitleColor() {
        int color=Color.WHITE;
        if(isAdaptTheme()){
            color = getContext().getColor(com.calverex.smart.theme.R.color.thing_theme_color_b2_n1);
        }
        return color;
    }

    public boolean onBackDown() {
        return true;
    }

    public Toolbar getToolBar() {
        return mToolBar;
    }

    /**
     * Runs its body only once, because a second call sees mToolBar already set. If the layout
     * lacks the toolbar, it logs a warning and leaves mToolBar null, so a later call looks again.
     * The title colour goes to the custom toolbar_title TextView when the layout has one, else to
     * the Toolbar's built-in title.
     */
    public void initToolbar(View view) {
        if (mToolBar == null) {
            mToolBar = view.findViewById(R.id.toolbar_top_view);
            if(mToolBar == null){
                L.w(TAG,"BaseActivity.getToolbarTopView().Must include ToolbarTopView layout in content view");
                return;
            }

            TextView textView = mToolBar.findViewById(R.id.toolbar_title);
            mTitleColor = getTitleBarTitleColor();
            if(textView!=null){
                textView.setTextColor(mTitleColor);
            }else{
                mToolBar.setTitleTextColor(mTitleColor);
            }
        }
    }

    /**
     * Passes a null listener, so any click listener already on the toolbar stays in place.
     */
    public void setMenu(int resId) {
        setMenu(resId, null);
    }


    /**
     * Does nothing when the fragment is not attached to an activity.
     */
    public void finishActivity(){
        Activity fragmentActivity=getActivity();
        if (fragmentActivity!=null){
            fragmentActivity.finish();
        }
    }

    /**
     * The menu click listener is replaced only when a non-null one is given.
     */
    public void setMenu(int resId, Toolbar.OnMenuItemClickListener listener) {
        if (mToolBar != null) {
            mToolBar.inflateMenu(resId);
            if (listener != null) {
                mToolBar.setOnMenuItemClickListener(listener);
            }
        }
    }

    /**
     * Uses the same choice as initToolbar: the custom title view if present, otherwise the
     * built-in title.
     */
    public void setTitle(String str) {
        if (mToolBar != null) {
            TextView textView = mToolBar.findViewById(R.id.toolbar_title);
            if (textView != null) {
                textView.setText(str);
            } else {
                mToolBar.setTitle(str);
            }
        }
    }


    public void setLogo(Drawable drawable) {
        if (mToolBar != null) {
            mToolBar.setLogo(drawable);
        }
    }

    public void setSubTitle(String str) {
        if (mToolBar != null) {
            mToolBar.setSubtitle(str);
        }
    }


    public void setNavigationIcon(Drawable icon) {
        if (mToolBar != null) {
            mToolBar.setNavigationIcon(icon);
        }
    }

    /**
     * The loading view is shown in the hosting activity's page; hideLoading takes no activity and
     * hides it through ProgressUtils alone.
     */
    public void showLoading() {
        ProgressUtils.showLoadViewInPage(getActivity());
    }

    public void showLoading(int resId) {
        ProgressUtils.showLoadViewInPage(getActivity(), getString(resId));
    }

    public void hideLoading() {
        ProgressUtils.hideLoadingViewInPage();
    }

    /**
     * isShown() is false when the toolbar or any ancestor is not visible, so this sets VISIBLE on
     * the toolbar in either case.
     */
    public void showToolBarView() {
        if (mToolBar != null && mToolBar.isShown() == false) {
            mToolBar.setVisibility(View.VISIBLE);
        }
    }

    public void hideToolBarView() {
        if (mToolBar != null && mToolBar.isShown()) {
            mToolBar.setVisibility(View.GONE);
        }
    }

    /**
     * Null or empty text is ignored, and nothing is shown once the fragment is detached; 1 is
     * passed through to ThingToast as is.
     */
    public void showToast(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        if (null != getActivity()) {
            ThingToast.show(getActivity(), content, 1);
        }
    }

    /**
     * Resolves the string resource through the hosting activity before showing it.
     */
    public void showToast(int content) {
        ThingToast.show(getActivity(), getActivity().getString(content), 1);
    }

    /**
     * Installs the default back icon with a handler that forwards the click to the activity's
     * onBackPressed.
     */
    public void setDisplayHomeAsUpEnabled() {
        setDisplayHomeAsUpEnabled(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    /**
     * Passes needTheme as true, so the icon is tinted whenever isAdaptTheme() holds.
     */
    public void setDisplayHomeAsUpEnabled(int id, View.OnClickListener listener){
        setDisplayHomeAsUpEnabled(id,true,listener);
    }

    /**
     * The icon is tinted with B2 N2 only when it loaded, theming is on and needTheme is true;
     * otherwise it is set as loaded. A null listener falls back to the activity's onBackPressed,
     * and the content description comes from the test string resource.
     */
    public void setDisplayHomeAsUpEnabled(int id,boolean needTheme, View.OnClickListener listener) {
        if (mToolBar != null) {
            Drawable icDrawable=getActivity().getDrawable(id);
            if (icDrawable != null && isAdaptTheme() && needTheme){
                icDrawable= DrawableUtils.tintDrawable(icDrawable, ThingTheme.INSTANCE.B2().getN2());
                mToolBar.setNavigationIcon(icDrawable);
            }else{
                mToolBar.setNavigationIcon(icDrawable);
            }
            mToolBar.setNavigationContentDescription(getResources().getString(com.calverex.smart.base.R.string.auto_test_toolbar_navigation));
            if (listener != null) {
                mToolBar.setNavigationOnClickListener(listener);
            } else {
                mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().onBackPressed();
                    }
                });
            }
        }
    }

    /**
     * Icon choice: themed gives BACK_WHITE tinted with B2 N2. Unthemed gives BACK_WHITE when
     * mTitleColor is white, else BACK. For example, isAdaptTheme() false with the default white
     * title gives BACK_WHITE. The listener is set as given, so null removes the click handler.
     */
    public void setDisplayHomeAsUpEnabled(View.OnClickListener onClickListener) {
        if (mToolBar != null) {
            if(isAdaptTheme()){
                Drawable drawable=getActivity().getDrawable(ToolbarIcon.BACK_WHITE.getResId());
                Drawable icDrawable=DrawableUtils.tintDrawable(drawable,ThingTheme.INSTANCE.B2().getN2());
                mToolBar.setNavigationIcon(icDrawable);
            }else{
                if(mTitleColor== Color.WHITE){
                    mToolBar.setNavigationIcon(ToolbarIcon.BACK_WHITE.getResId());
                }else{
                    mToolBar.setNavigationIcon(ToolbarIcon.BACK.getResId());
                }
            }
            mToolBar.setNavigationContentDescription(getString(com.calverex.smart.base.R.string.action_back));
            mToolBar.setNavigationOnClickListener(onClickListener);
        }
    }

    /**
     * Slot helpers of this shape find an ImageView by id inside the cached toolbar, set its image
     * and make it visible. They attach the listener only when it is non-null, keeping any earlier
     * one, and return the view for further changes. The toolbar must already be cached and contain
     * that id.
     */
    public ImageView setDisplayToLeftFisrtRightIcon(int resId, View.OnClickListener listener) {
        ImageView img = mToolBar.findViewById(R.id.iv_menu_ipc);
        img.setImageResource(resId);
        img.setVisibility(View.VISIBLE);
        if (listener != null) {
            img.setOnClickListener(listener);
        }
        return img;
    }

    public ImageView setDisplayToElectionGatewayIcon(int resId, View.OnClickListener listener) {
        ImageView img = mToolBar.findViewById(R.id.iv_menu_election_gateway);
        img.setImageResource(resId);
        img.setVisibility(View.VISIBLE);
        if (listener != null) {
            img.setOnClickListener(listener);
        }
        return img;
    }

    /**
     * Same as the int overload, with the image taken from the ToolbarIcon.
     */
    public ImageView setDisplayToElectionGatewayIcon(ToolbarIcon icon, View.OnClickListener listener) {
        ImageView img =mToolBar.findViewById(R.id.iv_menu_election_gateway);
        img.setImageResource(icon.getResId());
        img.setVisibility(View.VISIBLE);
        if (listener != null) {
            img.setOnClickListener(listener);
        }
        return img;
    }

    public ImageView setDisplayToLeftSecondRightIcon(int resId, View.OnClickListener listener) {
        ImageView img = mToolBar.findViewById(R.id.iv_menu_security);
        img.setImageResource(resId);
        img.setVisibility(View.VISIBLE);
        if (listener != null) {
            img.setOnClickListener(listener);
        }
        return img;
    }

    public ImageView setDisplayToLeftSecondRightIcon(ToolbarIcon icon, View.OnClickListener listener) {
        ImageView img = mToolBar.findViewById(R.id.iv_menu_security);
        img.setImageResource(icon.getResId());
        img.setVisibility(View.VISIBLE);
        if (listener != null) {
            img.setOnClickListener(listener);
        }
        return img;
    }

    public ImageView setDisplayToLeftThirdRightIcon(ToolbarIcon icon, View.OnClickListener listener) {
        ImageView img = mToolBar.findViewById(R.id.iv_menu_energy);
        img.setImageResource(icon.getResId());
        img.setVisibility(View.VISIBLE);
        if (listener != null) {
            img.setOnClickListener(listener);
        }
        return img;
    }

    public ImageView setDisplayToLeftThirdRightIcon(int resId, View.OnClickListener listener) {
        ImageView img = mToolBar.findViewById(R.id.iv_menu_energy);
        img.setImageResource(resId);
        img.setVisibility(View.VISIBLE);
        if (listener != null) {
            img.setOnClickListener(listener);
        }
        return img;
    }

    public ImageView setDisplayRightIconFirst(int resId, View.OnClickListener listener) {
        ImageView img = (ImageView)mToolBar.findViewById(R.id.iv_menu_first);
        img.setImageResource(resId);
        img.setVisibility(View.VISIBLE);
        if (listener != null) {
            img.setOnClickListener(listener);
        }
        return img;
    }

    /**
     * ADD_PRIMARY_COLOR also gets a colour filter from themed_primary_btn_color. Other icons keep
     * whatever filter an earlier call left on the view.
     */
    public ImageView setDisplayRightIconFirst(ToolbarIcon icon, View.OnClickListener listener) {
        ImageView img = (ImageView) mToolBar.findViewById(R.id.iv_menu_first);
        img.setImageResource(icon.getResId());
        img.setVisibility(View.VISIBLE);
        if(icon == ToolbarIcon.ADD_PRIMARY_COLOR) {
            img.setColorFilter(getResources().getColor(R.color.themed_primary_btn_color));
        }
        if (listener != null) {
            img.setOnClickListener(listener);
        }
        return img;
    }

    public ImageView setDisplayRightIconSecond(int resId, View.OnClickListener listener) {
        ImageView img = (ImageView)mToolBar.findViewById(R.id.iv_menu_second);
        img.setImageResource(resId);
        img.setVisibility(View.VISIBLE);
        if (listener != null) {
            img.setOnClickListener(listener);
        }
        return img;
    }

    /**
     * Unlike the int overload, the listener is set even when null, which clears a previous one.
     * ADD_PRIMARY_COLOR is filtered with primary_button_bg_color here.
     */
    public ImageView setDisplayRightIconSecond(ToolbarIcon icon, View.OnClickListener listener) {
        ImageView img = (ImageView) mToolBar.findViewById(R.id.iv_menu_second);
        img.setImageResource(icon.getResId());
        if(icon == ToolbarIcon.ADD_PRIMARY_COLOR) {
            img.setColorFilter(getResources().getColor(R.color.primary_button_bg_color));
        }
        img.setVisibility(View.VISIBLE);
        img.setOnClickListener(listener);
        return img;
    }

    /**
     * Only makes the placeholder slot visible; it sets no image or listener.
     */
    public void setDisplayRightPlaceHolder() {
        View img = mToolBar.findViewById(R.id.iv_menu_placeholder);
        img.setVisibility(View.VISIBLE);
    }

    /**
     * The left-side slots always set the listener, so passing null clears it.
     */
    public ImageView setDisplayLeftFirstIcon(ToolbarIcon icon, View.OnClickListener listener) {
        ImageView img = mToolBar.findViewById(R.id.iv_menu_left_1);
        img.setImageResource(icon.getResId());
        img.setVisibility(View.VISIBLE);
        img.setOnClickListener(listener);
        return img;
    }

    /**
     * Sets no image, so the slot shows whatever the layout or an earlier call put there.
     */
    public ImageView setDisplayLeftFirstIcon(View.OnClickListener listener) {
        ImageView img = mToolBar.findViewById(R.id.iv_menu_left_1);
        img.setVisibility(View.VISIBLE);
        img.setOnClickListener(listener);
        return img;
    }

    public ImageView setDisplayLeftSecondIcon(ToolbarIcon icon, View.OnClickListener listener) {
        ImageView img = mToolBar.findViewById(R.id.iv_menu_left_2);
        img.setImageResource(icon.getResId());
        img.setVisibility(View.VISIBLE);
        img.setOnClickListener(listener);
        return img;
    }

    public ImageView setDisplayLeftSecondIcon(View.OnClickListener listener) {
        ImageView img = mToolBar.findViewById(R.id.iv_menu_left_2);
        img.setVisibility(View.VISIBLE);
        img.setOnClickListener(listener);
        return img;
    }

    /**
     * Shows tv_right_color with its current styling. The two black-text helpers below restyle this
     * same view.
     */
    public TextView setDisplayRightRedSave(View.OnClickListener listener) {
        TextView save = mToolBar.findViewById(R.id.tv_right_color);
        save.setVisibility(View.VISIBLE);
        if (listener != null) {
            save.setOnClickListener(listener);
        }
        return save;
    }

    /**
     * Casts the toolbar's layout params to FrameLayout.LayoutParams, so the toolbar's parent must
     * be a FrameLayout. The 10dp left margin is assigned, not added, so repeated calls keep it at
     * 10dp.
     */
    public TextView setDisplayLeftTitle(View.OnClickListener listener) {
        TextView title = mToolBar.findViewById(R.id.toolbar_left_title);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mToolBar.getLayoutParams();
        params.leftMargin = Utils.convertDpToPixel(getContext(), 10f);
        mToolBar.setLayoutParams(params);

        title.setVisibility(View.VISIBLE);
        if (listener != null) {
            title.setOnClickListener(listener);
        }
        return title;
    }

    /**
     * Tints the title's compound drawables with B2 N1 using SRC_IN. It applies the same 10dp
     * toolbar margin and sets a 236dp right margin on the title, whose params must be
     * Toolbar.LayoutParams.
     */
    public TextView setDisplayLeftTitleWithMargin(View.OnClickListener listener) {
        TextView title = mToolBar.findViewById(R.id.toolbar_left_title);
        if (title != null) {
            title.setCompoundDrawableTintList(ColorStateList.valueOf(ThingTheme.INSTANCE.B2().getN1()));
            title.setCompoundDrawableTintMode(PorterDuff.Mode.SRC_IN);
        }
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mToolBar.getLayoutParams();
        layoutParams.leftMargin = Utils.convertDpToPixel(getContext(), 10f);
        mToolBar.setLayoutParams(layoutParams);

        Toolbar.LayoutParams params = (Toolbar.LayoutParams) title.getLayoutParams();
        params.rightMargin = Utils.convertDpToPixel(getContext(), 236f);
        title.setLayoutParams(params);
        title.setVisibility(View.VISIBLE);
        if (listener != null) {
            title.setOnClickListener(listener);
        }
        return title;
    }

    /**
     * Only reveals the cancel text; its click behaviour stays as before.
     */
    public void setDisplayHomeAsCancel() {
        mToolBar.findViewById(R.id.tv_cancel).setVisibility(View.VISIBLE);
    }

    public TextView setDisplayHomeAsCancel(View.OnClickListener listener) {
        TextView cancel = mToolBar.findViewById(R.id.tv_cancel);
        cancel.setVisibility(View.VISIBLE);
        if (listener != null) {
            cancel.setOnClickListener(listener);
        }
        return cancel;
    }

    /**
     * Shows the pager tab inside the toolbar and binds it to the given ViewPager.
     */
    public PagerTab setPagerTabShow(ViewPager pager) {
        PagerTab pagerTab = mToolBar.findViewById(R.id.toolbar_pb);
        pagerTab.setVisibility(View.VISIBLE);
        pagerTab.setViewPager(pager);
        return pagerTab;
    }

    /**
     * Clears all compound drawables, which removes a red dot added by the variant below. The text
     * colour follows isAdaptTheme().
     */
    public TextView setDisplayRightBlackText(View.OnClickListener listener) {
        TextView save = mToolBar.findViewById(R.id.tv_right_color);
        if (isAdaptTheme()) {
            save.setTextColor(getResources().getColor(com.calverex.smart.theme.R.color.thing_theme_color_b2_n3));
        } else {
            save.setTextColor(getResources().getColor(com.calverex.smart.base.R.color.toolbar_right_color_black));
        }
        save.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        save.setVisibility(View.VISIBLE);
        if (listener != null) {
            save.setOnClickListener(listener);
        }
        return save;
    }

    /**
     * Bounds are edited after the dot is attached, on the Rect returned by getBounds.
     * setCompoundDrawablesWithIntrinsicBounds first sets them to the intrinsic size. Then top
     * becomes minus 5dp and bottom shrinks by 5dp, so the dot keeps its height and moves up. For
     * example, at 2px per dp a 16px dot spans 0..16, then -10..6.
     */
    public TextView setDisplayRightBlackTextWithReddot(View.OnClickListener listener) {
        TextView save = mToolBar.findViewById(R.id.tv_right_color);
        if (isAdaptTheme()) {
            save.setTextColor(getResources().getColor(com.calverex.smart.theme.R.color.thing_theme_color_b2_n3));
        } else {
            save.setTextColor(getResources().getColor(com.calverex.smart.base.R.color.toolbar_right_color_black));
        }
        Drawable drawable = getResources().getDrawable(R.drawable.uispecs_shape_red_dot_8);
        save.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        drawable.getBounds().top = -Utils.convertDpToPixel(getContext(), 5);
        drawable.getBounds().bottom = drawable.getBounds().bottom - Utils.convertDpToPixel(getContext(), 5);
        save.setVisibility(View.VISIBLE);
        if (listener != null) {
            save.setOnClickListener(listener);
        }
        return save;
    }

}
