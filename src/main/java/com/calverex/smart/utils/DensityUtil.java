/*
 * Converts dp and sp sizes to whole pixels.
 */
package com.calverex.smart.utils;

import android.content.Context;

import com.calverex.smart.android.common.utils.ThingCommonUtil;

/** Density-independent and scaled sizes in pixels. */
public class DensityUtil {
    public static int dip2px(Context context, float dp) {
        // Delegates to the imported ThingCommonUtil, not to this package's class of that name.
        return ThingCommonUtil.dip2px(context, dp);
    }

    public static int sp2px(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
