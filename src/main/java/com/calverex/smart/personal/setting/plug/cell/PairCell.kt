/*
 * A switch row for automatic device pairing, backed by the "default_active_device" preference.
 * Each toggle is written to that preference at once. Each bind reads it again, and onResume asks
 * the container to update the cell so the switch follows the stored value.
 */
package com.calverex.smart.personal.setting.plug.cell

import android.widget.CompoundButton
import com.calverex.smart.android.base.utils.PreferencesUtil
import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.personal.setting.plug.R
import com.calverex.smart.personal.setting.plug.cell.base.SwitchSubTitleTextBean
import com.calverex.smart.personal.setting.plug.cell.base.SwitchSubTitleTextCell
import com.calverex.smart.personal.setting.plug.cell.base.SwitchSubTitleTextViewHolder

@ArcherCell(name = "personal_setting_pair", type = CellType.DEFAULT)
class PairCell : SwitchSubTitleTextCell(), CompoundButton.OnCheckedChangeListener {

    override fun onBindViewHolder(viewHolder: SwitchSubTitleTextViewHolder) {
        val context = viewHolder.itemView.context
        val bean = SwitchSubTitleTextBean()
        bean.text = context.getString(R.string.thing_auto_pairing_device)
        bean.subTitle = context.getString(R.string.thing_auto_pair_desc)
        // A preference that was never set reads as true, so auto-pairing starts switched on.
        val isAutoPair = PreferencesUtil.getBoolean("default_active_device", true)
        bean.isOpen = isAutoPair
        viewHolder.update(bean)
        viewHolder.updateSwitchListener(this)
    }

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Each change is stored straight away; nothing else happens on toggle.
        PreferencesUtil.set("default_active_device", isChecked)
    }

    // Refresh the switch state when the page comes back
    override fun onResume() {
        super.onResume()
        containerControl.updateCell(this)
    }

    companion object {
        /**
         * Holds the same key string that is written inline in onBindViewHolder and
         * onCheckedChanged.
         */
        const val DEVICE_DEFAULT_ACTIVE_DEVICE = "default_active_device"
    }
}
