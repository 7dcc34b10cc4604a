/*
 * Shows a switch row for the app's sound setting backed by the "setting_voice_state" preference.
 * Binding reads the stored value, and toggling reports an analytics event before saving the new
 * state, so the list and the listener share only that preference key.
 */
package com.calverex.smart.personal.setting.plug.cell

import android.widget.CompoundButton
import com.calverex.smart.android.base.utils.PreferencesUtil
import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.personal.setting.plug.R
import com.calverex.smart.personal.setting.plug.cell.base.SwitchTextCell
import com.calverex.smart.uispec.list.plug.text.switchbt.SwitchTextBean
import com.calverex.smart.uispec.list.plug.text.switchbt.SwitchTextViewHolder
import com.calverex.stencil.utils.UmengHelper

@ArcherCell(name = "personal_setting_sound", type = CellType.DEFAULT)
class SoundCell : SwitchTextCell(), CompoundButton.OnCheckedChangeListener {

    override fun onBindViewHolder(viewHolder: SwitchTextViewHolder) {
        val context = viewHolder.itemView.context
        val bean = SwitchTextBean()
        bean.text = context.getString(R.string.setting_voice)
        // Defaults to false, so sound shows as off until the user has turned it on once.
        val isOpen = PreferencesUtil.getBoolean("setting_voice_state", false)
        bean.open = isOpen
        viewHolder.update(bean)
        viewHolder.updateSwitchListener(this)
    }

    /**
     * Turning the switch on sends "setting_voice" with voice=1 and then stores true; turning it
     * off sends voice=0 and stores false. The event goes out before the preference is written.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        val map = HashMap<String, String>()
        map["voice"] = if (isChecked) "1" else "0"
        UmengHelper.event(buttonView.context, "setting_voice", map)
        PreferencesUtil.set("setting_voice_state", isChecked)
    }
}
