/*
 * ViewPager whose swipe paging is off by default and switched with setScrollEnabled.
 */
package com.calverex.smart.uispecs.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 禁止滑动vp
 */

public class NoScrollViewPager extends ViewPager {
    private boolean mScrollEnabled;

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When disabled, the short-circuit skips super and returns false, so touches are neither
        // intercepted nor consumed and pass on to other views; page changes made in code are not
        // affected.
        return mScrollEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mScrollEnabled && super.onTouchEvent(ev);
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        mScrollEnabled = scrollEnabled;
    }
}
