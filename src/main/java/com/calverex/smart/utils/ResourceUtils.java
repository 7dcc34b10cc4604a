/*
 * Resolves a colour resource with the context's theme, so theme attributes inside the colour
 * resolve against it.
 */
package com.calverex.smart.utils;

import android.content.Context;

import androidx.annotation.ColorRes;

/** Resource look-ups against the context's theme. */
public final class ResourceUtils {
    private ResourceUtils() {
    }

    public static int getColor(Context context, @ColorRes int id) {
        return context.getResources().getColor(id, context.getTheme());
    }
}
