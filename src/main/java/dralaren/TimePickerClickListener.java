/*
 * Routes a button click in a time-picker dialog to its confirm or cancel handler, passing the
 * dialog and the clicked view.
 */
package dralaren;

import android.view.View;

import com.calverex.smart.widget.common.timepicker.ThingCommonTimePickerDialog;

public final class TimePickerClickListener implements View.OnClickListener {
    // Selects which button handler receives the click.
    public final int type;
    public final ThingCommonTimePickerDialog dialog;

    public TimePickerClickListener(ThingCommonTimePickerDialog thingCommonTimePickerDialog, int type) {
        this.type = type;
        this.dialog = thingCommonTimePickerDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (type) {
            // Only 0 confirms; 1, -1 or any other value cancels, so a wrong type turns confirm
            // into cancel without any error.
            case 0:
                ThingCommonTimePickerDialog.onConfirmButtonClicked(this.dialog, view);
                return;
            default:
                ThingCommonTimePickerDialog.onCancelButtonClicked(this.dialog, view);
                return;
        }
    }
}
