/*
 * One listener class serves switch toggles on several unrelated screens. The int type chosen at
 * construction decides which static handler receives the button and its new checked state. The
 * target is stored as a plain Object and is cast to the matching class only when an event arrives.
 * A wrong pairing of target and type therefore surfaces as a ClassCastException at the first
 * toggle, not at construction.
 */
package com.calverex.smart.device.restart;

import android.content.Context;
import android.widget.CompoundButton;

import com.calverex.smart.ota.ui.kit.view.details.FirmwareUpgradeDetailsActivity;
import com.calverex.smart.panel.common.policyAuthorize.PolicyAuthorizeDialog;
import com.calverex.smart.personal.about.cell.OpenThreadStackDumpCell;
import com.calverex.smart.personal.setting.dark.plug.SwitchMultiTextUIDelegate;
import com.calverex.smart.timer.ui.activity.TimerSettingActivity;

public final class DeviceRestartCheckedListener implements CompoundButton.OnCheckedChangeListener {
    // Selects which target type receives the checked-change event.
    public final int type;
    /**
     * This must be an instance of the class matched to type; for any type outside 0 to 4 it must
     * be a Context.
     */
    public final Object target;

    public DeviceRestartCheckedListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        switch (type) {
            case 0:
                DeviceRestartTimerSettingActivity.onTimerSwitchCheckedChanged((DeviceRestartTimerSettingActivity) target, compoundButton, z);
                return;
            case 1:
                FirmwareUpgradeDetailsActivity.handleCheckedChange((FirmwareUpgradeDetailsActivity) target, compoundButton, z);
                return;
            case 2:
                PolicyAuthorizeDialog.handleCheckedChange((PolicyAuthorizeDialog) target, compoundButton, z);
                return;
            case 3:
                SwitchMultiTextUIDelegate.handleCheckedChange((SwitchMultiTextUIDelegate) target, compoundButton, z);
                return;
            case 4:
                TimerSettingActivity.handleCheckedChange((TimerSettingActivity) target, compoundButton, z);
                return;
            // This catches every other value, including negatives; for example, type 7 routes to
            // OpenThreadStackDumpCell.
            default:
                OpenThreadStackDumpCell.handleCheckedChange((Context) target, compoundButton, z);
                return;
        }
    }
}
