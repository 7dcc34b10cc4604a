package com.calverex.smart.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/** The kit's wheel picker: a number picker over labels (see {@link ThingPickerController}). */
public class ThingPicker extends NumberPicker {

    public interface OnValueChangeListener {
        void onValueChange(ThingPicker picker, int oldVal, int newVal);
    }

    private String thingThemeID;
    private int showItemCount = 3;

    public ThingPicker(Context context) {
        super(context);
    }

    public ThingPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThingPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        super.setOnValueChangedListener(listener == null ? null
                : (picker, oldVal, newVal) -> listener.onValueChange(this, oldVal, newVal));
    }

    public void setThingThemeID(String thingThemeID) {
        this.thingThemeID = thingThemeID;
    }

    public String getThingThemeID() {
        return thingThemeID;
    }

    /** Shows or hides the lines around the picked row. */
    public void setSelectLine(boolean selectLine) {
        setSelectionDividerHeight(selectLine ? Math.round(getResources().getDisplayMetrics().density) : 0);
    }

    /** How many rows the wheel is to show; the platform wheel always shows three. */
    public void setShowItemCount(int showItemCount) {
        this.showItemCount = showItemCount;
    }
}
