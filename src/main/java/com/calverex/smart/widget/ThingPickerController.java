/*
 * Gathers a wheel's labels, wrapping and change listener through chained setters and applies them
 * in build. Values run from 0 to the label count minus one, so the listener gets label indexes.
 */
package com.calverex.smart.widget;

/** Sets up a {@link ThingPicker}: its labels (positions 0 to n-1), wrapping and listener. */
public class ThingPickerController {
    private String[] displayedData = new String[0];
    private int showItemCount;
    private boolean wrapSelectorWheel;
    private ThingPicker.OnValueChangeListener listener;

    public static ThingPickerController getInstance() {
        return new ThingPickerController();
    }

    public ThingPickerController setDisplayedData(String[] data) {
        displayedData = data;
        return this;
    }

    /** How many rows the wheel shows; the platform wheel always shows three. */
    public ThingPickerController setShowItemCount(int count) {
        showItemCount = count;
        return this;
    }

    public ThingPickerController setWrapSelectorWheel(boolean wrap) {
        wrapSelectorWheel = wrap;
        return this;
    }

    public ThingPickerController setListener(ThingPicker.OnValueChangeListener listener) {
        this.listener = listener;
        return this;
    }

    public void build(ThingPicker picker) {
        if (picker == null) {
            return;
        }
        // Clearing the old labels first keeps the picker from reading a shorter old array with the
        // new range.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        // Three labels give the range 0 to 2; an empty array gives 0 to 0 with no labels, so the
        // wheel shows the bare number 0.
        picker.setMaxValue(Math.max(0, displayedData.length - 1));
        picker.setDisplayedValues(displayedData.length > 0 ? displayedData : null);
        picker.setWrapSelectorWheel(wrapSelectorWheel);
        picker.setOnValueChangedListener(listener);
    }
}
