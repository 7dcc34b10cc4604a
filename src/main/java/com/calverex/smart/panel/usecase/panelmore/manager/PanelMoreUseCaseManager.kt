/*
 * Routes panel "more" page requests to four helpers created at construction. Menu lists go to
 * PanelMoreRepositoryImpl with the stored context, share-source lookups go to PanelShareBusiness,
 * and migration state goes to PanelMoreBusiness. Share-support checks and offline-remind switches
 * go to PanelMoreApiModel. Every callback except the menu-list one is wrapped in a dedicated
 * callback class before being handed on. onDestroy releases the two business helpers and the
 * model, but not the repository.
 */
package com.calverex.smart.panel.usecase.panelmore.manager

import android.annotation.SuppressLint
import android.content.Context

import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.panel.usecase.panelmore.api.IPanelMoreUseCase
import com.calverex.smart.device.detail.bean.ShareInfoBean
import com.calverex.smart.panel.usecase.panelmore.business.PanelMoreBusiness
import com.calverex.smart.panel.usecase.panelmore.business.PanelShareBusiness
import com.calverex.smart.panel.usecase.panelmore.data.PanelMoreRepositoryImpl
import com.calverex.smart.panel.usecase.panelmore.interactor.bean.UpdateOffLineBean
import com.calverex.smart.panel.usecase.panelmore.model.PanelMoreApiModel
import com.calverex.smart.uispec.list.bean.IUIItemBean

    @SuppressLint("ThingCheckDestroy")
    open class PanelMoreUseCaseManager(ctx: Context) : IPanelMoreUseCase{

    var mPanelMoreRepositoryImpl: PanelMoreRepositoryImpl
    /**
     * Declared lateinit but always assigned in init from the constructor argument.
     */
    lateinit var mContext: Context

    var panelBusiness: PanelShareBusiness
    val panelMoreBusiness: PanelMoreBusiness
    val panelMoreModel: PanelMoreApiModel

    init {
        mPanelMoreRepositoryImpl = PanelMoreRepositoryImpl()
        panelBusiness = PanelShareBusiness()
        panelMoreBusiness = PanelMoreBusiness()
        panelMoreModel = PanelMoreApiModel()
        mContext = ctx
    }

    override fun getMenuList(
        devId: String,
        panelName: String?,
        panelPosition: String?,
        otaStatus: Int,
        callback: IThingResultCallback<List<IUIItemBean>>?
    ) {
        mPanelMoreRepositoryImpl.getMenuList(mContext, devId,
            panelName, panelPosition, otaStatus, callback)
    }

    /**
     * Only the three helpers get onDestroy; the repository is left as is.
     */
    override fun onDestroy() {
        panelMoreBusiness.onDestroy()
        panelBusiness.onDestroy()
        panelMoreModel.onDestroy()
    }

    override fun checkShareSupport(
        devId: String,
        callback: IThingResultCallback<Int>?
    ) {
        // The model reports through CheckShareSupportCallback, which wraps the caller's possibly
        // null callback.
        panelMoreModel.checkShareSupport(devId, CheckShareSupportCallback(callback))
    }

    override fun getMigrationDeviceState(
        devId: String,
        callback: IThingResultCallback<MutableMap<String, Any>>?
    ) {
        panelMoreBusiness.getMigrationDeviceState(devId, MigrationDeviceStateCallback(callback))
    }

    override fun getShareDevFromInfo(
        devId: String,
        callback: IThingResultCallback<ShareInfoBean>?
    ) {
        panelBusiness.getShareDevFromInfo(devId, ShareDevFromInfoCallback(callback))
    }

    override fun getShareGroupFromInfo(
        groupId: Long,
        callback: IThingResultCallback<ShareInfoBean>?
    ) {
        panelBusiness.getShareGroupFromInfo(groupId, ShareGroupFromInfoCallback(callback))
    }

    override fun updateSwitchState(
        devId: String,
        isOpen: Boolean,
        switchType: SwitchType,
        callback: IThingResultCallback<UpdateOffLineBean>?
    ) {
        // Only OFFLINE_REMIND is handled, and it is SwitchType's sole value; for any other value
        // the callback would never be invoked.
        if(switchType == SwitchType.OFFLINE_REMIND){
            panelMoreModel.uploadDevOfflineWarnStatus(devId, isOpen, UpdateSwitchStateCallback(callback))
        }
    }

    /**
     * Each switch kind carries a string key alongside the enum constant.
     */
    enum class SwitchType(val type: String) {
        OFFLINE_REMIND("offline_remind")
    }
}
