/*
 * Shows a row for Zigbee distributed scenes when the pack config flag
 * is_support_distributed_scene_zigbee is set; without it the row stays hidden. Tapping the row
 * opens a mini-app page. The link carries the room id stored in secure preferences under
 * light_scene_switch_roomId and a fixed sceneType of 7.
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

@ArcherCell(
    name = "personal_setting_distributed_scene_zigbee",
    type = CellType.DEFAULT
)
class ZigbeeDistributedSceneCell : ClickableTextCell() {

    override fun onBindViewHolder(viewHolder: ClickableTextViewHolder) {
        val context = viewHolder.itemView.context
        val bean = ClickableTextBean()
        bean.text = context.getString(R.string.light_scene_type_distributed_zigbee_my)
        viewHolder.update(bean)
        // The room id is read from preferences on each tap rather than at bind time, so the latest
        // stored value is used.
        viewHolder.itemView.setOnClickListener {
            // 跳转到zigbee开关分布式场景二级页面
            UrlRouter.execute(
                context,
                "ThingSmart://miniApp?url=godzilla://ty7gqqbwrp7dhzjht2?roomId=${
                    ThingSecurityPreferenceGlobalUtil.getInt("light_scene_switch_roomId")
                }&sceneType=7"
            )
        }
    }

    override suspend fun show(): Boolean {
        return PackConfig.getBoolean("is_support_distributed_scene_zigbee", false)
    }

}
