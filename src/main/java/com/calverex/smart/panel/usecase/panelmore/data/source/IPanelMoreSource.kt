package com.calverex.smart.panel.usecase.panelmore.data.source

import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.uispec.list.bean.IUIItemBean

/** A source of the "more" page's rows (the bundled config list's, or the built-in order). */
interface IPanelMoreSource {
    fun setBaseData(devId: String, panelName: String?, panelPosition: String?, otaStatus: Int)

    fun getMenuList(callback: IThingResultCallback<List<IUIItemBean>>?)
}
