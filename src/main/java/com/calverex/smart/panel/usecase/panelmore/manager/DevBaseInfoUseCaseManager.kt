/*
 * Forwards device and group menu queries and the icon-support check to a
 * DevBaseInfoRepositoryImpl. The manager creates and initializes that repository with the context
 * at construction, so it is ready before any call.
 */
package com.calverex.smart.panel.usecase.panelmore.manager

import android.content.Context

import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.panel.usecase.panelmore.api.IDevBaseInfoUseCase
import com.calverex.smart.panel.usecase.panelmore.data.DevBaseInfoRepositoryImpl
import com.calverex.stencil.bean.MenuBean

class DevBaseInfoUseCaseManager(ctx: Context) : IDevBaseInfoUseCase {

    /**
     * Assigned in init, so it is always set before any override runs.
     */
    lateinit var devBaseInfoRepositoryImpl: DevBaseInfoRepositoryImpl
    init {
        devBaseInfoRepositoryImpl = DevBaseInfoRepositoryImpl()
        devBaseInfoRepositoryImpl.init(ctx)
    }

    override fun getDevMenuList(
        devId: String,
        isAdmin: Boolean,
        callback: IThingResultCallback<List<MenuBean>>?
    ) {
        devBaseInfoRepositoryImpl.getDevMenuList(devId, isAdmin, callback)
    }

    override fun getGroupMenuList(
        groupId: Long,
        isAdmin: Boolean,
        callback: IThingResultCallback<List<MenuBean>>?
    ) {
        return devBaseInfoRepositoryImpl.getGroupMenuList(groupId, isAdmin, callback)
    }

    /**
     * Maps to the repository's differently named isShowSupportIcon, and the Boolean result arrives
     * only through the callback.
     */
    override fun isSupportShowIcon(callback: IThingResultCallback<Boolean>?) {
        devBaseInfoRepositoryImpl.isShowSupportIcon(callback)
    }
}
