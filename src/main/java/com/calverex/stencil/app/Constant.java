package com.calverex.stencil.app;

import com.calverex.smart.utils.ActivityStackUtil;

/** The app's activity stack: closing every page, or every page but the one on top. */
public class Constant {

    public static void finishActivity() {
        ActivityStackUtil.finishActivity();
    }

    public static void finishOtherActivity() {
        ActivityStackUtil.finishOtherActivity();
    }
}
