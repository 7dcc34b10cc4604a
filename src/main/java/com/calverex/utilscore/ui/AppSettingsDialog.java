/*
 * Builds, through Builder, a dialog that back and outside touches cannot dismiss, showing the
 * rationale text and two buttons. The positive button opens this app's details page in the system
 * settings for a result. The negative button only closes the dialog. Without a RationaleBean, the
 * default one is used.
 */
package com.calverex.utilscore.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.calverex.utilscore.bean.RationaleBean;
import com.calverex.utilscore.thingpermission.R;

/** Asks the user to grant a permission in the app's settings page, and opens it on OK. */
public class AppSettingsDialog {
    /**
     * The activity's onActivityResult receives this request code when the user returns from the
     * settings page.
     */
    public static final int REQUEST_CODE = 7534;
    private final AlertDialog dialog;

    private AppSettingsDialog(Activity activity, RationaleBean rationale) {
        RationaleBean bean = rationale != null ? rationale : new RationaleBean(activity);
        // A theme of 0 or below leaves the activity's default dialog theme in place.
        AlertDialog.Builder builder = bean.getmTheme() > 0 ? new AlertDialog.Builder(activity, bean.getmTheme())
                : new AlertDialog.Builder(activity);
        dialog = builder.setCancelable(false)
                .setTitle(R.string.title_settings_dialog)
                .setMessage(bean.getRationaleText())
                .setPositiveButton(bean.getmPositiveButtonText(), (d, which) -> activity.startActivityForResult(
                        new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                .setData(Uri.fromParts("package", activity.getPackageName(), null)), REQUEST_CODE))
                .setNegativeButton(bean.getmNegativeButtonText(), null)
                .create();
    }

    public void show() {
        dialog.show();
    }

    public static class Builder {
        private final Activity activity;
        private RationaleBean rationale;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setRationaleBean(RationaleBean rationale) {
            this.rationale = rationale;
            return this;
        }

        public AppSettingsDialog build() {
            return new AppSettingsDialog(activity, rationale);
        }
    }
}
