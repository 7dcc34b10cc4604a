package com.calverex.smart.uispecs.component;

import android.content.Context;
import android.util.AttributeSet;

/** The platform number picker, whose values are chosen by scrolling only when input is disabled. */
public class NumberPicker extends android.widget.NumberPicker {
    public NumberPicker(Context context) {
        super(context);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** No keyboard entry: the value is chosen by scrolling. */
    public void disableInput() {
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }
}
