/*
 * Forwards each pad query unchanged to ThingPadUtil, so callers in the stencil package depend on
 * this class alone. It keeps no state and adds no caching or checks. Every result, and any null
 * handling, is ThingPadUtil's.
 */
package com.calverex.stencil.utils;

import android.app.Activity;
import android.content.Context;

import com.calverex.basic.pad.ThingPadUtil;

/** The stencil's view of the pad state (ThingPadUtil holds it). */
public class PadUtil {

    public static boolean isPad() {
        return ThingPadUtil.isPad();
    }

    public static boolean isPadDevice() {
        return ThingPadUtil.isPadDevice();
    }

    public static float[] getDisplayScreenSize(Activity activity) {
        return ThingPadUtil.getDisplayScreenSize(activity);
    }

    public static int getMaxWidthForDialogOnPad(Context context) {
        return ThingPadUtil.getMaxWidthForDialogOnPad(context);
    }

    public static int[] getPadPopupSizeSpec(Context context) {
        return ThingPadUtil.getPadPopupSizeSpec(context);
    }
}
