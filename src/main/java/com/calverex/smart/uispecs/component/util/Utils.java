package com.calverex.smart.uispecs.component.util;

import android.content.Context;
import android.util.DisplayMetrics;

/** Sizes of the screen and dp conversion for the UI kit. */
public class Utils {

    public static int convertDpToPixel(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** The height of the display the app draws on. */
    public static int getScreenDispalyHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    /** The width the app's window may take. */
    public static int getAvailableWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
