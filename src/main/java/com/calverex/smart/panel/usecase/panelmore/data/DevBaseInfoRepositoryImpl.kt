/*
 * init must run before the getters, because source is lateinit and reading it earlier throws
 * UninitializedPropertyAccessException. Each answer is computed and delivered within the same
 * call.
 */
package com.calverex.smart.panel.usecase.panelmore.data

import android.content.Context
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.panel.usecase.panelmore.data.source.DevBaseInfoSource
import com.calverex.stencil.bean.MenuBean

/** The device info page's rows from DevBaseInfoSource; an admin's rows can be tapped. */
class DevBaseInfoRepositoryImpl {
    private lateinit var source: DevBaseInfoSource

    fun init(ctx: Context) {
        source = DevBaseInfoSource(ctx)
    }

    fun getDevMenuList(devId: String, isAdmin: Boolean, callback: IThingResultCallback<List<MenuBean>>?) {
        // With a null callback the safe call skips evaluating its argument, so the source is never
        // read and nothing throws, even before init.
        callback?.onSuccess(source.getDevMenuList(devId, isAdmin))
    }

    fun getGroupMenuList(groupId: Long, isAdmin: Boolean, callback: IThingResultCallback<List<MenuBean>>?) {
        callback?.onSuccess(source.getGroupMenuList(groupId, isAdmin))
    }

    fun isShowSupportIcon(callback: IThingResultCallback<Boolean>?) {
        callback?.onSuccess(source.isSupportIcon)
    }
}
