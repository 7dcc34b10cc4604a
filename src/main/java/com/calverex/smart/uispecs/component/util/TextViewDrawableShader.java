package com.calverex.smart.uispecs.component.util;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

/** Puts compound drawables (left, top, right, bottom) on a text view, tinted with one colour list. */
public class TextViewDrawableShader {

    public static void setDrawable(TextView textView, Drawable[] drawables, ColorStateList tint) {
        if (textView == null || drawables == null) {
            return;
        }
        Drawable[] tinted = new Drawable[4];
        for (int i = 0; i < 4 && i < drawables.length; i++) {
            if (drawables[i] != null) {
                tinted[i] = drawables[i].mutate();
                tinted[i].setTintList(tint);
            }
        }
        textView.setCompoundDrawablesWithIntrinsicBounds(tinted[0], tinted[1], tinted[2], tinted[3]);
    }
}
