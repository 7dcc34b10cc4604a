/*
 * Holds one row with a title, a subtitle and a SwitchButton bound to a SwitchMultiTextBean. update
 * puts the bean in the switch's tag, where the delegate's checked-change listener reads it, and
 * fills both texts. It then brings the switch in line with bean.isOpen through
 * setCheckedImmediately, changing it only when the state differs. updateSwitchListener installs
 * the listener that the delegate's operator passes in.
 */
package com.calverex.smart.personal.setting.dark.plug

import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import com.calverex.smart.personal.setting.plug.R
import com.calverex.smart.uispec.list.plug.text.AbsTextViewHolder
import com.calverex.smart.uispecs.component.SwitchButton

class SwitchMultiTextViewHolder(itemView: View) : AbsTextViewHolder<SwitchMultiTextBean>(itemView) {

    val titleView: TextView? = itemView.findViewById<View>(R.id.tv_title_delegate) as TextView
    private val subTitleView: TextView? = itemView.findViewById<View>(R.id.tv_descinfo_delegate) as TextView
    private val switchButton: SwitchButton? = itemView.findViewById<View>(R.id.sb_subtitle) as SwitchButton

    fun getsSb(): SwitchButton? {
        return switchButton
    }

    override fun update(dataBean: SwitchMultiTextBean) {
        super.update(dataBean)

        // The tag is set before the switch state, so a listener that reads the tag during the
        // change finds this bean rather than one bound earlier.
        switchButton?.tag = dataBean
        titleView?.text = dataBean.text
        subTitleView?.text = dataBean.subTitle

        if (dataBean.isOpen) {
            if (!switchButton?.isChecked!!) {
                switchButton?.setCheckedImmediately(dataBean.isOpen)
            }
        } else {
            if (switchButton?.isChecked!!) {
                switchButton?.setCheckedImmediately(dataBean.isOpen)
            }
        }
    }

    fun updateSwitchListener(listener: CompoundButton.OnCheckedChangeListener?) {
        switchButton?.setOnCheckedChangeListener(listener)
    }

}
