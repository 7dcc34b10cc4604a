/*
 * A linear layout manager, never reversed, that logs an IndexOutOfBoundsException thrown during
 * layout through loge and drops that layout pass instead of crashing.
 */
package com.calverex.smart.activator.device.discover.adapter

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.activator.core.kit.utils.loge

class DiscoverDeviceListCatchLayoutManager(context: Context, orientation: Int) :
    LinearLayoutManager(context, orientation, false) {
    /**
     * 捕获布局时出现的 IndexOutOfBoundsException
     */
    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        // Only this one exception type is caught, and any other exception still propagates.
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            "DiscoverDeviceListCatchLayoutManager : ${e}".loge()
        }
    }
}
