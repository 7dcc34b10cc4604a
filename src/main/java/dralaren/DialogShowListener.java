/*
 * Forwards a dialog's show callback, with the shown DialogInterface, to the static show handler of
 * the dialog class chosen by type.
 */
package dralaren;

import android.content.DialogInterface;

import com.calverex.smart.widget.common.dialog.ThingCommonDialog;
import com.calverex.smart.widget.common.timepicker.ThingCommonTimePickerDialog;

public final class DialogShowListener implements DialogInterface.OnShowListener {
    // 0 for a ThingCommonTimePickerDialog, anything else for a ThingCommonDialog.
    public final int type;
    public final Object dialog;

    public DialogShowListener(Object dialog, int type) {
        this.type = type;
        this.dialog = dialog;
    }

    @Override // android.content.DialogInterface.OnShowListener
    public final void onShow(DialogInterface dialogInterface) {
        // The cast follows type, not the dialog's real class: passing a time-picker dialog with
        // type 1 fails with ClassCastException.
        switch (this.type) {
            case 0:
                ThingCommonTimePickerDialog.onShowDialog((ThingCommonTimePickerDialog) this.dialog, dialogInterface);
                return;
            default:
                ThingCommonDialog.onShowDialog((ThingCommonDialog) this.dialog, dialogInterface);
                return;
        }
    }
}
