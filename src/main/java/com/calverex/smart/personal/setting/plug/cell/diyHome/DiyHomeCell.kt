/*
 * Shows a clickable settings row that opens DiyHomeModeActivity, only when PersonalCore reports
 * DIY home support. Its new-item marker follows PersonalCore's red-dot state: binding copies the
 * flag into the row, and a click marks it read, asks containerControl to update this cell,
 * launches the screen and notifies the personal red-dot service.
 */
package com.calverex.smart.personal.setting.plug.cell.diyHome

import android.content.Intent
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.personal.center.plug.api.IPersonalRedDotService
import com.calverex.smart.personal.core.PersonalCore
import com.calverex.smart.personal.setting.plug.R
import com.calverex.smart.personal.setting.plug.activity.DiyHomeModeActivity
import com.calverex.smart.personal.setting.plug.cell.base.ClickableTextCell
import com.calverex.smart.uispec.list.plug.text.clickable.ClickableTextBean
import com.calverex.smart.uispec.list.plug.text.clickable.ClickableTextViewHolder

@ArcherCell(name = "personal_setting_diyhome_switch", type = CellType.DEFAULT)
class DiyHomeCell : ClickableTextCell() {


    override fun onBindViewHolder(viewHolder: ClickableTextViewHolder) {
        val context = viewHolder.itemView.context
        ClickableTextBean().apply {
            text = context.getString(R.string.home_diy_home_smart_mode)
            // The red dot appears while PersonalCore still reports it unread.
            hasNew = PersonalCore.isDiyHomeRedDotShow
            viewHolder.update(this)
        }
        viewHolder.itemView.setOnClickListener {
            // Marking the dot read comes before updateCell, so any rebind of this cell reads the
            // cleared flag.
            PersonalCore.readDiyHomeRedDot()
            containerControl.updateCell(this@DiyHomeCell)
            context.startActivity(Intent(context, DiyHomeModeActivity::class.java))
            // If no IPersonalRedDotService is found, the notification is skipped.
            serviceOf(IPersonalRedDotService::class)
                ?.notifyRedDotStatusChanged(8, false)
        }
    }

    override suspend fun show(): Boolean {
        // The answer comes straight from PersonalCore without a network call.
        return PersonalCore.isSupportDiyHome
    }

    override fun onCreateViewHolder(parent: ViewGroup): ClickableTextViewHolder {
        val context = parent.context
        // Starts from the row inflated by ClickableTextCell and returns that same holder.
        val diyViewHolder = super.onCreateViewHolder(parent)
        val imageView: ImageView = ImageView(context)
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        params.gravity = Gravity.CENTER_VERTICAL
        params.leftMargin = context.resources.getDimension(com.calverex.smart.theme.R.dimen.thing_theme_dimen_p2).toInt()
        imageView.layoutParams = params
        return diyViewHolder
    }
}
