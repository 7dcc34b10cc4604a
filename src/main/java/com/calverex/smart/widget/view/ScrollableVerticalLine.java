package com.calverex.smart.widget.view;

import android.content.Context;

/** The indicator line beside a vertical tab strip: a rounded bar from top to bottom, at the view's end. */
public class ScrollableVerticalLine extends ScrollableLine {

    public ScrollableVerticalLine(Context context) {
        super(context);
    }

    @Override
    protected void place(float top, float bottom) {
        line.set(getWidth() - thickness, top, getWidth(), bottom);
    }
}
