package com.calverex.smart.android.tangram.utils;

import android.content.Context;
import android.os.Looper;

public class Util {

    public static boolean isOnMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** The app the config is for: its package name. */
    public static String getAppId(Context context) {
        return context.getPackageName();
    }
}
