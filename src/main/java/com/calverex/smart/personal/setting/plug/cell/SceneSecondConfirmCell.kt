/*
 * Shows a switch row controlling whether one-click scene execution asks for a second confirmation.
 * The switch reads and writes the same StorageHelper boolean through the openSecondConfirm
 * property, so bind and listener share one stored value and no state is kept in the cell itself.
 * The row is always shown.
 */
package com.calverex.smart.personal.setting.plug.cell

import android.widget.CompoundButton
import com.calverex.smart.android.base.database.StorageHelper
import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.personal.setting.plug.R
import com.calverex.smart.personal.setting.plug.cell.base.SwitchSubTitleTextBean
import com.calverex.smart.personal.setting.plug.cell.base.SwitchSubTitleTextCell
import com.calverex.smart.personal.setting.plug.cell.base.SwitchSubTitleTextViewHolder

@ArcherCell(name = "personal_setting_scene_one_click_execute_second_confirm", type = CellType.DEFAULT)
class SceneSecondConfirmCell : SwitchSubTitleTextCell(), CompoundButton.OnCheckedChangeListener {

    override fun onBindViewHolder(viewHolder: SwitchSubTitleTextViewHolder) {
        val context = viewHolder.itemView.context
        val bean = SwitchSubTitleTextBean()
        bean.text = context.getString(R.string.one_click_confirm)
        bean.subTitle = context.getString(R.string.one_click_confirm_tips)
        // Read through the property getter, so the switch shows the stored value or true when
        // nothing was stored yet.
        bean.isOpen = openSecondConfirm
        viewHolder.update(bean)
        viewHolder.updateSwitchListener(this)
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // Writes straight through to storage on every toggle; no confirmation or deferred save.
        openSecondConfirm = isChecked
    }

    override suspend fun show(): Boolean = true

    /**
     * Backed entirely by StorageHelper under KEY, defaulting to true, so second confirmation
     * counts as enabled until the user turns it off.
     */
    private var openSecondConfirm: Boolean
        get() = StorageHelper.getBooleanValue(KEY, true)
        set(value) {
            StorageHelper.setBooleanValue(KEY, value)
        }

    companion object {
        private const val KEY = "scene_one_click_execute_second_confirm_open"
    }
}
