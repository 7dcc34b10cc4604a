package com.calverex.smart.personal.setting.dark.plug

import android.widget.CompoundButton
import com.calverex.smart.uispec.list.plug.text.TextBean

/** A row with a title, a description and a switch (follow the system's mode). */
class SwitchMultiTextBean : TextBean() {
    var subTitle: String? = null
    var isOpen: Boolean = false
    private var mButton: CompoundButton? = null

    fun setmButton(button: CompoundButton) {
        mButton = button
    }
}
