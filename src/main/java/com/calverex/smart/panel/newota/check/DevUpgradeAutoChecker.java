/*
 * Fetches the device's firmware list through the OTA use case's logic plugin and maps it to a
 * check status with OTACheckUtils. When the caller passes a result callback, that callback
 * receives every outcome and no dialog appears. Without a callback, only a READY status leads to a
 * dialog, and errors are dropped. The dialog is kept in a field so that onDestroy can dismiss it.
 */
package com.calverex.smart.panel.newota.check;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.calverex.smart.android.device.bean.UpgradeInfoBean;
import com.calverex.smart.ota.ui.kit.R;
import com.calverex.smart.panel.newota.utils.OTACheckUtils;
import com.calverex.smart.panel.ota.OtaUseCaseManager;
import com.calverex.smart.panel.ota.api.IOTACheckResult;
import com.calverex.smart.panel.ota.enums.OTACheckStatusEnum;
import com.calverex.smart.panel.ota.utils.OtaEntranceUtils;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;

import java.util.List;

/**
 * The firmware check of a device upgraded over the cloud, when its panel opens: with a callback the
 * caller gets the list and its status; without one a new version is offered in a dialog whose
 * confirm opens the firmware upgrade page.
 */
public class DevUpgradeAutoChecker implements IOtaChecker {
    /**
     * Holds the last dialog shown, which onDestroy dismisses if it is still showing.
     */
    private Dialog mDialog;

    @Override
    public void autoCheck(Context context, String devId, IOTACheckResult result, boolean isNightTheme) {
        OtaUseCaseManager.getInstance().getOtaUseCase().obtainOtaLogicPlugin(devId).getFirmwareList(new IThingDataCallback<List<UpgradeInfoBean>>() {
            @Override
            public void onSuccess(List<UpgradeInfoBean> list) {
                OTACheckStatusEnum status = OTACheckUtils.getOTACheck(list);
                // A callback takes precedence and receives the list and status even when they are
                // READY. The dialog and a callback therefore never both act on the same check.
                if (result != null) {
                    result.onSuccess(list, status);
                } else if (status == OTACheckStatusEnum.READY) {
                    offerUpgrade(context, devId, list, isNightTheme);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // Without a callback, a failed fetch ends silently.
                if (result != null) {
                    result.onError(errorCode, errorMessage);
                }
            }
        });
    }

    private void offerUpgrade(Context context, String devId, List<UpgradeInfoBean> list, boolean isNight) {
        // No dialog is shown for an activity that is already finishing.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        // Starts from the first entry. list.get(0) needs a non-empty list and throws
        // IndexOutOfBoundsException on an empty one.
        UpgradeInfoBean newest = list.get(0);
        for (UpgradeInfoBean bean : list) {
            // The first entry with upgrade status 1 replaces the default. For example, statuses
            // [0, 1, 1] pick the second entry, and a list with no 1 keeps the first entry.
            if (bean.getUpgradeStatus() == 1) {
                newest = bean;
                break;
            }
        }
        // The title joins the new-version string, ": V" and the version, so version 1.2.0 gives
        // "...: V1.2.0". The message is that firmware's description.
        mDialog = FamilyDialogUtils.showConfirmAndCancelDialog(context,
                context.getString(R.string.ota_has_new_version) + ": V" + newest.getVersion(), newest.getDesc(),
                context.getString(R.string.ota_upgrade), context.getString(R.string.cancel),
                new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object data) {
                        // Confirm opens the OTA details page for the same device, passing the
                        // night-theme flag from the check.
                        OtaEntranceUtils.navigateToOtaDetails(context, devId, isNight);
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object data) {
                        return true;
                    }
                });
    }

    @Override
    public void onDestroy() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        // The field is cleared whether or not the dialog was showing, so a second onDestroy does
        // nothing.
        mDialog = null;
    }
}
