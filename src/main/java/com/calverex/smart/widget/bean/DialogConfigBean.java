package com.calverex.smart.widget.bean;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.calverex.smart.ThingThemeUtil;

/** A dialog style: corner radius and border width in dp, colours as "#RRGGBB", and its parts. */
public class DialogConfigBean {
    public float cornerRadius;
    public float borderWidth;
    public String borderColor;
    public String backgroundColor;
    public DialogConfigSubBean subConfig;

    public int getCornerRadius(Context context) {
        return ThingThemeUtil.dp2px(context, cornerRadius);
    }

    public int getBorderWidth(Context context) {
        return ThingThemeUtil.dp2px(context, borderWidth);
    }

    /** 0 when unset. */
    public int getBorderColor() {
        return TextUtils.isEmpty(borderColor) ? 0 : Color.parseColor(borderColor);
    }

    /** 0 when unset. */
    public int getBackgroundColor() {
        return TextUtils.isEmpty(backgroundColor) ? 0 : Color.parseColor(backgroundColor);
    }
}
