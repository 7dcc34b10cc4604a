/*
 * Null-tolerant helpers for a view's visibility and a text view's right-hand drawable; a null view
 * is ignored.
 */
package com.calverex.smart.utils;

import android.view.View;
import android.widget.TextView;

public class ViewUtils {

    public static void setViewVisible(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void setViewGone(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Resource id 0 stands for no drawable, so this also clears any left, top and bottom drawables
     * the view had.
     */
    public static void setTextViewDrawableRight(TextView view, int drawableRes) {
        if (view != null) {
            view.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableRes, 0);
        }
    }

    public static void setTextViewDrawableGone(TextView view) {
        if (view != null) {
            view.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }
}
