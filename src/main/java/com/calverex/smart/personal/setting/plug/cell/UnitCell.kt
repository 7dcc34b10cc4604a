/*
 * Shows the temperature-unit setting row: its subtitle is the current unit sign from
 * TemperatureUtils, and a tap opens a bottom choose dialog listing two unit signs. When the cell
 * is created, it asks the user proxy to refresh user info. On success it maps the user's tempUnit
 * to a unit sign and stores it in TemperatureUtils. It then asks containerControl to rebind the
 * cell, and onBindViewHolder reads the sign again.
 */
package com.calverex.smart.personal.setting.plug.cell

import android.content.Context
import android.text.TextUtils
import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.personal.setting.plug.R
import com.calverex.smart.personal.setting.plug.cell.base.SubTitleClickableCell
import com.calverex.smart.login.core.proxy.UserProxy
import com.calverex.smart.sdk.api.IResultCallback
import com.calverex.smart.uispec.list.plug.text.subtitle.SubTitleClickableBean
import com.calverex.smart.uispec.list.plug.text.subtitle.SubTitleViewHolder
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils
import com.calverex.stencil.utils.TemperatureUtils

@ArcherCell(
    name = "personal_setting_unit",
    type = CellType.DEFAULT
)
class UnitCell : SubTitleClickableCell() {


    companion object {
        const val TAG = "UnitCell"
    }

    /**
     * Builds the options from two unit signs and passes them, with the context and this cell, to
     * UnitChooseListener, which becomes the dialog's listener.
     */
    private fun showUnitDialog(context: Context) {
        val temperUnit = arrayOf<String>(
            "\u2103",
            "\u2109"
        )
        // Index of the option equal to the current unit sign; it stays 0 when no option matches.
        var checkItem = 0
        for (i in temperUnit.indices) {
            if (TextUtils.equals(temperUnit[i], TemperatureUtils.getTempUnitSign())) {
                checkItem = i
                break
            }
        }
        FamilyDialogUtils.showBottomChooseDialog(
            context, temperUnit,
            UnitChooseListener(context, temperUnit, this)
        )
    }

    override fun onBindViewHolder(viewHolder: SubTitleViewHolder) {
        val context = viewHolder.itemView.context
        val bean = SubTitleClickableBean()
        bean.text = context.getString(R.string.temperature_unit)
        bean.subTitle = TemperatureUtils.getTempUnitSign()
        viewHolder.update(bean)
        // The listener captures the item view's context, so the dialog opens on the screen that
        // hosts the list.
        viewHolder.itemView.setOnClickListener { showUnitDialog(context) }
    }

    override fun onCreate(context: Context?) {
        // The base onCreate asks the container to rebind this cell at once, so the row shows the
        // locally stored unit before the user info returns.
        super.onCreate(context)
        UserProxy.getUserInstance()?.updateUserInfo(object : IResultCallback {
            override fun onSuccess() {
                val user = UserProxy.getUserInstance()?.user
                // Code 1 maps to the Celsius sign and code 2 to the Fahrenheit sign. Any other
                // value, or a null user, leaves both the stored unit and the row unchanged.
                if (user != null) {
                    if (user.tempUnit == 1) {//摄氏度
                        TemperatureUtils.setTempUnit(TemperatureUtils.TEMPER_CELSIUS_SIGN)
                        containerControl.updateCell(this@UnitCell)
                    } else if (user.tempUnit == 2) { //华氏度
                        TemperatureUtils.setTempUnit(TemperatureUtils.TEMPER_FAHRENHEIT_SIGN)
                        containerControl.updateCell(this@UnitCell)
                    }
                }
            }

            override fun onError(code: String?, error: String?) {

            }
        })
    }
}
