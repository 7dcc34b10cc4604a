package com.calverex.smart.panel.usecase.panelmore.api

import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.stencil.bean.MenuBean

/** The device (or group) info page's rows: picture, name and location. */
interface IDevBaseInfoUseCase {
    fun getDevMenuList(devId: String, isAdmin: Boolean, callback: IThingResultCallback<List<MenuBean>>?)

    fun getGroupMenuList(groupId: Long, isAdmin: Boolean, callback: IThingResultCallback<List<MenuBean>>?)

    fun isSupportShowIcon(callback: IThingResultCallback<Boolean>?)
}
