/*
 * Horizontal tab strip bound to a ViewPager. setViewPager builds one equal-width TextView per
 * adapter page from the page titles, and a page-change listener keeps the selected tab in step.
 * Tapping a tab sets the pager's current item, which fires that listener, so both taps and swipes
 * go through select. select recolours the tabs and stores mSelected, which dispatchDraw reads to
 * draw the indicator under that tab. Tabs are built only inside setViewPager, so later adapter
 * changes do not show until it is called again.
 */
package com.calverex.smart.uispecs.component.tab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * The tab strip of a ViewPager: one tab a page, titled by the adapter; a tap shows its page, and
 * the tab of the page shown is highlighted (with a line under it while the indicator is on).
 */
public class PagerTab extends HorizontalScrollView {
    private final LinearLayout mTabs;
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager mViewPager;
    private Typeface mTypeface;
    private boolean mHasIndicator = true;
    private int mSelected;

    public PagerTab(Context context) {
        this(context, null);
    }

    public PagerTab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        // Fill viewport stretches the tab row to the strip's width, so the weighted tabs share the
        // full width.
        setFillViewport(true);
        mTabs = new LinearLayout(context);
        mTabs.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicatorPaint.setColor(0xFF1E88E5);
    }

    public void setViewPager(ViewPager viewPager) {
        setViewPager(viewPager, null);
    }

    public void setViewPager(ViewPager viewPager, Typeface typeface) {
        mViewPager = viewPager;
        mTypeface = typeface;
        // Each call adds a listener without removing earlier ones, so binding the same pager twice
        // leaves two listeners calling select.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // The tabs must exist before select runs, because select walks the tab views; it then
        // marks the pager's current page.
        buildTabs();
        select(viewPager.getCurrentItem());
    }

    public void setHasIndicator(boolean hasIndicator) {
        mHasIndicator = hasIndicator;
        // Redraws so that dispatchDraw adds or drops the indicator line.
        invalidate();
    }

    private void buildTabs() {
        mTabs.removeAllViews();
        PagerAdapter adapter = mViewPager.getAdapter();
        // With no adapter, the strip is emptied and left without tabs.
        int count = adapter == null ? 0 : adapter.getCount();
        // 12 dp of side padding in pixels; at density 2.0 this gives 24 px.
        int pad = Math.round(12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            // A null title shows as empty text, and the tab can still be tapped.
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(pad, 0, pad, 0);
            if (mTypeface != null) {
                tab.setTypeface(mTypeface);
            }
            final int page = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(page);
                }
            });
            // Width 0 with weight 1 splits the row equally; 4 tabs in 1080 px get 270 px each.
            mTabs.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    /**
     * An out-of-range position checks no tab and draws no indicator, because getChildAt then
     * returns null.
     */
    private void select(int position) {
        mSelected = position;
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            TextView tab = (TextView) mTabs.getChildAt(i);
            tab.setSelected(i == position);
            tab.setTextColor(i == position ? 0xFF222222 : 0xFF9E9E9E);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The line is drawn after the children, so it lies over the bottom edge of the tabs.
        super.dispatchDraw(canvas);
        View tab = mTabs.getChildAt(mSelected);
        if (mHasIndicator && tab != null) {
            // The line is 2 dp tall (6 px at density 3) and spans the selected tab's left and
            // right edges at the bottom of the strip.
            float line = 2 * getResources().getDisplayMetrics().density;
            canvas.drawRect(tab.getLeft(), getHeight() - line, tab.getRight(), getHeight(), mIndicatorPaint);
        }
    }
}
