package com.calverex.smart.home.adv.api.interf

import com.calverex.smart.device.list.api.bean.IRoomUIBean

/** A room's page of the home page's room tabs. */
interface IRoomPager {
    fun scrollToPosition(position: Int)

    fun onSelect(useCache: Boolean, batch: Boolean)

    fun isSameRoom(room: IRoomUIBean): Boolean

    fun setRoom(room: IRoomUIBean)
}
