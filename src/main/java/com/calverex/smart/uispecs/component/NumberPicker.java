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

    /** The listener of this picker: it is handed this picker, not the platform's. */
    public interface OnValueChangeListener {
        void onValueChange(NumberPicker picker, int oldVal, int newVal);
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        super.setOnValueChangedListener(listener == null ? null
                : (android.widget.NumberPicker.OnValueChangeListener) (picker, oldVal, newVal) -> listener.onValueChange(this, oldVal, newVal));
    }

    /** Shows or hides the text field in the middle of the wheel (View.VISIBLE, GONE, ...). */
    public void setInputTextVisible(int visibility) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof android.widget.EditText) {
                getChildAt(i).setVisibility(visibility);
            }
        }
    }

    /** No keyboard entry: the value is chosen by scrolling. */
    public void disableInput() {
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }
}
