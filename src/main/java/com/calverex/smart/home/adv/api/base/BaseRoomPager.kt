/*
 * Supplies a FrameLayout room pager whose scroll, select and set-room calls do nothing and whose
 * isSameRoom is always false, so subclasses override only what they need.
 */
package com.calverex.smart.home.adv.api.base

import android.content.Context
import android.widget.FrameLayout
import com.calverex.smart.device.list.api.bean.IRoomUIBean
import com.calverex.smart.home.adv.api.interf.IRoomPager

open class BaseRoomPager(context: Context) : FrameLayout(context), IRoomPager {

    override fun scrollToPosition(position: Int) {
    }

    override fun onSelect(useCache: Boolean, batch: Boolean) {
    }

    override fun isSameRoom(room: IRoomUIBean): Boolean = false

    override fun setRoom(room: IRoomUIBean) {
    }
}
