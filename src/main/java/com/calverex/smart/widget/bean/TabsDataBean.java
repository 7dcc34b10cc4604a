/*
 * Plain holder filled from the theme JSON. The getters turn colour strings into ARGB ints and dp
 * sizes into pixels through ThingThemeUtil.dp2px, and hand fonts back unchanged.
 */
package com.calverex.smart.widget.bean;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.calverex.smart.ThingThemeUtil;

/**
 * A tab strip's themed style (asset ui_style_config/ID.json): colours as "#RRGGBB", fonts as
 * ThingFontUtils reads them, sizes in dp. An unset colour or size gives 0.
 */
public class TabsDataBean {
    public String selectColor;
    public String color;
    public String selectFont;
    public String font;
    public String slipperColor;
    public float slipperWidth;
    public float slipperHeight;
    public String selectBackgroundColor;
    public String backgroundColor;
    public float selectCornerRadius;
    public float itemVPadding;
    public float itemHPadding;
    public float itemPadding;

    /**
     * Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
     * IllegalArgumentException on any other non-empty text; null or empty gives 0, which is fully
     * transparent.
     */
    private static int parse(String color) {
        return TextUtils.isEmpty(color) ? 0 : Color.parseColor(color);
    }

    public int getSelectColor() {
        return parse(selectColor);
    }

    public int getColor() {
        return parse(color);
    }

    public String getSelectFont() {
        return selectFont;
    }

    public String getFont() {
        return font;
    }

    public int getSlipperColor() {
        return parse(slipperColor);
    }

    /**
     * Sizes are converted on each call with the Context passed in.
     */
    public int getSlipperWidth(Context context) {
        return ThingThemeUtil.dp2px(context, slipperWidth);
    }

    public int getSlipperHeight(Context context) {
        return ThingThemeUtil.dp2px(context, slipperHeight);
    }

    public int getSelectBackgroundColor() {
        return parse(selectBackgroundColor);
    }

    public int getBackgroundColor() {
        return parse(backgroundColor);
    }

    /**
     * The pixel value is a whole number, since dp2px returns an int; it is widened to float for
     * the corner radius.
     */
    public float getSelectCornerRadius(Context context) {
        return ThingThemeUtil.dp2px(context, selectCornerRadius);
    }

    public float getItemVPadding(Context context) {
        return ThingThemeUtil.dp2px(context, itemVPadding);
    }

    public float getItemHPadding(Context context) {
        return ThingThemeUtil.dp2px(context, itemHPadding);
    }

    public float getItemPadding(Context context) {
        return ThingThemeUtil.dp2px(context, itemPadding);
    }
}
