/*
 * Passes the app id, a hyphen and the theme id, in that order, to DebugLogger.concat and returns
 * what it gives back as the combined theme key.
 */
package com.calverex.smart.uibizcomponents.utils;

import androidx.annotation.NonNull;

import util.DebugLogger;

public class BaseUiComponentExtraUtils {
    /***
     * 拼接主题标识
     */
    public static String getAssemableThemeId(@NonNull String appId, @NonNull String themeId) {
        return DebugLogger.concat(appId, "-", themeId);
    }
}
