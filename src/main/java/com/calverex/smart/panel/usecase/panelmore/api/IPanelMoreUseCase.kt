/*
 * Callbacks are nullable throughout, and every answer comes back through IThingResultCallback
 * rather than as a return value. onDestroy is the only call that takes no callback.
 */
package com.calverex.smart.panel.usecase.panelmore.api

import com.calverex.smart.device.detail.bean.ShareInfoBean
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.panel.usecase.panelmore.interactor.bean.UpdateOffLineBean
import com.calverex.smart.panel.usecase.panelmore.manager.PanelMoreUseCaseManager
import com.calverex.smart.uispec.list.bean.IUIItemBean

/** What the panel "more" page asks: its rows, and the checks and switches behind them. */
interface IPanelMoreUseCase {
    /**
     * otaStatus is passed in, so the rows reflect whatever upgrade state the caller already knows.
     */
    fun getMenuList(devId: String, panelName: String?, panelPosition: String?, otaStatus: Int, callback: IThingResultCallback<List<IUIItemBean>>?)

    fun onDestroy()

    /**
     * Sharing support arrives as an Int code rather than a Boolean.
     */
    fun checkShareSupport(devId: String, callback: IThingResultCallback<Int>?)

    fun getMigrationDeviceState(devId: String, callback: IThingResultCallback<MutableMap<String, Any>>?)

    fun getShareDevFromInfo(devId: String, callback: IThingResultCallback<ShareInfoBean>?)

    fun getShareGroupFromInfo(groupId: Long, callback: IThingResultCallback<ShareInfoBean>?)

    /**
     * switchType picks which switch the change applies to.
     */
    fun updateSwitchState(devId: String, isOpen: Boolean, switchType: PanelMoreUseCaseManager.SwitchType, callback: IThingResultCallback<UpdateOffLineBean>?)
}
