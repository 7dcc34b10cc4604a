/*
 * Holds a tab strip's look in one style bean and applies it to tab views and to a sliding
 * indicator line. Values are filled first from XML attributes by setTypedArray, then optionally
 * replaced by a theme config looked up by key in setTheme, and then by the individual setters;
 * each step overwrites what came before. While the pager scrolls, transformScrollIndicator or
 * dynamicScrollIndicator turn the current and next tab's bounds and the scroll offset into start
 * and end x for the line. updateTitleStyle and setTabStyle push the selected or unselected values
 * into each PagerTabView. onDestroy drops the Context, which every dp conversion and
 * addScrollableLine read.
 */
package com.calverex.smart.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.calverex.smart.ThingThemeUtil;
import com.calverex.smart.baseuicomponents.R;
import com.calverex.smart.loader.UiConfigLoader;
import com.calverex.smart.utils.ThingFontUtils;
import com.calverex.smart.widget.bean.TabsDataBean;
import com.calverex.smart.widget.bean.TabsStyleBean;
import com.calverex.smart.widget.view.PagerTabView;
import com.calverex.smart.widget.view.ScrollableLine;

public class ThingTabsConfig {
    /**
     * One instance for the life of this config; getBean hands out this same object, so outside
     * changes to it show up in the next style or indicator update.
     */
    private final TabsStyleBean styleBean;//样式配置类

    /**
     * Only INDICATOR_MODE_SCROLLABLE_CENTER is tested in this class (in setTabViewLayoutParams);
     * every other mode value takes the default padding branch.
     */
    public static final int INDICATOR_MODE_SCROLLABLE = 0;// Tab可以滚动，item从左到右
    public static final int INDICATOR_MODE_SCROLLABLE_CENTER = 2;// Tab可以滚动，item水平居中
    public static final int INDICATOR_MODE_SCROLLABLE_MATCH = 3;
    /**
     * Only stored and returned by enableDot() and setEnableDot(); no method shown here reads it.
     */
    private boolean enableDot = true;//是否需要显示红点(默认显示，子tab可设置)

    private Context mContext;

    public ThingTabsConfig(Context context) {
        mContext = context;
        styleBean = new TabsStyleBean();
    }

    public boolean enableDot() {
        return enableDot;
    }

    public void setEnableDot(boolean enableDot) {
        this.enableDot = enableDot;
    }

    public TabsStyleBean getBean() {
        return styleBean;
    }

    /**
     * Reads the PagerTab styled attributes into the style bean.
     */
    public void setTypedArray(AttributeSet attributeSet) {
        Context context = this.mContext;
        // The TypedArray is recycled at the end of this method, so every read must happen before
        // that call.
        TypedArray tpy = context.obtainStyledAttributes(attributeSet, R.styleable.PagerTab);
        // Each fallback is given in dp and converted to pixels for this context, so 14 dp is 28 px
        // on a 2x density screen.
        styleBean.selectTextSize = tpy.getDimension(R.styleable.PagerTab_ptSelectTextSize, ThingThemeUtil.dp2px(context, 14));
        styleBean.selectTextColor = tpy.getColor(R.styleable.PagerTab_ptSelectTextColor, context.getColor(R.color.thing_base_ui_themed_tab_selected_text_color));
        styleBean.selectBackgroundColor = tpy.getColor(R.styleable.PagerTab_ptSelectBackgroundColor, Color.TRANSPARENT);
        styleBean.selectCornerRadius = tpy.getDimension(R.styleable.PagerTab_ptSelectCornerRadius, 0);
        styleBean.selectTextStyle = tpy.getInt(R.styleable.PagerTab_ptSelectTextStyle, Typeface.BOLD);
        styleBean.ptSelectIconFontSize = tpy.getDimension(R.styleable.PagerTab_ptSelectIconFontSize, ThingThemeUtil.dp2px(context, 14));

        styleBean.unSelectTextSize = tpy.getDimension(R.styleable.PagerTab_ptUnSelectTextSize, ThingThemeUtil.dp2px(context, 14));
        styleBean.unSelectTextColor = tpy.getColor(R.styleable.PagerTab_ptUnSelectTextColor, context.getColor(R.color.thing_base_ui_themed_tab_unselected_text_color));
        styleBean.unSelectBackgroundColor = tpy.getColor(R.styleable.PagerTab_ptUnSelectBackgroundColor, Color.TRANSPARENT);
        styleBean.unSelectCornerRadius = tpy.getDimension(R.styleable.PagerTab_ptUnSelectCornerRadius, 0);
        styleBean.unSelectTextStyle = tpy.getInt(R.styleable.PagerTab_ptUnSelectTextStyle, Typeface.NORMAL);
        styleBean.unSelectIconFontSize = tpy.getDimension(R.styleable.PagerTab_ptUnSelectIconFontSize, ThingThemeUtil.dp2px(context, 14));


        // The dimension is truncated to whole pixels, so 12.7 px becomes 12.
        styleBean.indicatorToEnd = (int) tpy.getDimension(R.styleable.PagerTab_ptIndicatorToEnd, 0);
        styleBean.tabToTab = (int) tpy.getDimension(R.styleable.PagerTab_ptTabToTab, ThingThemeUtil.dp2px(context, 12));
        styleBean.indicatorMode = tpy.getInt(R.styleable.PagerTab_ptIndicatorMode, INDICATOR_MODE_SCROLLABLE);
        styleBean.vItemPadding = tpy.getDimension(R.styleable.PagerTab_ptVItemPadding, 0);
        styleBean.hItemPadding = tpy.getDimension(R.styleable.PagerTab_ptHItemPadding, 0);
        // The default of Integer.MAX_VALUE places no practical limit on text width.
        styleBean.maxTextWidth = tpy.getInt(R.styleable.PagerTab_ptMaxTextWidth, Integer.MAX_VALUE);

        // The defaults are 12 dp wide, 3 dp high, and 3 dp corner radius, each converted to
        // pixels.
        styleBean.indicatorLineWidth = tpy.getInt(R.styleable.PagerTab_ptIndicatorLineWidth, ThingThemeUtil.dp2px(mContext, 12));
        styleBean.indicatorLineHeight = tpy.getInt(R.styleable.PagerTab_ptIndicatorLineHeight, ThingThemeUtil.dp2px(mContext, 3));
        styleBean.indicatorLineRadius = tpy.getInt(R.styleable.PagerTab_ptIndicatorLineRadius, ThingThemeUtil.dp2px(mContext, 3));
        styleBean.indicatorLineColor = tpy.getColor(R.styleable.PagerTab_ptIndicatorLineColor, context.getColor(R.color.thing_base_ui_themed_tab_indicator_color));
        // When this is false, showIndicator removes the line instead of adding it.
        styleBean.hasIndicator = tpy.getBoolean(R.styleable.PagerTab_ptHasIndicator, true);
        tpy.recycle();
    }

    /**
     * Overrides only the fields whose theme value is set. Colors must be non-zero, sizes positive,
     * and font strings non-empty; anything else keeps the value from XML or an earlier setter.
     * Because 0 is the "unset" marker, a fully transparent color (0) cannot be applied through a
     * theme. Any exception is caught and printed, so fields assigned before the failure stay
     * changed and the rest keep their old values.
     */
    public void setTheme(String key) {
        try {
            // A null key leaves the style untouched.
            if (key == null) {
                return;
            }
            TabsDataBean tabsDataBean = (TabsDataBean) UiConfigLoader.getConfig(key, TabsDataBean.class);
            if (tabsDataBean == null) {
                return;
            }
            if (tabsDataBean.getSelectColor() != 0) {
                styleBean.selectTextColor = tabsDataBean.getSelectColor();
            }
            if (tabsDataBean.getColor() != 0) {
                styleBean.unSelectTextColor = tabsDataBean.getColor();
            }
            // 取出字体相关的配置
            if (!TextUtils.isEmpty(tabsDataBean.getSelectFont())) {
                // In the returned array, index 0 holds the size in dp and index 1 holds the text
                // style. The size is applied only when positive, but the style is always applied.
                int[] result = ThingFontUtils.getFont(tabsDataBean.getSelectFont());
                int sizeDp = result[0];
                if (sizeDp > 0) {
                    styleBean.selectTextSize = ThingThemeUtil.dp2px(mContext, sizeDp);
                }
                styleBean.selectTextStyle = result[1];
            }
            if (!TextUtils.isEmpty(tabsDataBean.getFont())) {
                int[] result = ThingFontUtils.getFont(tabsDataBean.getFont());
                int sizeDp = result[0];
                if (sizeDp > 0) {
                    styleBean.unSelectTextSize = ThingThemeUtil.dp2px(mContext, sizeDp);
                }
                styleBean.unSelectTextStyle = result[1];
            }
            if (tabsDataBean.getSlipperColor() != 0) {
                styleBean.indicatorLineColor = tabsDataBean.getSlipperColor();
            }
            if (tabsDataBean.getSlipperWidth(mContext) > 0) {
                styleBean.indicatorLineWidth = tabsDataBean.getSlipperWidth(mContext);
            }
            // The radius is set to half the height so the line gets fully rounded ends. For
            // example, a height of 6 px gives a radius of 3 px.
            if (tabsDataBean.getSlipperHeight(mContext) > 0) {
                styleBean.indicatorLineHeight = tabsDataBean.getSlipperHeight(mContext);
                styleBean.indicatorLineRadius = tabsDataBean.getSlipperHeight(mContext) / 2;
            }
            // 选中的背景颜色
            if (tabsDataBean.getSelectBackgroundColor() != 0) {
                styleBean.selectBackgroundColor = tabsDataBean.getSelectBackgroundColor();
            }
            // 未选中的背景颜色
            if (tabsDataBean.getBackgroundColor() != 0) {
                styleBean.unSelectBackgroundColor = tabsDataBean.getBackgroundColor();
            }
            // 选中item的角落半径
            if (0 < tabsDataBean.getSelectCornerRadius(mContext)) {
                styleBean.selectCornerRadius = tabsDataBean.getSelectCornerRadius(mContext);
            }
            // item的间距相关
            if (0 < tabsDataBean.getItemVPadding(mContext)) {
                styleBean.vItemPadding = tabsDataBean.getItemVPadding(mContext);
            }
            if (0 < tabsDataBean.getItemHPadding(mContext)) {
                styleBean.hItemPadding = tabsDataBean.getItemHPadding(mContext);
            }
            if (0 < tabsDataBean.getItemPadding(mContext)) {
                // The padding is truncated to whole pixels.
                styleBean.tabToTab = (int) tabsDataBean.getItemPadding(mContext);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void setIndicatorLineWidth(int indicatorLineWidth) {
        styleBean.indicatorLineWidth = indicatorLineWidth;
    }

    public void setIndicatorLineHeight(int indicatorLineHeight) {
        styleBean.indicatorLineHeight = indicatorLineHeight;
    }

    public void setIndicatorLineColor(int indicatorLineColor) {
        styleBean.indicatorLineColor = indicatorLineColor;
    }

    public void setIndicatorLineScrollMode(LineScrollType indicatorLineScrollMode) {
        styleBean.indicatorLineScrollMode = indicatorLineScrollMode;
    }

    public void setIndicatorMode(int indicatorMode) {
        styleBean.indicatorMode = indicatorMode;
    }

    public void setIconColorFilter(boolean iconColorFilter) {
        styleBean.isIconColorFilter = iconColorFilter;
    }

    public void setMaxTextWidth(int maxTextWidth) {
        styleBean.maxTextWidth = maxTextWidth;
    }

    public void setSelectTextColor(int selectTextColor) {
        styleBean.selectTextColor = selectTextColor;
    }

    public void setUnSelectTextColor(int unSelectTextColor) {
        styleBean.unSelectTextColor = unSelectTextColor;
    }

    public void setHasIndicator(boolean hasIndicator) {
        styleBean.hasIndicator = hasIndicator;
    }

    public void onDestroy() {
        mContext = null;
    }

    /**
     * The new line takes the height and radius current at this moment; showIndicator sets them
     * again before adding it, so later theme changes still reach it.
     */
    public ScrollableLine addScrollableLine() {
        ScrollableLine scrollableLine = new ScrollableLine(mContext);
        scrollableLine.setIndicatorStyle(styleBean.indicatorLineHeight, styleBean.indicatorLineRadius);
        return scrollableLine;
    }

    /**
     * When the indicator is enabled, any existing copy is removed at once and the line is re-added
     * in a posted task at full parent width. Its height is indicatorLineHeight plus
     * indicatorToEnd, bottom-aligned, so indicatorToEnd leaves space below the line.
     */
    public void showIndicator(ViewGroup parent, ScrollableLine divider) {
        if (styleBean.hasIndicator) {
            if (parent.indexOfChild(divider) > -1) {
                parent.removeView(divider);
            }
            // The posted task runs later on the parent's message queue, after the current work.
            parent.post(new Runnable() {
                @Override
                public void run() {
                    RelativeLayout.LayoutParams lineLayoutParams;
                    lineLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                            styleBean.indicatorLineHeight + styleBean.indicatorToEnd);
                    lineLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                    lineLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                    divider.setIndicatorStyle(styleBean.indicatorLineHeight, styleBean.indicatorLineRadius);
                    // The task checks again because another call may have added the same view
                    // between post and run; removing it first keeps exactly one copy in the parent
                    // and prevents addView from failing on a view that already has a parent.
                    if (parent.indexOfChild(divider) > -1) {
                        parent.removeView(divider);
                    }
                    parent.addView(divider, lineLayoutParams);
                }
            });
        } else {
            if (parent.indexOfChild(divider) > -1) {
                parent.removeView(divider);
            }
        }
    }

    /**
     * navigator scroll
     */
    public void transformScrollIndicator(int position, float positionOffset, LinearLayout container, ScrollableLine scrollableLine) {
        int smd = ThingThemeUtil.dp2px(mContext, 12);
        // If position has no child, the line is left where it was.
        if (container == null
                || container.getChildCount() <= position) {
            return;
        }
        View selectTab = container.getChildAt(position);
        if (selectTab == null) return;
        int currentX = selectTab.getLeft();
        int lineWidth;
        int tabWidth = selectTab.getWidth();
        // On the last tab there is no next child, so the next width is 0.
        View nextChild = container.getChildAt(position + 1);
        int nextTabWidth = 0;
        if (nextChild != null) {
            nextTabWidth = nextChild.getWidth();
        }
        // Fixed mode uses the configured width. Auto mode takes the tab width minus tabToTab on
        // both sides and 8 dp; for example, 100 - 24 - 16 gives 60 on a 2x screen. Any other mode,
        // such as null, falls back to 12 dp.
        if (styleBean.indicatorLineScrollMode == LineScrollType.fixed) {
            lineWidth = styleBean.indicatorLineWidth;
        } else if (styleBean.indicatorLineScrollMode == LineScrollType.auto) {
            lineWidth = (int) (tabWidth - (styleBean.tabToTab * 2) - ThingThemeUtil.dp2px(mContext, 8.0f));
        } else {
            lineWidth = smd;
        }
        float sx = (tabWidth - (tabWidth - lineWidth) / 2.f + (nextTabWidth - lineWidth) / 2.f) * positionOffset + (tabWidth - lineWidth) / 2.f + currentX;
        float ex = selectTab.getRight() - (tabWidth - lineWidth) / 2.f + (nextTabWidth - (nextTabWidth - lineWidth) / 2.f + (tabWidth - lineWidth) / 2.f) * positionOffset;
        scrollableLine.updateScrollLineWidth(sx, ex, styleBean.indicatorLineColor);
    }

    /**
     * dynamic scroll
     */
    public void dynamicScrollIndicator(int position, float positionOffset, LinearLayout container, ScrollableLine scrollableLine) {
        if (container == null
                || container.getChildCount() <= position) {
            return;
        }
        View selectTab = container.getChildAt(position);
        if (selectTab == null) return;
        int currentX = selectTab.getLeft();
        float tabWidth = selectTab.getWidth();
        View nextChild = container.getChildAt(position + 1);
        float nextTabWidth = 0;
        if (nextChild != null) {
            nextTabWidth = nextChild.getWidth();
        }
        float lineWidth;
        int smd = ThingThemeUtil.dp2px(mContext, 12);
        if (positionOffset <= 0.5) {
            if (styleBean.indicatorLineScrollMode == LineScrollType.fixed) {
                lineWidth = styleBean.indicatorLineWidth;
            } else if (styleBean.indicatorLineScrollMode == LineScrollType.auto) {
                lineWidth = (int) (tabWidth - (styleBean.tabToTab * 2) - ThingThemeUtil.dp2px(mContext, 8.0f));
            } else {
                lineWidth = smd;
            }
            float sx = currentX + (tabWidth - lineWidth) / 2.f;
            // Offset is doubled so the end covers its full travel within the first half.
            float ex = selectTab.getRight() - (tabWidth - lineWidth) / 2.f + (nextTabWidth - (nextTabWidth - lineWidth) / 2.f + (tabWidth - lineWidth) / 2.f) * (positionOffset * 2);
            scrollableLine.updateScrollLineWidth(sx, ex, styleBean.indicatorLineColor);
        } else {
            if (styleBean.indicatorLineScrollMode == LineScrollType.fixed) {
                lineWidth = styleBean.indicatorLineWidth;
            } else if (styleBean.indicatorLineScrollMode == LineScrollType.auto) {
                // In the second half, auto width comes from the next tab, so the line ends at the
                // size it will have there.
                lineWidth = (int) (nextTabWidth - (styleBean.tabToTab * 2) - ThingThemeUtil.dp2px(mContext, 8.0f));
            } else {
                lineWidth = smd;
            }
            float sx = currentX + (tabWidth - lineWidth) / 2.f;
            // This is the right edge of the line centred in the next tab, which stays fixed
            // through the second half.
            float ex = nextTabWidth + selectTab.getRight() - (nextTabWidth - lineWidth) / 2.f;
            // (offset - 0.5) * 2 maps the second half onto 0..1, so the start moves from this
            // tab's line start to the next tab's line start.
            float tx = ((tabWidth - (tabWidth - lineWidth) / 2.f + (nextTabWidth - lineWidth) / 2.f) * ((float) (positionOffset - 0.5) * 2.f)) + sx;
            scrollableLine.updateScrollLineWidth(tx, ex, styleBean.indicatorLineColor);
        }
    }

    /**
     * 更新头部颜色
     */
    public void updateTitleStyle(int position, LinearLayout container) {
        // A position with no matching child returns early, and then no tab is restyled at all.
        if (container == null
                || container.getChildCount() <= position) {
            return;
        }
        // Children that are not PagerTabView are skipped but still count toward i, so position
        // indexes all children, not just tabs.
        for (int i = 0; i < container.getChildCount(); i++) {
            View childAt = container.getChildAt(i);
            if (!(childAt instanceof PagerTabView)) {
                continue;
            }
            if (position == i) {
                ((PagerTabView) childAt).updateStyle(styleBean.selectTextSize, styleBean.selectTextColor,
                        styleBean.selectTextStyle, styleBean.ptSelectIconFontSize, styleBean.isIconColorFilter, styleBean.selectBackgroundColor,
                        styleBean.selectCornerRadius, styleBean.hItemPadding, styleBean.vItemPadding, styleBean.maxTextWidth);
            } else {
                ((PagerTabView) childAt).updateStyle(styleBean.unSelectTextSize, styleBean.unSelectTextColor,
                        styleBean.unSelectTextStyle, styleBean.unSelectIconFontSize, styleBean.isIconColorFilter, styleBean.unSelectBackgroundColor,
                        styleBean.unSelectCornerRadius, styleBean.hItemPadding, styleBean.vItemPadding, styleBean.maxTextWidth);
            }
        }
    }

    public void setTabStyle(PagerTabView tabView, int position) {
        // Position 0 gets the selected style, so the first tab is shown as selected when the tabs
        // are built.
        if (position == 0) {
            tabView.updateStyle(styleBean.selectTextSize, styleBean.selectTextColor,
                    styleBean.selectTextStyle, styleBean.ptSelectIconFontSize, styleBean.isIconColorFilter, styleBean.selectBackgroundColor,
                    styleBean.selectCornerRadius, styleBean.hItemPadding, styleBean.vItemPadding, styleBean.maxTextWidth);
        } else {
            tabView.updateStyle(styleBean.unSelectTextSize, styleBean.unSelectTextColor,
                    styleBean.unSelectTextStyle, styleBean.unSelectIconFontSize, styleBean.isIconColorFilter, styleBean.unSelectBackgroundColor,
                    styleBean.unSelectCornerRadius, styleBean.hItemPadding, styleBean.vItemPadding, styleBean.maxTextWidth);
        }
    }

    /**
     * Sets only horizontal padding. In centre mode each side gets half of tabToTab, so two
     * neighbours add up to one tabToTab gap; with tabToTab = 12 that is 6 + 6. In other modes each
     * side gets the full value, giving a 24 px gap between titled tabs. A tab with an empty title
     * gets no padding in those modes.
     */
    public void setTabViewLayoutParams(PagerTabView tabView, int position, final int count) {
        // 计算左右padding
        if (styleBean.indicatorMode == INDICATOR_MODE_SCROLLABLE_CENTER) {
            tabView.setPadding(styleBean.tabToTab / 2, 0, styleBean.tabToTab / 2, 0);
        } else {
            // padding
            int tabToTab = tabView.getTitle().isEmpty() ? 0 : styleBean.tabToTab;
            tabView.setPadding(tabToTab, 0, tabToTab, 0);
        }

    }

    /**
     * Chooses how the scroll methods size the line: fixed uses indicatorLineWidth, and auto
     * derives the width from the tab width.
     */
    public enum LineScrollType {
        fixed, // 固定宽度
        auto // 根据文本自身的宽度
    }
}
