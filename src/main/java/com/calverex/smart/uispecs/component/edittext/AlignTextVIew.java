package com.calverex.smart.uispecs.component.edittext;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/** A text view whose text sits on the left or in the middle. */
public class AlignTextVIew extends TextView {

    public AlignTextVIew(Context context) {
        super(context);
    }

    public AlignTextVIew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsOnLeft(boolean isOnLeft) {
        setGravity(isOnLeft ? Gravity.START : Gravity.CENTER_HORIZONTAL);
    }
}
