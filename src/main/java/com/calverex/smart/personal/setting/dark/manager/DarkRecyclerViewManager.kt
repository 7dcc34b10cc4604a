/*
 * Wraps a RecyclerViewManager and removes nulls from the delegates and rows before handing them
 * on.
 */
package com.calverex.smart.personal.setting.dark.manager

import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.uispec.list.bean.IUIItemBean
import com.calverex.smart.uispec.list.delegate.BaseUIDelegate
import com.calverex.smart.uispec.list.manager.RecyclerViewManager

/** The dark mode page's list: its row delegates and the rows shown. */
class DarkRecyclerViewManager {
    private val manager = RecyclerViewManager()

    fun init(recyclerView: RecyclerView?, delegates: List<BaseUIDelegate<*, *>?>?, layoutManager: RecyclerView.LayoutManager?) {
        // A null list becomes empty and null entries are dropped, so [a, null, b] reaches the
        // manager as [a, b].
        manager.init(recyclerView, delegates.orEmpty().filterNotNull(), layoutManager)
    }

    fun updateDataNotify(data: List<IUIItemBean?>?) {
        manager.updateDataNotify(data.orEmpty().filterNotNull())
    }
}
