package com.calverex.smart.android.common.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.TimeZone;

/** Sizes, language, time zone and the app's store page. */
public class ThingCommonUtil {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static String getLang(Context context) {
        return ThingUtil.getLang(context);
    }

    public static boolean isZh(Context context) {
        return ThingUtil.isZh(context);
    }

    public static String getTimeZoneId() {
        return TimeZone.getDefault().getID();
    }

    /** Opens the app's page in an app store; false when no store is there. */
    public static boolean goToMarket(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
