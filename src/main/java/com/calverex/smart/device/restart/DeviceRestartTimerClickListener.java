/*
 * A click listener for the timer setting screen: type 0 calls the remark handler and every other
 * value calls the timer switch row handler. Both are static methods that receive the activity and
 * the clicked view.
 */
package com.calverex.smart.device.restart;

import android.view.View;

public final class DeviceRestartTimerClickListener implements View.OnClickListener {
    // Selects which click handler of the activity is invoked.
    public final int type;
    public final DeviceRestartTimerSettingActivity activity;

    public DeviceRestartTimerClickListener(DeviceRestartTimerSettingActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                DeviceRestartTimerSettingActivity.onRemarkClick(activity, view);
                return;
            default:
                DeviceRestartTimerSettingActivity.onTimerSwitchRowClick(activity, view);
                return;
        }
    }
}
