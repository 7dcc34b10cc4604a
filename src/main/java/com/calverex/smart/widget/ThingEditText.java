package com.calverex.smart.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/** The kit's text field. */
public class ThingEditText extends AppCompatEditText {
    private boolean singleOmit;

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

    /** With single omit on, the field keeps to one line and ends in "..." while it has no focus. */
    public void setSingleOmit(boolean singleOmit) {
        this.singleOmit = singleOmit;
        if (singleOmit) {
            setSingleLine(true);
        }
        setSingleOmitText(isFocused());
    }

    /** Shows the whole line while focused, else cuts it with "..." (only with single omit on). */
    public void setSingleOmitText(boolean focused) {
        if (singleOmit) {
            setEllipsize(focused ? null : TextUtils.TruncateAt.END);
        }
    }
}
