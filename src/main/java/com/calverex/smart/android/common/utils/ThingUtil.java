package com.calverex.smart.android.common.utils;

import android.app.Application;
import android.content.Context;

import com.calverex.smart.api.MicroContext;

/** The app and its language. */
public class ThingUtil {

    public static Application getSystemApp() {
        return MicroContext.getApplication();
    }

    /** The app's language: the locale's language, with the script or country for Chinese ("zh_Hans", "zh_TW"). */
    public static String getLang(Context context) {
        java.util.Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        String lang = locale.getLanguage();
        if ("zh".equals(lang)) {
            return locale.getScript().isEmpty() ? lang + "_" + locale.getCountry() : lang + "_" + locale.getScript();
        }
        return lang;
    }

    public static boolean isZh(Context context) {
        return getLang(context).startsWith("zh");
    }

    /** The id of the app's drawable of that name, or def when there is none. */
    public static int getDrawableResId(Context context, String name, int def) {
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        return id == 0 ? def : id;
    }
}
