/*
 * Shows the current temperature unit sign as a list cell. A tap opens a bottom choice dialog
 * offering Celsius and Fahrenheit. The choice goes to a TemperatureUnitChooseListener, which is
 * given the context, the same option array and this cell.
 */
package com.calverex.smart.personal.account.info.plug.cell

import android.content.Context
import android.text.TextUtils
import android.view.View
import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.personal.account.info.plug.cell.base.SubTitleClickableCell
import com.calverex.smart.personal.setting.plug.R
import com.calverex.smart.uispec.list.plug.text.subtitle.SubTitleClickableBean
import com.calverex.smart.uispec.list.plug.text.subtitle.SubTitleViewHolder
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils
import com.calverex.stencil.utils.TemperatureUtils

@ArcherCell(name = "personal_account_info_unit", type = CellType.DEFAULT)
class PersonalInfoUnitCell : SubTitleClickableCell(), View.OnClickListener {

    private fun updateUnit(context: Context) {
        // Array order fixes the indices, 0 for Celsius and 1 for Fahrenheit, and the same array
        // goes to the listener, so indices it receives refer to these entries.
        val temperunit = arrayOf(TemperatureUtils.TEMPER_CELSIUS_SIGN, TemperatureUtils.TEMPER_FAHRENHEIT_SIGN)
        var checkItem = -1
        for (i in temperunit.indices) {
            if (TextUtils.equals(temperunit[i], TemperatureUtils.getTempUnitSign())) {
                checkItem = i
                break
            }
        }
        FamilyDialogUtils.showBottomChooseDialog(context, temperunit,
            TemperatureUnitChooseListener(context, temperunit, this))
    }

    override fun onBindViewHolder(viewHolder: SubTitleViewHolder) {
        val context = viewHolder.itemView.context
        val bean = SubTitleClickableBean()
        bean.text = context.getString(R.string.temperature_unit)
        // Read fresh on each bind, so once the stored unit changes, an updateCell shows the new
        // sign.
        bean.subTitle = TemperatureUtils.getTempUnitSign()
        viewHolder.update(bean)
        viewHolder.itemView.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        val context = v.context
        updateUnit(context)
    }
}
