package com.calverex.basic.pad;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;

import com.calverex.basic.split.LargeScreen;
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil;
import com.calverex.smart.api.MicroContext;

/** The pad (tablet) layout: whether it is used, and the sizes it lays out with. */
public class ThingPadUtil {
    private static final int PAD_SMALLEST_WIDTH_DP = 600;
    private static final int PAD_DIALOG_MAX_WIDTH_DP = 480;

    /** The device is a tablet: its smallest screen width is at least 600 dp. */
    public static boolean isPadDevice() {
        return MicroContext.getApplication().getResources().getConfiguration().smallestScreenWidthDp >= PAD_SMALLEST_WIDTH_DP;
    }

    /** The pad layout is used: on a tablet, or where the pad style is chosen in the settings. */
    public static boolean isPad() {
        return isPadDevice() || ThingSecurityPreferenceGlobalUtil.getBoolean("app_ui_style_pad");
    }

    public static boolean isPadLandScapeMode() {
        return isPad() && MicroContext.getApplication().getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** The whole display, [width, height] in px. */
    public static float[] getDisplayScreenSize(Activity activity) {
        Rect bounds = activity.getWindowManager().getMaximumWindowMetrics().getBounds();
        return new float[]{bounds.width(), bounds.height()};
    }

    /** The activity's window, [width, height] in px. */
    public static float[] getWindowScreenSize(Activity activity) {
        Rect bounds = activity.getWindowManager().getCurrentWindowMetrics().getBounds();
        return new float[]{bounds.width(), bounds.height()};
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id == 0 ? 0 : context.getResources().getDimensionPixelSize(id);
    }

    /** The safe area that LargeScreen last worked out, [width, height]. */
    public static int[] getSafeAreaSize(Context context) {
        return LargeScreen.getSafeAreaSize(context);
    }

    /** A dialog on a pad is at most 480 dp wide, and never wider than the screen. */
    public static int getMaxWidthForDialogOnPad(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        return Math.min((int) (PAD_DIALOG_MAX_WIDTH_DP * density), context.getResources().getDisplayMetrics().widthPixels);
    }

    /** A popup on a pad: [the dialog width, four fifths of the screen height]. */
    public static int[] getPadPopupSizeSpec(Context context) {
        return new int[]{getMaxWidthForDialogOnPad(context), context.getResources().getDisplayMetrics().heightPixels * 4 / 5};
    }
}
