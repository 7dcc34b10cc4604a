/*
 * Declares an abstract contract, extending MicroService, for a room module. The module supplies a
 * header, a menu, a transformed item list and its own RecyclerView view holders to a host
 * container. Subclasses must implement every member except getItemOffsets, whose default leaves
 * outRect as given.
 */
package com.calverex.smart.home.adv.api.service

import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.api.service.MicroService
import com.calverex.smart.home.adv.api.IRefresher
import com.calverex.smart.home.adv.api.bean.room.RoomItemBean

abstract class AbsRoomLightModuleService : MicroService() {
    abstract fun onContainerCreated(lifecycleOwner: LifecycleOwner, refresher: IRefresher)

    abstract fun addCustomHeader(container: ViewGroup)

    abstract fun onCustomMenuCreated(lifecycleOwner: LifecycleOwner)

    abstract fun onRequestSuccess(context: Context, roomId: Long)

    abstract fun transform(list: List<RoomItemBean>, doNotAutoScroll: Boolean, roomId: Long): List<RoomItemBean>

    open fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        //no-op
    }

    /**
     * The result is nullable, and bindViewHolder is typed to accept any ViewHolder, not only ones
     * created here.
     */
    abstract fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder?

    abstract fun bindViewHolder(vh: RecyclerView.ViewHolder, data: RoomItemBean, position: Int)
}
