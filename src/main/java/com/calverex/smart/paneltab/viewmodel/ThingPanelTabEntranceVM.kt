/*
 * Holds the state of a panel tab entry screen and publishes it through LiveData for the screen to
 * observe. preloadPanel checks that a device id or a group id is present, finds the panel-caller
 * micro service and asks it to open the panel. The callback posts success or failure to
 * preloadPanelResult along with the source ids and bundles. shiftPanel resolves a UiInfo from the
 * device-core cache and posts it to shiftPanelFrag, or posts to exceptionStatus when none is
 * found. Every update uses setValue, so these calls and the callbacks must run on the main thread.
 */
package com.calverex.smart.paneltab.viewmodel

import android.app.Activity
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.panelcaller.api.AbsPanelCallerService
import com.calverex.smart.panelcaller.api.IPanelCallerCallback
import com.calverex.smart.panelcaller.utils.DeviceCoreProxy
import com.calverex.smart.paneltab.api.IThingPanelTabEntranceVM
import com.calverex.smart.paneltab.utils.panelW

class ThingPanelTabEntranceVM : ViewModel(), IThingPanelTabEntranceVM {

    companion object {
        private const val TAG = "ThingPanelTabEntranceVM"
    }

    // 页面 loading 状态，创建时默认展示加载中
    val loadingStatus: MutableLiveData<Boolean> = MutableLiveData(true)

    // 页面 异常状态 用于无法获取面板数据时展示
    val exceptionStatus: MutableLiveData<PanelTabResultBean> = MutableLiveData()

    // 预加载面板结果
    val preloadPanelResult: MutableLiveData<PanelTabResultBean> = MutableLiveData()

    // 切换面板fragment
    val shiftPanelFrag: MutableLiveData<ShiftPanelDataBean> = MutableLiveData()

    /**
     * Returns true, and posts an error, only when both ids are absent, meaning the device id is
     * null or "" and the group id is 0; (null, 5) passes, ("", 0) fails.
     */
    private fun checkParamsInvalid(deviceId: String?, groupId: Long): Boolean {
        return if (deviceId.isNullOrEmpty() && 0L == groupId) {
            panelW(TAG, "deviceId or groupId must have one!!!")
            exceptionStatus.value =
                PanelTabResultBean(false, errorMsg = "deviceId or groupId must have one!!!")
            true
        } else {
            false
        }
    }

    override fun preloadPanel(
        context: Activity,
        deviceId: String?,
        groupId: Long,
        launchExtra: Bundle?,
        contextExtra: Bundle?,
        isTab: Boolean,
    ) {
        if (checkParamsInvalid(deviceId, groupId)) return
        // When the service is not registered the lookup yields null, and nothing is posted, not
        // even an error.
        MicroServiceManager.getInstance()
            .findServiceByInterface<AbsPanelCallerService>(AbsPanelCallerService::class.java.name)?.let {
                // 预先传入callback，出错时直接通过callback返回失败。
                val callback = object : IPanelCallerCallback {
                    override fun onSuccess(
                        panelType: IPanelCallerCallback.PanelType?,
                        bundle: Bundle?
                    ) {
                        // The ids are captured from the enclosing call, so each result names the
                        // request it answers.
                        preloadPanelResult.value = PanelTabResultBean(
                            status = true,
                            data = PanelSourceDataBean(
                                deviceId = deviceId, groupId = groupId,
                                initialParams = bundle, contextParams = null
                            )
                        )
                    }

                    // On failure the original launch and context extras are returned, so an
                    // observer still has the inputs of the failed request.
                    override fun onError(errCode: String?, errMsg: String?) {
                        preloadPanelResult.value = PanelTabResultBean(
                            status = false,
                            errorCode = errCode, errorMsg = errMsg,
                            data = PanelSourceDataBean(
                                deviceId = deviceId, groupId = groupId,
                                initialParams = launchExtra, contextParams = contextExtra
                            )
                        )
                    }
                }
                // An "isTab" value the caller already set wins. Otherwise the flag is written into
                // the caller's own Bundle, or into a new one when launchExtra is null. Example:
                // launchExtra without the key and isTab true give the same Bundle, now holding
                // isTab=true.
                val initialParamsBlock = if (launchExtra?.containsKey("isTab") == true) {
                    launchExtra
                } else {
                    (launchExtra ?: Bundle()).apply {
                        putBoolean("isTab", isTab)
                    }
                }
                // The device id takes priority: when both ids are given, the group id is ignored;
                // the two overloads differ only by String versus Long.
                if (!deviceId.isNullOrEmpty()) {
                    it.goPanelWithCallback(
                        context,
                        deviceId,
                        initialParamsBlock,
                        contextExtra,
                        callback
                    )
                } else if (0L != groupId) {
                    it.goPanelWithCallback(
                        context,
                        groupId,
                        initialParamsBlock,
                        contextExtra,
                        callback
                    )
                }
            }
    }

    /**
     * 根据设备或群组找到目标uiInfo，通知切换面板。
     */
    override fun shiftPanel(deviceId: String?, groupId: Long, params: Bundle?) {
        if (checkParamsInvalid(deviceId, groupId)) return

        // Uses the same device-first priority as preloadPanel.
        val targetUiInfo = if (!deviceId.isNullOrEmpty()) {
            DeviceCoreProxy.injectorEntrance.deviceCoreCache.getDeviceBean(deviceId)?.productBean?.uiInfo
        } else if (0L != groupId) {
            // 按照group先取productId，再取uiInfo
            val productId = DeviceCoreProxy.injectorEntrance.deviceCoreCache.getGroupBean(groupId)?.productId
            // A group has no UiInfo of its own, so the product id is taken from the group bean and
            // the UiInfo from that product.
            DeviceCoreProxy.injectorEntrance.deviceCoreCache.getProductBean(productId).uiInfo
        } else
            null
        // A null from any lookup in the device or group chain ends here as an exceptionStatus
        // error.
        if (targetUiInfo == null) {
            val errorMsg =
                "deviceId: $deviceId , groupId: $groupId can not found target uiInfo"
            panelW(TAG, errorMsg)
            exceptionStatus.value = PanelTabResultBean(false, errorMsg = errorMsg)
        } else {
            // params is passed through untouched for the fragment switch.
            shiftPanelFrag.value =
                ShiftPanelDataBean(deviceId, groupId, targetUiInfo, params)
        }
    }
}
