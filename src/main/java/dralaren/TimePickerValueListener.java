/*
 * Routes a picker value change to the hour, minute or AM/PM handler of a time picker, passing the
 * changed picker with its old and new values unchanged.
 */
package dralaren;

import com.calverex.smart.widget.ThingPicker;
import com.calverex.smart.widget.common.timepicker.ThingCommonTimePicker;

public final class TimePickerValueListener implements ThingPicker.OnValueChangeListener {
    // Selects which picker handler receives the callback.
    public final int type;
    public final ThingCommonTimePicker picker;

    public TimePickerValueListener(ThingCommonTimePicker thingCommonTimePicker, int type) {
        this.type = type;
        this.picker = thingCommonTimePicker;
    }

    @Override // com.calverex.smart.widget.ThingPicker.OnValueChangeListener
    public final void onValueChange(ThingPicker thingPicker, int oldValue, int newValue) {
        // 0 picks the hour handler and 1 the minute handler; 2 and every other value reach the
        // AM/PM handler, so one class serves all three pickers.
        switch (type) {
            case 0:
                ThingCommonTimePicker.onHourSelected(this.picker, thingPicker, oldValue, newValue);
                return;
            case 1:
                ThingCommonTimePicker.onMinuteSelected(this.picker, thingPicker, oldValue, newValue);
                return;
            default:
                ThingCommonTimePicker.onAmPmSelected(this.picker, thingPicker, oldValue, newValue);
                return;
        }
    }
}
