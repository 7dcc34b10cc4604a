/*
 * Shows a rounded button that opens the pro-mode payment flow through the whole-house service. The
 * cell registers on the SDK event bus in onCreate and unregisters in onDestroy. Each
 * DIYHomeModeEventModel it receives is stored and followed by a request to the container to
 * refresh the cell. Binding reads the stored model's paid flag to choose between pay and recharge
 * text. Because show() also needs a stored model, the button stays hidden until the first event
 * arrives.
 */
package com.calverex.smart.personal.setting.plug.cell.diyHome

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.home.adv.api.service.AbsWholeHouseService
import com.calverex.smart.personal.setting.plug.R
import com.calverex.smart.personal.setting.plug.cell.base.BaseArcherCell
import com.calverex.smart.personal.setting.plug.cell.diyHome.event.DIYHomeModeEventModel
import com.calverex.smart.personal.setting.plug.cell.diyHome.event.IDIYHomeModeEvent
import com.calverex.smart.personal.setting.plug.cell.diyHome.utils.DiyUtils
import com.calverex.smart.sdk.ThingSdk
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.thingpackconfig.PackConfig
import com.calverex.smart.uispec.list.plug.text.button.ButtonTextBean
import com.calverex.smart.uispecs.component.util.DisplayUtil

@ArcherCell(name = "personal_diyhome_pay_button", type = CellType.DEFAULT)
class PayProModeButtonCell :
    BaseArcherCell<DiyProModePayViewHolder>(),
    View.OnClickListener, IDIYHomeModeEvent {
    /**
     * Latest mode data from the event bus; it stays null until the first event, so show() returns
     * false before then.
     */
    private var model: DIYHomeModeEventModel? = null

    override fun onClick(v: View?) {
        // A click with no view or context does nothing, and the safe call skips navigation when no
        // service is resolved.
        val ctx = v?.context ?: return
        serviceOf(AbsWholeHouseService::class)?.goToPayProMode(ctx)
    }

    override fun onCreate(context: Context?) {
        super.onCreate(context)
        // Pairs with the unregister in onDestroy; without it the cell would keep receiving events
        // after it is destroyed.
        ThingSdk.getEventBus().register(this)
    }

    override fun onCreateViewHolder(parent: ViewGroup): DiyProModePayViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.diy_home_text_button,
            parent, false
        )
        return DiyProModePayViewHolder(view)
    }

    override fun onDestroy() {
        super.onDestroy()
        ThingSdk.getEventBus().unregister(this)
    }

    override fun onBindViewHolder(viewHolder: DiyProModePayViewHolder) {
        viewHolder.btn?.setOnClickListener(this)
        viewHolder.btn?.let {
            // Both gradient colours are ThingTheme.m1, so the fill is one flat colour with 8dp
            // corners converted to pixels.
            it.background = GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                intArrayOf(ThingTheme.m1, ThingTheme.m1)
            ).apply {
                cornerRadius = DisplayUtil.dp2px(viewHolder.btn?.context, 8f).toFloat()
            }
        }
        val buttonTextBean = ButtonTextBean()
        // A null model, a null diyMode or isPaid == false all give the pay text; only isPaid ==
        // true gives the recharge text.
        buttonTextBean.text = if (model?.diyMode?.isPaid != true) {
            viewHolder.btn?.context?.getString(R.string.home_diy_home_pay_pro_mode)
        } else {
            viewHolder.btn?.context?.getString(R.string.home_diy_home_recharge_pro_mode)
        }
        viewHolder.update(buttonTextBean)
    }

    // Shown only in DIY home mode "2" once mode data has arrived
    override suspend fun show(): Boolean {
        return DiyUtils.isOpenDiyHome() && PackConfig.staticValueString(
            "diyHomeMode",
            ""
        ) == "2" && model != null
    }

    /**
     * Replaces any earlier model and asks the container to refresh this cell, so the new paid
     * state and visibility are applied.
     */
    override fun onEventMainThread(model: DIYHomeModeEventModel) {
        this.model = model
        containerControl.updateCell(this)
    }

    override fun onResume() {
        super.onResume()
        // Refreshes on resume so the current model and config are applied again when the screen
        // comes back.
        containerControl.updateCell(this)
    }
}
