/*
 * Wraps one private preferences file, named at construction, that is looked up once and then kept.
 * Writes and clear use apply, so they reach memory at once and disk later.
 */
package com.calverex.smart.android.sec.storage;

import android.content.Context;
import android.content.SharedPreferences;

/** One named preferences file. */
public class ThingSecuritySharePreference {
    private final SharedPreferences preferences;

    public ThingSecuritySharePreference(Context context, String name) {
        this.preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Removes every key in this one file only; other preferences files are untouched.
     */
    public void clear() {
        preferences.edit().clear().apply();
    }

    public void putStringValue(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public String getStringValue(String key, String def) {
        return preferences.getString(key, def);
    }
}
