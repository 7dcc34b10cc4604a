package com.calverex.smart.uispecs.component

import android.widget.TextView

/** Hears a tag of a [CheckedTextTagLayout] tapped: its view, index, item and whether it is now checked. */
interface OnTagItemChecked {
    fun onItemClick(view: TextView, index: Int, item: Any, isChecked: Boolean)
}
