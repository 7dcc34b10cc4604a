/*
 * Shows a switch for split-window mode on tablets and foldables, stored as an int where 1 means on
 * and 2 means off. Any stored value other than 2 shows the switch as on. Toggling writes the new
 * value, may force the tablet UI style, and then relaunches the app after a delay so the new
 * layout takes effect. The row appears only on tablet or foldable devices whose split
 * configuration checks out.
 */
package com.calverex.smart.personal.setting.plug.cell

import android.widget.CompoundButton
import com.calverex.basic.fold.FoldDevicesUtils
import com.calverex.basic.pad.ThingPadUtil
import com.calverex.basic.split.ThingSplitController
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil
import com.calverex.smart.api.MicroContext
import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.personal.setting.plug.R
import com.calverex.smart.personal.setting.plug.cell.base.SwitchTextCell
import com.calverex.smart.theme.util.AppUtil
import com.calverex.smart.uispec.list.plug.text.switchbt.SwitchTextBean
import com.calverex.smart.uispec.list.plug.text.switchbt.SwitchTextViewHolder

@ArcherCell(name = "personal_setting_split_window", type = CellType.DEFAULT)
class SplitModeCell : SwitchTextCell(), CompoundButton.OnCheckedChangeListener {

    override fun onBindViewHolder(viewHolder: SwitchTextViewHolder) {
        val context = viewHolder.itemView.context
        val bean = SwitchTextBean().apply {
            text = context.getString(R.string.personal_setting_split_switch)
            // 2 marks the split window as switched off
            open = ThingSecurityPreferenceGlobalUtil.getInt("app_support_split_window") != 2
        }
        viewHolder.update(bean)
        viewHolder.updateSwitchListener(this)
    }

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Preferences are written before the relaunch is scheduled so the restarted app reads the
        // new values.
        ThingSecurityPreferenceGlobalUtil.set("app_support_split_window", if (isChecked) 1 else 2)
        // Only when enabling on a tablet that is not flagged as foldable is app_ui_style_pad
        // forced to true; turning the switch off never clears it.
        if (isChecked && !ThingSecurityPreferenceGlobalUtil.getBoolean("is_foldable_device") && ThingPadUtil.isPadDevice()) {
            ThingSecurityPreferenceGlobalUtil.set("app_ui_style_pad", true)
        }
        // Relaunches after 1000 ms, so every toggle, on or off, restarts the app.
        AppUtil.relaunchAppWithDelay(true, 1000L)
    }

    override suspend fun show(): Boolean {
        // A device that is neither tablet nor foldable never shows the row; otherwise visibility
        // depends on ThingSplitController.isSplitConfigOk for the application context.
        if (ThingPadUtil.isPadDevice() || FoldDevicesUtils.isFoldDevice()) {
            return ThingSplitController.isSplitConfigOk(MicroContext.getApplication())
        }
        return false
    }
}
