/*
 * Holds the text view of a pay button row and copies a TextBean's text into it on update.
 */
package com.calverex.smart.personal.setting.plug.cell.diyHome

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.personal.setting.plug.R
import com.calverex.smart.uispec.list.plug.text.TextBean

class DiyProModePayViewHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView) {
    var btn: TextView? = null

    init {
        btn = itemView.findViewById(R.id.btn)
    }

    fun update(dataBean: TextBean) {
        // Skips the update when the layout has no view with the id btn.
        btn ?: return
        btn?.text = dataBean.text
    }
}
