package com.calverex.smart.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The kit's button: a kit label (border, corners, fill, theme id) that is clickable. */
public class ThingButton extends ThingTextView {
    public ThingButton(Context context) {
        this(context, null);
    }

    public ThingButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThingButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
    }
}
