package com.calverex.stencil.utils;

import android.content.Context;

import com.calverex.smart.api.MicroContext;

/** Values that the app keeps for every user (not per account). */
public class PreferencesGlobalUtil {
    private static final String FILE = "preferences_global";

    public static String getString(String key) {
        return MicroContext.getApplication().getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(key, null);
    }
}
