/*
 * Lists the pro-mode rights carried by DIYHomeModeEventModel events. The cell is visible only when
 * DIY home is open, the pack config value diyHomeMode equals "2", and the rights list is
 * non-empty. It registers on the event bus in onCreate and unregisters in onDestroy. Each event
 * replaces the model and asks the container to refresh the cell.
 */
package com.calverex.smart.personal.setting.plug.cell.diyHome

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.personal.setting.plug.R
import com.calverex.smart.personal.setting.plug.cell.base.BaseArcherCell
import com.calverex.smart.personal.setting.plug.cell.diyHome.event.DIYHomeModeEventModel
import com.calverex.smart.personal.setting.plug.cell.diyHome.event.IDIYHomeModeEvent
import com.calverex.smart.personal.setting.plug.cell.diyHome.utils.DiyUtils
import com.calverex.smart.sdk.ThingSdk
import com.calverex.smart.thingpackconfig.PackConfig
import java.util.Objects

@ArcherCell(name = "personal_diyhome_pro_goods", type = CellType.DEFAULT)
class DiyHomeProModeGoodsCell : BaseArcherCell<DiyHomeProModeGoodsViewHolder>(), IDIYHomeModeEvent {

    private var model: DIYHomeModeEventModel? = null

    override fun onCreateViewHolder(parent: ViewGroup): DiyHomeProModeGoodsViewHolder {

        // Inflates without attaching to the parent, leaving attachment to the list.
        return DiyHomeProModeGoodsViewHolder(Objects.requireNonNull<View>(
            LayoutInflater.from(parent.context).inflate(
                R.layout.personal_diy_home_progoods_item,
                parent,
                false
            )
        ))
    }

    override fun onBindViewHolder(viewHolder: DiyHomeProModeGoodsViewHolder) {
        // Binds a copy of the rights list; with no event yet or a null list, the holder is left
        // unchanged.
        model?.proRightList?.let {
            viewHolder.update(ArrayList(it))
        }
    }

    override suspend fun show(): Boolean {
        // A missing config key defaults to "", which fails the check; a null model or list also
        // yields false.
        return DiyUtils.isOpenDiyHome() && PackConfig.staticValueString("diyHomeMode", "") == "2"
                && model?.proRightList?.isNotEmpty() ?: false
    }

    override fun onCreate(context: Context?) {
        super.onCreate(context)
        ThingSdk.getEventBus().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        ThingSdk.getEventBus().unregister(this)
    }

    override fun onEventMainThread(model: DIYHomeModeEventModel) {
        // Unlike the switch cell, every event is applied immediately, with no dialog guard.
        this.model = model
        containerControl.updateCell(this)
    }
}
