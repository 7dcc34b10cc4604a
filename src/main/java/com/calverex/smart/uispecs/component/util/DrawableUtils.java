/*
 * Applies a tint through the platform tint API. tintDrawable wraps a single color in a
 * ColorStateList with SRC_IN and delegates to tintListDrawable.
 */
package com.calverex.smart.uispecs.component.util;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DrawableUtils {
    public static Drawable tintDrawable(@NonNull Drawable drawable, @ColorInt int color) {
        return tintListDrawable(drawable, ColorStateList.valueOf(color), PorterDuff.Mode.SRC_IN);
    }

    public static Drawable tintListDrawable(@NonNull Drawable drawable, @Nullable ColorStateList colorStateList, @NonNull PorterDuff.Mode mode) {
        // mutate gives this drawable its own state, so the tint doesn't reach other drawables
        // loaded from the same resource.
        Drawable mutate = drawable.mutate();
        mutate.setTintMode(mode);
        mutate.setTintList(colorStateList);
        return mutate;
    }
}
