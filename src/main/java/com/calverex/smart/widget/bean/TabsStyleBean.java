/*
 * Resolved style values that ThingTabs reads through its config; fields left unset stay 0, except
 * for the defaults given here.
 */
package com.calverex.smart.widget.bean;

import com.calverex.smart.widget.ThingTabsConfig;

/** One tab strip's style: text, background and icon of selected and unselected tabs, and the indicator line (sizes in px). */
public class TabsStyleBean {
    public float selectTextSize;
    public int selectTextColor;
    public int selectBackgroundColor;
    public float selectCornerRadius;
    public int selectTextStyle;
    public float ptSelectIconFontSize;

    public float unSelectTextSize;
    public int unSelectTextColor;
    public int unSelectBackgroundColor;
    public float unSelectCornerRadius;
    public int unSelectTextStyle;
    public float unSelectIconFontSize;

    public int indicatorToEnd;
    public int tabToTab;
    public int indicatorMode;
    public float vItemPadding;
    public float hItemPadding;
    /**
     * Starts at Integer.MAX_VALUE, so unless the config sets a width there is effectively no
     * limit.
     */
    public int maxTextWidth = Integer.MAX_VALUE;
    public boolean isIconColorFilter;

    public int indicatorLineWidth;
    public int indicatorLineHeight;
    public int indicatorLineRadius;
    public int indicatorLineColor;
    public boolean hasIndicator = true;
    /**
     * ThingTabs moves the line with transformScrollIndicator in fixed mode and with
     * dynamicScrollIndicator otherwise, except while a tapped tab's scroll runs.
     */
    public ThingTabsConfig.LineScrollType indicatorLineScrollMode = ThingTabsConfig.LineScrollType.fixed;
}
