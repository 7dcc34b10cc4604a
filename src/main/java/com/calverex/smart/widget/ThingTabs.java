/*
 * setViewPager registers this view, or mPageCallback for a ViewPager2, and then calls
 * updateIndicator. updateIndicator builds the tabs and, on the next draw, styles the titles,
 * places the line and centres the selected tab. Paging then drives onPageScrolled, which moves the
 * line and the scroll position, and onPageSelected, which restyles the titles; tabsConfig does all
 * styling and line drawing. Page listeners are re-registered on attach and dropped on detach, and
 * the theme is applied once on the first draw.
 */
package com.calverex.smart.widget;

import android.content.Context;
import android.net.Uri;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.calverex.smart.ThingThemeUtil;
import com.calverex.smart.baseuicomponents.R;
import com.calverex.smart.widget.adapter.ITabPagerAdapter;
import com.calverex.smart.widget.view.PagerTabView;
import com.calverex.smart.widget.view.ScrollableLine;

/**
 * The kit's horizontal tab strip over a ViewPager or ViewPager2: one PagerTabView a page (the
 * adapter's title, and its icon when it is an ITabPagerAdapter), styled by ThingTabsConfig; a tap
 * shows its page, and the indicator line follows the paging.
 */
public class ThingTabs extends LinearLayout implements ViewPager.OnPageChangeListener, ViewTreeObserver.OnPreDrawListener {

    /**
     * Holds the style bean and does all tab styling and indicator drawing; it reads the layout
     * attributes in the constructor.
     */
    private final ThingTabsConfig tabsConfig;
    private HorizontalScrollView mAutoScrollView;
    private RelativeLayout rl;
    private LinearLayout mTabParentView;
    private ScrollableLine mScrollableLine;
    /**
     * If both pagers are set, the ViewPager takes precedence in currentItem, setCurrentItem and
     * updateIndicator.
     */
    private ViewPager mViewPager;
    private ViewPager2 mViewPager2;
    private String thingThemeID;
    private OnItemTabClickListener mOnItemTabClickListener;
    /**
     * True from a tab tap until the pager's scroll settles at offset 0; while it is true, the line
     * moves as in fixed mode.
     */
    private boolean tabSelectMode = false;

    public interface OnItemTabClickListener {
        void onItemTabClick(int item);
    }

    public ThingTabs(Context context) {
        this(context, null);
    }

    public ThingTabs(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThingTabs(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        tabsConfig = new ThingTabsConfig(context);
        tabsConfig.setTypedArray(attrs);
        thingThemeID = ThingThemeUtil.getThingThemeID(context, attrs);
        // Registered for one call: onPreDraw applies the theme and then unregisters itself.
        getViewTreeObserver().addOnPreDrawListener(this);
        View view = LayoutInflater.from(context).inflate(R.layout.thing_base_ui_tab_layout, this);
        mAutoScrollView = view.findViewById(R.id.autoScrollView);
        rl = view.findViewById(R.id.rl);
        mTabParentView = view.findViewById(R.id.ll_tabParent);
        mScrollableLine = tabsConfig.addScrollableLine();
        tabsConfig.showIndicator(rl, mScrollableLine);
    }

    public void setIndicatorMode(int indicatorMode) {
        tabsConfig.setIndicatorMode(indicatorMode);
        // Only the scrollable-center mode centres the strip; every other mode starts it at the
        // start edge.
        setGravity(indicatorMode == ThingTabsConfig.INDICATOR_MODE_SCROLLABLE_CENTER ? Gravity.CENTER_HORIZONTAL : Gravity.START);
        // Match mode stretches the scroll content to the viewport and the tab row to full width,
        // so the weighted tabs added in updateIndicator share the width evenly.
        boolean match = indicatorMode == ThingTabsConfig.INDICATOR_MODE_SCROLLABLE_MATCH;
        mAutoScrollView.setFillViewport(match);
        mTabParentView.getLayoutParams().width = match ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public void setIndicatorLineScrollMode(ThingTabsConfig.LineScrollType mode) {
        tabsConfig.setIndicatorLineScrollMode(mode);
    }

    public void setOnItemTabClickListener(OnItemTabClickListener listener) {
        mOnItemTabClickListener = listener;
    }

    /** No red dots on these tabs. */
    public void disableTabDot() {
        // Also keeps updateIndicator from showing dots on tabs it builds later.
        tabsConfig.setEnableDot(false);
        for (int i = 0; i < mTabParentView.getChildCount(); i++) {
            ((PagerTabView) mTabParentView.getChildAt(i)).hideDot();
        }
    }

    public void setViewPager(ViewPager viewPager) {
        // A pager without an adapter is ignored, since updateIndicator needs the page count and
        // titles.
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        // Detaching from the previous pager keeps its page events from reaching these tabs.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        updateIndicator();
    }

    public void setViewPager(ViewPager2 viewPager) {
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        if (mViewPager2 != null) {
            mViewPager2.unregisterOnPageChangeCallback(mPageCallback);
        }
        mViewPager2 = viewPager;
        viewPager.registerOnPageChangeCallback(mPageCallback);
        updateIndicator();
    }

    /**
     * Forwards ViewPager2 events to the same handlers the ViewPager listener uses; scroll-state
     * changes are not forwarded.
     */
    private final ViewPager2.OnPageChangeCallback mPageCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            ThingTabs.this.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            ThingTabs.this.onPageSelected(position);
        }
    };

    /** Rebuilds the tabs from the pager's adapter (tabs are reused by index) and selects its page. */
    public void updateIndicator() {
        Object adapter = mViewPager != null ? mViewPager.getAdapter() : mViewPager2 != null ? mViewPager2.getAdapter() : null;
        if (adapter == null) {
            return;
        }
        // A non-PagerAdapter can only have come from the ViewPager2, so its item count is read
        // there.
        int pageCount = adapter instanceof PagerAdapter ? ((PagerAdapter) adapter).getCount()
                : mViewPager2.getAdapter().getItemCount();
        int tabCount = mTabParentView.getChildCount();
        // Extra tabs left from a longer earlier adapter are removed from the end; the others are
        // reused at the same index.
        if (tabCount > pageCount) {
            mTabParentView.removeViews(pageCount, tabCount - pageCount);
        }
        boolean match = tabsConfig.getBean().indicatorMode == ThingTabsConfig.INDICATOR_MODE_SCROLLABLE_MATCH;
        for (int i = 0; i < pageCount; i++) {
            PagerTabView tabView = i < tabCount ? (PagerTabView) mTabParentView.getChildAt(i) : new PagerTabView(getContext());
            CharSequence title = adapter instanceof PagerAdapter ? ((PagerAdapter) adapter).getPageTitle(i)
                    : adapter instanceof ITabPagerAdapter ? ((ITabPagerAdapter) adapter).getPageTitle(i) : null;
            // A null title leaves a reused tab's previous title in place.
            if (title != null) {
                tabView.setTitle(String.valueOf(title));
            }
            // Icons come only from an ITabPagerAdapter; a plain PagerAdapter's tabs get none set.
            if (adapter instanceof ITabPagerAdapter) {
                Spanned imageFont = ((ITabPagerAdapter) adapter).getPageImage(i);
                tabView.setIconFont(imageFont);
                Uri imageUri = ((ITabPagerAdapter) adapter).getPageImageUri(i);
                tabView.setIconImage(imageUri);
            }
            if (!tabsConfig.enableDot()) {
                tabView.hideDot();
            }
            // Style and layout params are reapplied to reused tabs too, since the index and page
            // count may have changed.
            tabsConfig.setTabStyle(tabView, i);
            tabsConfig.setTabViewLayoutParams(tabView, i, pageCount);
            final int position = i;
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Set before setCurrentItem so the scroll events it starts move the line in
                    // fixed mode.
                    tabSelectMode = true;
                    setCurrentItem(position);
                    if (mOnItemTabClickListener != null) {
                        mOnItemTabClickListener.onItemTabClick(position);
                    }
                }
            });
            // Only new tabs are added. In match mode they get width 0 and weight 1, so four tabs
            // each take a quarter of the row.
            if (tabView.getParent() == null) {
                mTabParentView.addView(tabView, match ? new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1)
                        : new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        tabsConfig.updateTitleStyle(currentItem(), mTabParentView);
        // The line and the scroll need the laid-out tabs: they follow on the next draw, with the
        // style again (a theme is read on the first draw).
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                int position = currentItem();
                tabsConfig.updateTitleStyle(position, mTabParentView);
                tabsConfig.transformScrollIndicator(position, 0, mTabParentView, mScrollableLine);
                scrollTabToCenter(position, 0);
                getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
    }

    /**
     * Needs one of the pagers set; every caller follows a successful setViewPager.
     */
    private int currentItem() {
        return mViewPager != null ? mViewPager.getCurrentItem() : mViewPager2.getCurrentItem();
    }

    private void setCurrentItem(int position) {
        if (mViewPager != null) {
            mViewPager.setCurrentItem(position);
        } else {
            mViewPager2.setCurrentItem(position);
        }
    }

    /** Scrolls the strip so that the tab at position (moving toward the next by offset) sits in the middle. */
    private void scrollTabToCenter(int position, float positionOffset) {
        // Returns early when the tabs have not yet been built up to this position.
        if (mTabParentView.getChildCount() <= position) {
            return;
        }
        View current = mTabParentView.getChildAt(position);
        View next = mTabParentView.getChildAt(position + 1);
        int nextWidth = next == null ? 0 : next.getWidth();
        // Scrolls so that the point offset of the way from this tab's centre to the next one's
        // sits mid-viewport. For a tab at left 100 and width 80, next width 60, viewport 300 and
        // offset 0.5: (40+30)*0.5 + 180 - 40 - 150 = 25. HorizontalScrollView clamps scrollTo, so
        // a negative result gives 0.
        int scrollX = (int) ((current.getWidth() / 2 + nextWidth / 2) * positionOffset) + current.getRight()
                - current.getWidth() / 2 - mAutoScrollView.getWidth() / 2;
        mAutoScrollView.scrollTo(scrollX, 0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Dynamic mode applies only to swipes; fixed mode and tap-driven scrolls use the transform
        // movement.
        if (tabsConfig.getBean().indicatorLineScrollMode == ThingTabsConfig.LineScrollType.fixed || tabSelectMode) {
            tabsConfig.transformScrollIndicator(position, positionOffset, mTabParentView, mScrollableLine);
        } else {
            tabsConfig.dynamicScrollIndicator(position, positionOffset, mTabParentView, mScrollableLine);
        }
        scrollTabToCenter(position, positionOffset);
        // Offset 0 means the pager has come to rest on a page, which ends a tap-driven scroll.
        if (positionOffset == 0) {
            tabSelectMode = false;
        }
    }

    @Override
    public void onPageSelected(int position) {
        tabsConfig.updateTitleStyle(position, mTabParentView);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Applies the theme once, then unregisters, so later draws skip it.
     */
    @Override
    public boolean onPreDraw() {
        tabsConfig.setTheme(thingThemeID);
        getViewTreeObserver().removeOnPreDrawListener(this);
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Remove before add: the pager keeps a list, and adding again would deliver each event
        // twice.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
            mViewPager.addOnPageChangeListener(this);
        }
        if (mViewPager2 != null) {
            mViewPager2.unregisterOnPageChangeCallback(mPageCallback);
            mViewPager2.registerOnPageChangeCallback(mPageCallback);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering keeps a pager that outlives this view from calling into it after detach.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        if (mViewPager2 != null) {
            mViewPager2.unregisterOnPageChangeCallback(mPageCallback);
        }
        tabsConfig.onDestroy();
    }
}
