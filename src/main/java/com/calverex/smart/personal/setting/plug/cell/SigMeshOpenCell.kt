/*
 * Shows a switch for enabling SIG mesh lights without a gateway, visible only when the pack
 * configuration supports local mesh. The switch's shown state comes from the
 * "is_support_local_mesh" preference, but toggling it only posts a LightSigMeshEventModel on the
 * SDK event bus; this cell never writes the preference itself.
 */
package com.calverex.smart.personal.setting.plug.cell

import android.widget.CompoundButton
import com.calverex.smart.android.base.utils.PreferencesUtil
import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.personal.setting.plug.R
import com.calverex.smart.personal.setting.plug.cell.base.SwitchTextCell
import com.calverex.smart.personal_menu_config_api.event.LightSigMeshEventModel
import com.calverex.smart.sdk.ThingSdk
import com.calverex.smart.thingpackconfig.PackConfig
import com.calverex.smart.uispec.list.plug.text.switchbt.SwitchTextBean
import com.calverex.smart.uispec.list.plug.text.switchbt.SwitchTextViewHolder

@ArcherCell(name = "personal_setting_sig_mesh_open", type = CellType.DEFAULT)
class SigMeshOpenCell : SwitchTextCell(), CompoundButton.OnCheckedChangeListener {

    override fun onBindViewHolder(viewHolder: SwitchTextViewHolder) {
        val context = viewHolder.itemView.context
        val bean = SwitchTextBean()
        bean.text = context.getString(R.string.light_sigmesh_no_gateway_open)
        // Reads the PreferencesUtil value, which defaults to false when unset.
        bean.open = open
        viewHolder.update(bean)
        viewHolder.updateSwitchListener(this)
    }

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // The new state is carried in the event; the preference read by open changes only if
        // something handling the event stores it.
        ThingSdk.getEventBus().post(LightSigMeshEventModel(isChecked))
    }

    /**
     * Uses PackConfig, a separate source from the PreferencesUtil value bound to the switch, even
     * though the key name is the same.
     */
    override suspend fun show(): Boolean {
        return PackConfig.getBoolean("is_support_local_mesh", false)
    }

    private val open: Boolean
        get() = PreferencesUtil.getBoolean("is_support_local_mesh", false)
}
