/*
 * Screen helpers: converting dp to pixels with the display density, rounded to the nearest pixel
 * (10 dp at density 2.75 gives 28 px), and checking whether the configuration is landscape.
 */
package com.calverex.smart.uispecs.component.util;

import android.content.Context;
import android.content.res.Configuration;

public class DisplayUtil {

    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
