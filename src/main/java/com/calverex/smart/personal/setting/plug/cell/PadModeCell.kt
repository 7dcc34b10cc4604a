/*
 * A switch row that toggles the pad-style UI, kept as a flag in secure global preferences under
 * IS_PAD_MODE. Pad devices always show the row. On other devices it shows only while the flag is
 * on, so after turning it off there the row is gone once the list is rebuilt. Every toggle stores
 * the new value and schedules an app relaunch.
 */
package com.calverex.smart.personal.setting.plug.cell

import android.widget.CompoundButton
import com.calverex.basic.pad.ThingPadUtil
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil
import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.personal.setting.plug.R
import com.calverex.smart.personal.setting.plug.cell.base.SwitchTextCell
import com.calverex.smart.theme.util.AppUtil
import com.calverex.smart.uispec.list.plug.text.switchbt.SwitchTextBean
import com.calverex.smart.uispec.list.plug.text.switchbt.SwitchTextViewHolder

@ArcherCell(name = "personal_setting_pad", type = CellType.DEFAULT)
class PadModeCell : SwitchTextCell(), CompoundButton.OnCheckedChangeListener {

    // Shown on pads, or elsewhere while pad mode is switched on
    override suspend fun show(): Boolean {
        return if (!ThingPadUtil.isPadDevice()) {
            ThingSecurityPreferenceGlobalUtil.getBoolean(IS_PAD_MODE)
        } else {
            true
        }
    }

    override fun onBindViewHolder(viewHolder: SwitchTextViewHolder) {
        val context = viewHolder.itemView.context
        val bean = SwitchTextBean()
        bean.text = context.getString(R.string.thing_setting_pad_switch)
        // The switch state is read from the stored flag on every bind rather than kept in the
        // cell.
        val isPadMode = ThingSecurityPreferenceGlobalUtil.getBoolean(IS_PAD_MODE)
        bean.isOpen = isPadMode
        viewHolder.update(bean)
        viewHolder.updateSwitchListener(this)
    }

    // Switching the UI style needs a relaunch of the app
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // The flag is written before the relaunch is scheduled, so the relaunched app reads the
        // new style. The relaunch waits 1000 ms.
        ThingSecurityPreferenceGlobalUtil.set(IS_PAD_MODE, isChecked)
        AppUtil.relaunchAppWithDelay(true, 1000L)
    }

    companion object {
        /**
         * Preference key holding the pad-style flag. It is read by show() and onBindViewHolder and
         * written by onCheckedChanged.
         */
        const val IS_PAD_MODE = "app_ui_style_pad"
    }
}
