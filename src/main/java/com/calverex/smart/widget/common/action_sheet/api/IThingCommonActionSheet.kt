package com.calverex.smart.widget.common.action_sheet.api

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A bottom sheet of options (or a custom list) with a title and a cancel button. */
interface IThingCommonActionSheet {
    var title: CharSequence?
    var titleView: View?
    var options: List<CharSequence>
    var isOptionsAllCaps: Boolean
    var customOptionsAdapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>?
    var cancelButtonText: CharSequence?
    var onSelectListener: OnSelectListener?
    var onCancelListener: OnCancelListener?

    fun show()

    fun cancel()

    fun interface OnSelectListener {
        fun onSelect(actionSheet: IThingCommonActionSheet, position: Int, option: CharSequence)
    }

    fun interface OnCancelListener {
        fun onCancel(actionSheet: IThingCommonActionSheet)
    }
}
