/*
 * Shows a "local cloud setting" row when the pack config enables it. Tapping the row opens a
 * mini-app URL that carries the current home id as a query parameter. The id is looked up from the
 * family service each time it is read.
 */
package com.calverex.smart.personal.setting.plug.cell

import android.content.Context

import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.personal.setting.plug.R
import com.calverex.smart.personal.setting.plug.cell.base.ClickableTextCell
import com.calverex.smart.thingpackconfig.PackConfig
import com.calverex.smart.uispec.list.plug.text.clickable.ClickableTextBean
import com.calverex.smart.uispec.list.plug.text.clickable.ClickableTextViewHolder

@ArcherCell(name = "personal_setting_local_cloud_setting", type = CellType.DEFAULT)
class LocalCloudSettingCell: ClickableTextCell() {

    /**
     * Defaults to false, so the row is hidden unless the pack config key is set.
     */
    override suspend fun show(): Boolean =
        PackConfig.getBoolean("is_support_local_cloud_setting", false)


    override fun onBindViewHolder(viewHolder: ClickableTextViewHolder) {
        val context: Context = viewHolder.itemView.context
        val clickableTextBean = ClickableTextBean()
        clickableTextBean.text =
            context.getString(R.string.light_scene_local_cloud_setting)

        viewHolder.update(clickableTextBean)
        viewHolder.itemView.setOnClickListener {
            // homeId is read inside the click lambda, so the URL uses the home that is current at
            // tap time, not at bind time.
            UrlRouter.execute(
                context,
                "ThingSmart://miniApp?url=godzilla://tycmsarurvbr4iwlfr?homeId=$homeId"
            )
        }
    }

    /**
     * A computed getter with no cache; it yields 0 when the family service is absent or returns no
     * current home id.
     */
    private val homeId: Long
        get() {
            val familyService = serviceOf(AbsFamilyService::class)
            return familyService?.getCurrentHomeId() ?: 0L
        }


}
