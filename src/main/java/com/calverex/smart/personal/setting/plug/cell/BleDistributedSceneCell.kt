/*
 * Shows a row for Bluetooth distributed scenes when the pack config allows it. Tapping reads a
 * stored room id and opens a mini app URL through UrlRouter with that id appended.
 */
package com.calverex.smart.personal.setting.plug.cell

import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.personal.setting.plug.R
import com.calverex.smart.personal.setting.plug.cell.base.ClickableTextCell
import com.calverex.smart.thingpackconfig.PackConfig
import com.calverex.smart.uispec.list.plug.text.clickable.ClickableTextBean
import com.calverex.smart.uispec.list.plug.text.clickable.ClickableTextViewHolder

/**
 * Cell for ble distributed scene  item
 *
 */
@ArcherCell(name = "personal_setting_distributed_scene_ble", type = CellType.DEFAULT)
class BleDistributedSceneCell : ClickableTextCell() {

    override fun onBindViewHolder(viewHolder: ClickableTextViewHolder) {
        val context = viewHolder.itemView.context
        val bean = ClickableTextBean().apply {
            text = context.getString(R.string.light_scene_type_distributed_bluetooth_my)
        }
        viewHolder.update(bean)
        viewHolder.itemView.setOnClickListener {
            // Read from secure global preferences at tap time, so the latest stored value is used,
            // not the one present when the row was bound.
            val homeId: Int = ThingSecurityPreferenceGlobalUtil.getInt(
                "light_scene_switch_roomId"
            );
            // The id is appended as the final roomId query value by plain string concatenation.
            UrlRouter.execute(
                context,
                "ThingSmart://miniApp?url=godzilla://ty7gqqbwrp7dhzjht2?roomId=" + homeId
            )

        }
    }

    override suspend fun show(): Boolean {
       // The row stays hidden when the flag is missing.
       return  PackConfig.getBoolean("is_support_distributed_scene", false);
    }

}
