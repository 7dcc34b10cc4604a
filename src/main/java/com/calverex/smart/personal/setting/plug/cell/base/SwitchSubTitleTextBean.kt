/*
 * Data for a row with a title, a subtitle and a switch: subTitle defaults to empty, and isOpen
 * gives the switch state.
 */
package com.calverex.smart.personal.setting.plug.cell.base

import android.widget.CompoundButton
import com.calverex.smart.uispec.list.plug.text.TextBean

/**
 * 副标题开关Bean
 */
class SwitchSubTitleTextBean : TextBean() {
    var subTitle: String = ""
    var isOpen = false
    var mButton: CompoundButton? = null
}
