/*
 * Wraps one view and an action code so a view operation can be posted as a Runnable. Code 0
 * updates input on the view, 1 resets it, and any other code shows the success layout on it.
 */
package com.calverex.smart.floatingx.util;

import android.view.View;

import com.calverex.smart.personal.setting.plug.cell.diyHome.plugin.DiyHomeDataPluginCell;

public final class ViewActionRunnable implements Runnable {
    public final int action;
    public final View view;

    public ViewActionRunnable(View view, int action) {
        this.action = action;
        this.view = view;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                FxInputHelper.updateInputOnView(this.view);
                return;
            case 1:
                FxInputHelper.resetInputOnView(this.view);
                return;
            default:
                DiyHomeDataPluginCell.showSuccessLayout(this.view);
                return;
        }
    }
}
