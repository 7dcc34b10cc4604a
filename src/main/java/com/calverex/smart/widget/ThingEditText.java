package com.calverex.smart.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/** The kit's text field. */
public class ThingEditText extends AppCompatEditText {
    public ThingEditText(Context context) {
        super(context);
    }

    public ThingEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThingEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
