package com.calverex.smart.location.plug

/** Hears the row that was newly ticked. */
interface OnCheckBoxChangedListener {
    fun onSelectChanged(selectedBean: CheckBoxTextBean)
}
