package com.calverex.smart.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.view.Window;

import java.text.DateFormatSymbols;
import java.util.Locale;

/** Small helpers the screens share: system bars, time text, language. */
public class CommonUtil {

    public static void initSystemBarColor(Activity activity) {
        initSystemBarColor(activity, Color.WHITE);
    }

    public static void initSystemBarColor(Activity activity, int color) {
        initSystemBarColor(activity, color, true);
    }

    /** The color as "#RRGGBB" or "#AARRGGBB" (or a color name); an unreadable one is ignored. */
    public static void initSystemBarColor(Activity activity, String color, boolean fitsSystemWindows) {
        try {
            initSystemBarColor(activity, Color.parseColor(color), fitsSystemWindows);
        } catch (IllegalArgumentException e) {
            // not a color
        }
    }

    public static void initSystemBarColor(Activity activity, int color, boolean fitsSystemWindows) {
        initSystemBarColor(activity, color, fitsSystemWindows, isLightColor(color));
    }

    /**
     * Paints the status bar; with lightStatusBar its icons are dark, for a light colour. With
     * fitsSystemWindows the content keeps below the bar.
     */
    public static void initSystemBarColor(Activity activity, int color, boolean fitsSystemWindows, boolean lightStatusBar) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        window.setStatusBarColor(color);
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        flags = lightStatusBar ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
        View content = activity.findViewById(android.R.id.content);
        if (content != null) {
            content.setFitsSystemWindows(fitsSystemWindows);
        }
    }

    private static boolean isLightColor(int color) {
        double luminance = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        return luminance > 0.5;
    }

    /** Two digits: 7 gives "07". */
    public static String formatTimer(int value) {
        return String.format(Locale.US, "%02d", value);
    }

    public static boolean isTimeMode12Hour(Context context) {
        return !DateFormat.is24HourFormat(context);
    }

    /**
     * The days a repeat pattern names: seven characters from Sunday to Saturday, '1' for a day
     * that repeats, e.g. "0111110" gives "Mon Tue Wed Thu Fri".
     */
    public static String getRepeatString(Context context, String loops) {
        if (TextUtils.isEmpty(loops)) {
            return "";
        }
        String[] days = new DateFormatSymbols(Locale.getDefault()).getShortWeekdays();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < loops.length() && i < 7; i++) {
            if (loops.charAt(i) == '1') {
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append(days[i + 1]);
            }
        }
        return sb.toString();
    }

    public static String formatString(String format, Object... args) {
        try {
            return String.format(format, args);
        } catch (Exception e) {
            return format;
        }
    }

    /** Debug language switch: index 0 follows the system, 1 English, 2 Chinese. */
    public static void switchLanguage(Context context, int langIndex) {
        Locale locale = langIndex == 1 ? Locale.ENGLISH : langIndex == 2 ? Locale.SIMPLIFIED_CHINESE : Locale.getDefault();
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }

    /** Starts the launcher screen again on a fresh task. */
    public static void restartApplication(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    }

    /** An account's mobile is "code-number" (e.g. "86-13800000000"); this returns the number. */
    public static String getPhoneNumberFormMobile(String mobile) {
        if (TextUtils.isEmpty(mobile)) {
            return mobile;
        }
        int dash = mobile.indexOf('-');
        return dash >= 0 ? mobile.substring(dash + 1) : mobile;
    }
}
