package com.calverex.smart.widget;

import android.content.Context;
import android.text.InputFilter;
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

    /** Limits the text to maxCount characters; 0 or less takes the limit away. */
    public void setMaxInputCount(int maxCount) {
        setFilters(maxCount > 0 ? new InputFilter[]{new InputFilter.LengthFilter(maxCount)} : new InputFilter[0]);
    }
}
