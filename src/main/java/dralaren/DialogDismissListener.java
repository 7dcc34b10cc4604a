/*
 * Forwards a dialog's dismiss callback to the static handler of one of two dialog classes, passing
 * the stored dialog and the dismissed DialogInterface.
 */
package dralaren;

import android.content.DialogInterface;

import com.calverex.smart.widget.common.dialog.ThingCommonDialog;
import com.calverex.smart.widget.common.timepicker.ThingCommonTimePickerDialog;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    // 0 for a ThingCommonTimePickerDialog, anything else for a ThingCommonDialog.
    public final int type;
    public final Object dialog;

    public DialogDismissListener(Object dialog, int type) {
        this.type = type;
        this.dialog = dialog;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        // The stored dialog is cast to the class picked by type, so a type that does not match its
        // class throws ClassCastException; for example, type 2 treats it as a ThingCommonDialog.
        switch (this.type) {
            case 0:
                ThingCommonTimePickerDialog.onDismissDialog((ThingCommonTimePickerDialog) this.dialog, dialogInterface);
                return;
            default:
                ThingCommonDialog.onDismissDialog((ThingCommonDialog) this.dialog, dialogInterface);
                return;
        }
    }
}
