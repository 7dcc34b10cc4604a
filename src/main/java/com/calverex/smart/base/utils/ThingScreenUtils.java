package com.calverex.smart.base.utils;

import android.content.res.Resources;

/** The screen's size in pixels. */
public class ThingScreenUtils {
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
