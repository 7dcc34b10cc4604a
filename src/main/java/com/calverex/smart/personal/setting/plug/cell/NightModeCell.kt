/*
 * Offers the dark-mode setting only when the theme reports dark-mode support. The subtitle
 * reflects the current app UI mode. A tap opens DarkColorModeActivity, where the mode is chosen,
 * and the subtitle is rebuilt from ThingTheme on each bind.
 */
package com.calverex.smart.personal.setting.plug.cell

import android.app.Activity
import android.content.Intent
import com.calverex.smart.api.MicroContext
import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.personal.setting.dark.activity.DarkColorModeActivity
import com.calverex.smart.personal.setting.plug.R
import com.calverex.smart.personal.setting.plug.cell.base.SubTitleClickableCell
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.uispec.list.plug.text.subtitle.SubTitleClickableBean
import com.calverex.smart.uispec.list.plug.text.subtitle.SubTitleViewHolder
import com.calverex.stencil.utils.ActivityUtils

@ArcherCell(name = "personal_setting_night_mode", type = CellType.DEFAULT)
class NightModeCell : SubTitleClickableCell() {

    override suspend fun show(): Boolean {
        return ThingTheme.isSupportDarkMode
    }

    override fun onBindViewHolder(viewHolder: SubTitleViewHolder) {
        val context = viewHolder.itemView.context
        val bean = SubTitleClickableBean()
        bean.text = context.getString(R.string.thing_dark_mode)
        val appUiMode = ThingTheme.appUiMode
        // Mode 1 shows "on", 2 shows "off" and 3 shows "follow system". Any other value also shows
        // "off", so an unexpected mode never leaves the subtitle empty.
        val str = when (appUiMode) {
            1 -> MicroContext.getApplication().getString(R.string.thing_dark_mode_on)
            2 -> MicroContext.getApplication().getString(R.string.thing_dark_mode_off)
            3 -> MicroContext.getApplication().getString(R.string.thing_dark_mode_follow_system)
            else -> MicroContext.getApplication().getString(R.string.thing_dark_mode_off)
        }
        bean.subTitle = str
        viewHolder.update(bean)
        viewHolder.itemView.setOnClickListener {
            // The activity is launched only from an Activity context. From any other context the
            // tap does nothing.
            if (context is Activity) {
                ActivityUtils.startActivity(context, Intent(context, DarkColorModeActivity::class.java), 0, false)
            }
        }
    }
}
