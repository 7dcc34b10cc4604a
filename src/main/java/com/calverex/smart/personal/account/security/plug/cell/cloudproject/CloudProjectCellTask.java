/*
 * Packages a context, a string value and a mode so one of two cell actions can run later as a
 * Runnable. run passes the stored context and value unchanged to CloudProjectCell.performAction
 * when mode is 0, and to CloudProjectItemCell.performAction otherwise. All three fields are final,
 * so a task cannot change once built.
 */
package com.calverex.smart.personal.account.security.plug.cell.cloudproject;

import android.content.Context;

public final class CloudProjectCellTask implements Runnable {
    public final int mode;
    public final Context context;
    public final String value;

    public CloudProjectCellTask(Context context, String value, int mode) {
        this.mode = mode;
        this.context = context;
        this.value = value;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // mode 0 runs the cloud project cell action, any other mode the item cell action
        switch (this.mode) {
            case 0:
                CloudProjectCell.performAction(this.context, this.value);
                return;
            default:
                CloudProjectItemCell.performAction(this.context, this.value);
                return;
        }
    }
}
