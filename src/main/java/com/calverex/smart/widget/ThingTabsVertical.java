/*
 * Shows a vertical, scrollable column of tabs with a moving indicator line, filled either from
 * title and icon arrays through setData or from a ViewPager's adapter through setViewPager. Both
 * paths reuse existing tab views by index, trim extra ones and create missing ones with
 * createTabView. They then style each tab through the shared ThingTabsVerticalConfig and end by
 * scheduling setSelectIndex for the next pre-draw, when tab positions are known. Once a pager is
 * set, its scroll callbacks move the indicator and keep the column scrolled so the active tab sits
 * near the middle. Tab clicks move the pager, or select the tab directly when no pager is set, and
 * report the index to the item listener.
 */
package com.calverex.smart.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.calverex.smart.ThingThemeUtil;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.baseuicomponents.R;
import com.calverex.smart.widget.adapter.ITabPagerAdapter;
import com.calverex.smart.widget.view.PagerTabVerticalView;
import com.calverex.smart.widget.view.ScrollableVerticalLine;

import io.appmetrica.analytics.impl.RuntimeThrowHelper;

/**
 * @name ThingTabsVertical
 * @description 垂直摆放的tab
 */
public class ThingTabsVertical extends LinearLayout implements ViewPager.OnPageChangeListener, ViewTreeObserver.OnPreDrawListener {

    private static final String TAG = ThingTabsVertical.class.getName();
    /**
     * Holds styling, theme and indicator state. It is created first in initPagerTab because
     * findView and every styling setter go through it.
     */
    private ThingTabsVerticalConfig tabsConfig;

    private ViewPager mViewPager;
    private LinearLayout mTabParentView;
    private ScrollView mAutoScrollView;
    private Context mContext;

    private ScrollableVerticalLine mScrollableLine;

    private String thingThemeID;

    private ThingTabsVertical.OnItemTabClickListener mOnItemTabClickListener;

    /**
     * When true, onPageScrolled uses the transform indicator even in dynamic mode. It is cleared
     * once a scroll settles at offset 0.
     */
    private boolean tabSelectMode = false;

    /**
     * Set by a tab click so the pager scroll that follows does not move the scroll view. A delayed
     * task clears it after 300 ms.
     */
    private boolean isOnClickItem = false;

    private RelativeLayout rl;

    /**
     * tab字体样式
     */
    private Typeface mPagerTabViewFont = Typeface.DEFAULT;

    public interface OnItemTabClickListener {
        void onItemTabClick(int item);
    }

    public ThingTabsVertical(Context context) {
        super(context);
        initPagerTab(context, null, null);
    }

    public ThingTabsVertical(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPagerTab(context, attrs, null);
    }

    public ThingTabsVertical(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPagerTab(context, attrs, null);
    }

    public ThingTabsVertical(Context context, String thingThemeId) {
        super(context);
        initPagerTab(context, null, thingThemeId);
    }

    /**
     * 获取子view
     */
    private void findView(){
        // Inflating with this as root adds the layout's children to this LinearLayout, so the
        // lookups below find them through the returned view.
        View view = LayoutInflater.from(mContext).inflate(R.layout.thing_base_ui_tab_layout_vertical,this);
        mAutoScrollView = view.findViewById(R.id.autoScrollView);
        rl = view.findViewById(R.id.rl);
        mTabParentView = view.findViewById(R.id.ll_tabParent);
        mScrollableLine = tabsConfig.addScrollableLine();
        // During construction the scroll view has not been laid out yet, so the height passed here
        // is 0. setHasIndicator later passes the measured height instead.
        tabsConfig.showIndicator(rl,mScrollableLine,mAutoScrollView.getHeight());
    }

    private void initPagerTab(Context context, AttributeSet attrs, String thingThemeId) {
        mContext = context;
        tabsConfig = new ThingTabsVerticalConfig();
        // Registers this class's onPreDraw, which applies the theme before the first draw.
        getViewTreeObserver().addOnPreDrawListener(this);
        // Attributes take priority: the theme ID argument is used only by the constructor without
        // attributes, and an empty one is ignored.
        if(attrs!=null) {
            tabsConfig.setTypedArray(context,attrs);
            setThingThemeID(ThingThemeUtil.getThingThemeID(context, attrs));
        }else if(!TextUtils.isEmpty(thingThemeId)){
            setThingThemeID(thingThemeId);
        }

        // Must run after tabsConfig exists, since findView asks it for the indicator line.
        findView();
    }

    /**
     * 设置tab数据
     */
    private void setData(final String[] titles, final String[] iconUri, Spanned[] iconFont,int selectIndex) {
        int pageCount = 0;
        // Null or empty titles give zero pages, so every existing tab is removed below.
        if(titles!=null && titles.length>0){
            pageCount = titles.length;
        }
        int tabCount = mTabParentView.getChildCount();
        // For example, 5 tabs and 3 titles give removeViews(3, 2), dropping the last two and
        // keeping the first three for reuse.
        if (tabCount > pageCount) {
            mTabParentView.removeViews(pageCount, tabCount - pageCount);
        }
        for (int i = 0; i < pageCount; i++) {
            View childView;
            if (i < tabCount) {
                childView = mTabParentView.getChildAt(i);
            } else {
                childView = createTabView();
            }

            if (childView instanceof PagerTabVerticalView) {
                PagerTabVerticalView tabView = (PagerTabVerticalView) childView;
                // Icon arrays shorter than the titles yield null for the missing positions, so
                // those tabs show no icon.
                setItemData(tabView,i,titles[i],
                        iconUri != null && iconUri.length > i ? iconUri[i] : null,
                        iconFont != null && iconFont.length > i ? iconFont[i] : null);
                setTabViewLayoutParams(tabView, i);
            }
        }
        setSelectIndex(selectIndex);
    }

    private void setItemData(PagerTabVerticalView tab, int position, String titles, String iconUri, Spanned iconFont) {
        tab.setTitle(titles);
        tab.setIconFont(iconFont);
        // A null or empty URI clears any image left on a reused tab from earlier data.
        if(!TextUtils.isEmpty(iconUri)){
            tab.setIconImage(Uri.parse(iconUri));
        }else{
            tab.setIconImage(null);
        }

        tabsConfig.setTabStyle(tab,position);
    }

    public void setData(String[] strings, String[] uris, int selectIndex) {
        setData(strings,uris,null,selectIndex);
    }

    public void setData(String[] strings, Spanned[] span, int selectIndex) {
        setData(strings,null,span,selectIndex);
    }

    public void setData(String[] strings, int selectIndex) {
        setData(strings,null,null,selectIndex);
    }

    private void setTabStyle(PagerTabVerticalView tab, int position, PagerAdapter adapter) {
        // A null adapter title leaves the tab's current title in place. ITabPagerAdapter icons are
        // set even when null, which clears old ones.
        if(adapter.getPageTitle(position)!=null) {
            tab.setTitle(String.valueOf(adapter.getPageTitle(position)));
        }
        if(adapter instanceof ITabPagerAdapter) {
            ITabPagerAdapter tabAdapter = (ITabPagerAdapter)adapter;
            Spanned imageFont = tabAdapter.getPageImage(position);
            tab.setIconFont(imageFont);
            Uri imageUri = tabAdapter.getPageImageUri(position);
            tab.setIconImage(imageUri);
        }
        tabsConfig.setTabStyle(tab,position);
    }

    public View createTabView(){
        PagerTabVerticalView pagerTabView = new PagerTabVerticalView(mContext);
        // The font is applied only here, so setTypeFace affects only tabs created after it is
        // called.
        pagerTabView.updateFount(mPagerTabViewFont);
        return pagerTabView;
    }

    public String getThingThemeID() {
        return thingThemeID;
    }

    public void hideTabDot(int position){
        // position must index an existing tab, since the child is cast and used without a check.
        PagerTabVerticalView tabView = (PagerTabVerticalView) mTabParentView.getChildAt(position);
        tabView.hideDot();
    }

    /**
     * 渐变垂直移动文字
     * @param position
     * @param positionOffset
     */
    @SuppressLint("all")
    public void linkageScrollTitleParentToCenter(int position, float positionOffset) {
        if (mTabParentView != null && mTabParentView.getChildCount() > position) {
            View currentTabView = mTabParentView.getChildAt(position);
            View nextTabView = mTabParentView.getChildAt(position + 1);
            // Heights and bottoms are used because the tabs stack vertically.
            int currentX = currentTabView.getBottom();
            int currentWidth = currentTabView.getHeight();
            int nextWidth = 0;
            if (nextTabView != null) {
                nextWidth = nextTabView.getHeight();
            }
            int screenHeight = mAutoScrollView.getHeight();
            // Takes the current tab's center, moves toward the next tab's center by the offset
            // fraction, then subtracts half the viewport so that point lands mid-screen. With
            // bottom 300, height 100, next height 80, offset 0.5 and viewport 400: (50+40)*0.5 +
            // 300 - 50 - 200 = 95.
            int scrollPos = (int) ((currentWidth / 2 + nextWidth / 2) * positionOffset) + currentX - currentWidth / 2 - screenHeight / 2;
            if (mAutoScrollView != null) {
                // 点击tab后本次不联动滚动，300ms后恢复
                if(isOnClickItem){
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isOnClickItem = false;
                        }
                    },300);
                }else{
                    mAutoScrollView.scrollTo(0, scrollPos);
                }
            }
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mViewPager != null) {
            // Removing first keeps the listener from being registered twice when setViewPager
            // already added it.
            mViewPager.removeOnPageChangeListener(this);
            mViewPager.addOnPageChangeListener(this);
        }
    }

    @SuppressLint("all")
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        L.d(TAG, "onDetachedFromWindow");
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        // The config is kept, so the tabs work again when the view is attached again.
        if (tabsConfig != null) {
            tabsConfig.onDestroy();
        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Fixed mode or tab-select mode uses the transform indicator, otherwise the dynamic one.
        // Both get the page index and the fraction toward the next page.
        if (tabsConfig.getBean().indicatorLineScrollMode == ThingTabsConfig.LineScrollType.fixed || tabSelectMode == true) {
            tabsConfig.transformScrollIndicator(position, positionOffset, mTabParentView, mScrollableLine);
        } else {
            tabsConfig.dynamicScrollIndicator(position, positionOffset, mTabParentView, mScrollableLine);
        }

        linkageScrollTitleParentToCenter(position, positionOffset);
        // An offset of 0 means the pager has settled on a page.
        if (positionOffset == 0) {
            tabSelectMode = false;
        }
    }

    @Override
    public void onPageSelected(int position) {
        tabsConfig.updateTitleStyle(position, mTabParentView);
        mViewPager.setCurrentItem(position);
        // Every selection, whether from a swipe or a click, is reported here.
        if (mOnItemTabClickListener != null) {
            mOnItemTabClickListener.onItemTabClick(position);
        }
    }

    @SuppressLint("all")
    @Override
    public boolean onPreDraw() {
        if(tabsConfig!=null) {
            tabsConfig.setTheme(thingThemeID);
        }
        L.d(TAG, "onPreDraw");
        // Removing itself means the theme is applied only once, before the first draw. Later
        // setThingThemeID calls just store the ID.
        getViewTreeObserver().removeOnPreDrawListener(this);
        return true;
    }

    /**
     * 是否显示滚动指示线
     * @param enable 是否显示
     */
    public void setHasIndicator(boolean enable) {
        tabsConfig.setHasIndicator(enable);
        tabsConfig.showIndicator(rl,mScrollableLine,mAutoScrollView.getMeasuredHeight());
    }

    public void setIconColorFilter(boolean isIconColorFilter) {
        tabsConfig.setIconColorFilter(isIconColorFilter);
    }

    public void setIndicatorLineColor(int color){
        tabsConfig.setIndicatorLineColor(color);
    }

    public void setOnItemTabClickListener(ThingTabsVertical.OnItemTabClickListener listener) {
        this.mOnItemTabClickListener = listener;
    }

    @SuppressLint("all")
    public void setSelectIndex(final int position) {
        L.d(TAG, "setSelectIndex: " + position);
        // Deferred to the next pre-draw so tab positions are laid out before the title style,
        // indicator and scroll are computed. The one-shot listener removes itself.
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                tabsConfig.updateTitleStyle(position, mTabParentView);
                tabsConfig.transformScrollIndicator(position, 0, mTabParentView, mScrollableLine);
                linkageScrollTitleParentToCenter(position, 0);
                getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
    }


    public void setSelectTextColor(int color) {
        tabsConfig.setSelectTextColor(color);
    }

    public void setTabViewLayoutParams(final PagerTabVerticalView tab, final int position) {

        tabsConfig.setTabViewLayoutParams(tab);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called here only when no pager is set or the pager already shows
                // this page. Otherwise the page change reaches onPageSelected, which reports it,
                // so a click is not reported twice.
                boolean notifyClick = mViewPager == null || mViewPager.getCurrentItem() == position;
                if(mViewPager!=null) {
                    mViewPager.setCurrentItem(position);
                }else{
                    setSelectIndex(position);
                }
                // Suppresses the linked scroll of the column during the pager scroll this click
                // starts.
                isOnClickItem = true;
                if (notifyClick && mOnItemTabClickListener != null) {
                    mOnItemTabClickListener.onItemTabClick(position);
                }
            }
        });

        // Reused tabs already sit in the column, so only new ones are added.
        if (tab.getParent() == null){
            mTabParentView.addView(tab);
        }
    }

    public void setThingThemeID(String thingThemeID) {
        this.thingThemeID = thingThemeID;
    }

    public void setTypeFace(Typeface typeFace) {
        this.mPagerTabViewFont = typeFace;
    }

    public void setUnSelectTextColor(int color) {
        tabsConfig.setUnSelectTextColor(color);
    }

    public void setViewPager(ViewPager viewPager) {
        // A missing pager or adapter is passed to RuntimeThrowHelper, and the method returns
        // without changing anything.
        if (viewPager == null || viewPager.getAdapter() == null) {
            RuntimeThrowHelper.throwRuntime("viewpager or pager adapter is null");
            return;
        }
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        // Each call moves this view's listener to the given pager.
        viewPager.addOnPageChangeListener(this);
        // Builds the tabs from the new adapter right away.
        updateIndicator();
    }

    public void showTabDot(int position){
        // position must index an existing tab, since the child is cast and used without a check.
        PagerTabVerticalView tabView = (PagerTabVerticalView) mTabParentView.getChildAt(position);
        tabView.showDot();
    }

    public void updateIndicator() {
        if(mViewPager==null)return;
        PagerAdapter pagerAdapter = mViewPager.getAdapter();
        int pageCount = 0;
        if(pagerAdapter!=null){
            pageCount = pagerAdapter.getCount();
        }
        int tabCount = mTabParentView.getChildCount();
        // Trims tabs beyond the adapter count, in the same way as setData.
        if (tabCount > pageCount) {
            mTabParentView.removeViews(pageCount, tabCount - pageCount);
        }
        for (int i = 0; i < pageCount; i++) {
            View childView;
            if (i < tabCount) {
                childView = mTabParentView.getChildAt(i);
            } else {
                childView = createTabView();
            }

            // A child that is not a PagerTabVerticalView is reported, and the update stops before
            // the selection is set.
            if (!(childView instanceof PagerTabVerticalView)) {
                kotlin.time.ThrowHelper.throwIllegalArgument("childView must be PageTabView");
                return;
            }

            PagerTabVerticalView tabView = (PagerTabVerticalView) childView;
            setTabStyle(tabView, i, pagerAdapter);
            setTabViewLayoutParams(tabView, i);
        }
        // The selection follows the pager's current page rather than a passed index.
        setSelectIndex(mViewPager.getCurrentItem());
    }
}
