/*
 * A click listener that forwards a view click to one of two static handlers on
 * DeviceRestartActivity, chosen by the type fixed at construction.
 */
package com.calverex.smart.device.restart;

import android.view.View;

public final class DeviceRestartClickListener implements View.OnClickListener {
    // Selects which click handler of the activity is invoked.
    public final int type;
    public final DeviceRestartActivity activity;

    public DeviceRestartClickListener(DeviceRestartActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                DeviceRestartActivity.onImmediatelyRestartClick(activity, view);
                return;
            // Any type other than 0, not only 1, selects the timer restart handler.
            default:
                DeviceRestartActivity.onTimerRestartClick(activity, view);
                return;
        }
    }
}
