package com.calverex.smart.personal.setting.dark.plug

/** Hears the follow-system switch of the dark mode page. */
interface OnSwitchMultiListener {
    fun onSwitchChanged(textBean: SwitchMultiTextBean?)
}
