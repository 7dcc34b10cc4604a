package com.calverex.smart.eaa;

import android.content.Context;
import android.content.SharedPreferences;

import com.calverex.smart.eaa.api.EaaService;
import com.calverex.smart.thingmodule_annotation.ThingService;

/** The accessibility (easy) mode: the switch is kept in the app's preferences. */
@ThingService("com.calverex.smart.eaa.api.EaaService")
public class EaaServiceImpl extends EaaService implements EaaService.AccessibilityModeManager {
    private static final String KEY_ENABLED = "accessibility_mode_enabled";

    private SharedPreferences preferences() {
        return mBase.getSharedPreferences("thing_eaa", Context.MODE_PRIVATE);
    }

    @Override
    public boolean isAccessibilityModeEnabled() {
        return preferences().getBoolean(KEY_ENABLED, false);
    }

    @Override
    public AccessibilityModeManager getAccessibilityModeManager() {
        return this;
    }

    @Override
    public void setAccessibilityModeEnabled(boolean enabled) {
        // committed at once: the app relaunches right after the switch
        preferences().edit().putBoolean(KEY_ENABLED, enabled).commit();
    }
}
