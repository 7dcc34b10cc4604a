/*
 * Binds a SwitchSubTitleTextBean to a row's title, subtitle and switch. It also lets the cell
 * attach a checked-change listener to the switch, which stays private apart from getsSb.
 */
package com.calverex.smart.personal.setting.plug.cell.base

import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import com.calverex.smart.personal.setting.plug.R
import com.calverex.smart.uispec.list.plug.text.AbsTextViewHolder
import com.calverex.smart.uispecs.component.SwitchButton

/**
 * 副标题开关的 ViewHolder
 *
 * @param itemView 父view
 */
class SwitchSubTitleTextViewHolder(itemView: View) : AbsTextViewHolder<SwitchSubTitleTextBean>(itemView) {

    val subTitleView: TextView = itemView.findViewById(R.id.menu_list_subtitle)
    val titleView: TextView = itemView.findViewById(R.id.menu_list_title)
    private val sSb: SwitchButton = itemView.findViewById(R.id.sb_subtitle)

    fun getsSb(): SwitchButton = sSb

    override fun update(dataBean: SwitchSubTitleTextBean) {
        super.update(dataBean)
        // Tagging the switch with the bean lets a checked-change listener read the bean from the
        // button it receives.
        sSb.tag = dataBean
        titleView.text = dataBean.text
        subTitleView.text = dataBean.subTitle
        // setCheckedImmediately is called only when the switch differs from isOpen. For example,
        // isOpen true on a switch that is already checked leaves it untouched.
        if (dataBean.isOpen) {
            if (!sSb.isChecked) {
                sSb.setCheckedImmediately(dataBean.isOpen)
            }
        } else {
            if (sSb.isChecked) {
                sSb.setCheckedImmediately(dataBean.isOpen)
            }
        }
    }

    /**
     * Passing null removes the current listener.
     */
    fun updateSwitchListener(listener: CompoundButton.OnCheckedChangeListener?) {
        sSb.setOnCheckedChangeListener(listener)
    }
}
