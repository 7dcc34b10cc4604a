/*
 * Shows a loading tip in a ProgressDialog. setTips stores the text. Each show closes any dialog it
 * opened before, then opens a new one that back cannot cancel. dismiss closes it and drops the
 * reference.
 */
package com.calverex.smart.widget.loading;

import android.app.ProgressDialog;
import android.content.Context;

import com.calverex.smart.widget.loading.api.IThingLoadingToastController;

/** The loading toast: a progress dialog with the tip, if any. */
public class ThingLoadingToastController implements IThingLoadingToastController {
    /**
     * Read only when show runs, so setting it later does not change a dialog already on screen.
     */
    private String tips;
    private ProgressDialog dialog;

    public static IThingLoadingToastController newBuilder() {
        return new ThingLoadingToastController();
    }

    @Override
    public IThingLoadingToastController setTips(String tips) {
        this.tips = tips;
        return this;
    }

    @Override
    public IThingLoadingToastController show(Context context) {
        // Closes the earlier dialog first, so repeated show calls do not stack dialogs.
        dismiss();
        dialog = new ProgressDialog(context);
        dialog.setMessage(tips);
        dialog.setCancelable(false);
        dialog.show();
        return this;
    }

    @Override
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so the next show always builds a fresh
        // one.
        dialog = null;
    }
}
