/*
 * Shows a switch row that turns home device discovery on or off, with a subtitle describing the
 * scan. The stored preference records the closed state, so the switch always shows the negation of
 * the stored flag and the listener stores the negation of the new switch state. The row appears
 * only when PersonalCore reports that home device discovery is open.
 */
package com.calverex.smart.personal.setting.plug.cell

import android.widget.CompoundButton
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil
import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.personal.core.PersonalCore
import com.calverex.smart.personal.setting.plug.R
import com.calverex.smart.personal.setting.plug.cell.base.SwitchSubTitleTextBean
import com.calverex.smart.personal.setting.plug.cell.base.SwitchSubTitleTextCell
import com.calverex.smart.personal.setting.plug.cell.base.SwitchSubTitleTextViewHolder

@ArcherCell(name = "personal_setting_scan", type = CellType.DEFAULT)
class ScanCell : SwitchSubTitleTextCell(), CompoundButton.OnCheckedChangeListener {

    override fun onBindViewHolder(viewHolder: SwitchSubTitleTextViewHolder) {
        val context = viewHolder.itemView.context
        val bean = SwitchSubTitleTextBean()
        bean.text = context.getString(R.string.thing_open_home_device_discover)
        bean.subTitle = context.getString(R.string.thing_scan_device_desc)
        // Inverted because the key stores "closed": a stored true shows the switch off.
        bean.isOpen = !ThingSecurityPreferenceGlobalUtil.getBoolean(DEVICE_SCAN_CLOSE_STATE)
        viewHolder.update(bean)
        viewHolder.updateSwitchListener(this)
    }

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Turning the switch on stores false under DEVICE_SCAN_CLOSE_STATE; turning it off stores
        // true.
        ThingSecurityPreferenceGlobalUtil.set(DEVICE_SCAN_CLOSE_STATE, !isChecked)
    }

    /**
     * Each resume hands this cell to containerControl.updateCell, giving the row a chance to be
     * refreshed from the stored flag after returning to the page.
     */
    override fun onResume() {
        super.onResume()
        containerControl.updateCell(this)
    }

    override suspend fun show(): Boolean = PersonalCore.isOpenHomeDeviceDiscover()

    companion object {
        const val DEVICE_SCAN_CLOSE_STATE = "home_device_discover_close"
    }
}
