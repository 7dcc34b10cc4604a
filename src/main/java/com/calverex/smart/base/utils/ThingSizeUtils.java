/*
 * Converts density-independent pixels to pixels by the screen density, rounded to the nearest
 * pixel.
 */
package com.calverex.smart.base.utils;

import android.content.Context;

public class ThingSizeUtils {

    public static int dip2px(Context context, float dp) {
        // For example, 16 dp at density 2.75 gives 44 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
