/*
 * Builds a dialog header holding a PagerTab bound to the caller's ViewPager, inflated through the
 * superclass from one of four layouts. The static layout chooser runs inside the superclass
 * constructor call, and then initView finds the tab and binds it, with a typeface if one is given.
 */
package com.calverex.smart.uispecs.component.dialog;

import android.content.Context;
import android.graphics.Typeface;

import androidx.viewpager.widget.ViewPager;

import com.calverex.smart.uispecs.R;
import com.calverex.smart.uispecs.component.tab.PagerTab;
import com.calverex.smart.uispecs.component.util.EaaUtils;

public class TitleTabManager extends ITitleManager {

    private ViewPager mViewPager;
    private PagerTab mPagerTab;

    /**
     * Passes a null typeface, so the tab binds with its default font.
     */
    public TitleTabManager(Context context, ViewPager viewPager, int currentPage, boolean hasIndicator){
        this(context, viewPager, currentPage, hasIndicator, null);
    }

    public TitleTabManager(Context context, ViewPager viewPager,int currentPage, boolean hasIndicator, Typeface typeface ) {
        super(context, getLayoutRes(hasIndicator));
        mViewPager= viewPager;
        initView(typeface);
    }

    /**
     * Static because it is evaluated inside the super call; hasIndicator picks the colorful
     * variant, and accessibility mode picks the eaa version of either.
     */
    private static int getLayoutRes(boolean hasIndicator) {
        boolean accessibilityModeEnabled = EaaUtils.isAccessibilityModeEnabled();
        if (hasIndicator)
            return accessibilityModeEnabled ? R.layout.uispecs_layout_family_dialog_title_pagertab_colorful_eaa:
                    R.layout.uispecs_layout_family_dialog_title_pagertab_colorful;
        else
            return accessibilityModeEnabled ? R.layout.uispecs_layout_family_dialog_title_pagertab_eaa:
                    R.layout.uispecs_layout_family_dialog_title_pagertab;
    }

    private void initView(Typeface typeface) {
        mPagerTab = mContentView.findViewById(R.id.pagertab);
        if (typeface == null)
            mPagerTab.setViewPager(mViewPager);
        else
            mPagerTab.setViewPager(mViewPager, typeface);
    }

    /**
     * Changes the indicator on the already inflated tab without switching layouts.
     */
    public void setHasIndicator(boolean hasIndicator){
        mPagerTab.setHasIndicator(hasIndicator);
    }
}
