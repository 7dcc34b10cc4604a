package com.calverex.smart.android.common.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.TimeZone;

/** Sizes, language, time zone, the app's store page and file URIs that other apps may read. */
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

    /** A content URI of file through the app's file provider (authority: package + ".thing.fileprovider"). */
    public static Uri fromFile(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".thing.fileprovider", file);
    }
}
