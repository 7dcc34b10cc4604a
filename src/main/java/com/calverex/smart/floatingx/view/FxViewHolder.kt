package com.calverex.smart.floatingx.view

import android.view.View

/** The floating view's content, with its children looked up by id. */
class FxViewHolder(val itemView: View) {
    fun <T : View> getView(id: Int): T = itemView.findViewById(id)
}
