/*
 * Serves multi-control requests by looking up local device and home context, then handing each
 * call to the shared multi-control business manager. Device beans come from the plugin-provided
 * device cache, and the home id comes from the relation service. Most methods wrap the caller's
 * callback in DeviceControlConvertResultListener with a lambda that converts the result.
 * getMultiControlDp handles its listener directly so it can filter entries. No state is kept
 * between calls.
 */
package com.calverex.smart.device.control.sdk.datamodel

import com.alibaba.fastjson.JSON
import com.calverex.sdk.core.PluginManager
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.commonbiz.relation.api.AbsRelationService
import com.calverex.smart.commonbiz.relation.api.IRelationService
import com.calverex.smart.device.DeviceBusinessDataManager
import com.calverex.smart.device.control.sdk.api.IDeviceMultiControlManager
import com.calverex.smart.device.control.sdk.api.bean.DeviceDpParamsReq
import com.calverex.smart.device.control.sdk.api.bean.DeviceMultiControlDpInfoResp
import com.calverex.smart.device.control.sdk.api.callback.IDeviceControlCallback
import com.calverex.smart.device.control.sdk.bean.DeviceMultiControlUpdateReq
import com.calverex.smart.device.control.sdk.utils.DeviceControlConvertResultListener
import com.calverex.smart.device.multicontrol.bean.ControlDeviceDpBean
import com.calverex.smart.device.multicontrol.bean.GroupMultiExprBean
import com.calverex.smart.device.multicontrol.bean.MenuSwitchDetailBean
import com.calverex.smart.device.multicontrol.bean.PanelLinkageDeviceBean
import com.calverex.smart.device.multicontrol.bean.PanelMultiGroupLinkBean
import com.calverex.smart.interior.device.IThingDeviceDataCacheManager
import com.calverex.smart.sdk.bean.DeviceBean
import java.util.Objects

class DeviceMultiControlDataModel : IDeviceMultiControlManager {

    /**
     * Returns null when the cache service is unavailable or the device isn't cached; callers treat
     * null as "not supported" or "no schema type".
     */
    private fun getDeviceBean(devId: String): DeviceBean? {
        val deviceCacheManager = PluginManager.service(IThingDeviceDataCacheManager::class.java)
        return deviceCacheManager?.getDev(devId)
    }

    /**
     * Falls back to 0 when no relation service is registered, so the group calls below still go
     * out, with home id 0.
     */
    private fun getGid(): Long {
        val relationService: IRelationService? = MicroServiceManager.getInstance().findServiceByInterface<AbsRelationService>(
            AbsRelationService::class.java.name
        )
        return relationService?.currentGid ?: 0
    }

    override fun checkSupportMultiControl(devId: String): Boolean {
        val deviceBean: DeviceBean = getDeviceBean(devId) ?: return false
        // Both conditions must hold: isShare must equal false, and bit 32 of the attribute must be
        // set. For example, attribute 0x1_0000_0000 passes, while 0xFFFF_FFFF fails because only
        // its lower 32 bits are set. The infix `and` binds tighter than `!=`, so the mask is
        // applied before the comparison.
        return deviceBean.isShare == false && deviceBean.getAttribute() and 0x1_0000_0000L != 0L
    }

    override fun getAvailableMultiControlDp(devId: String, targetDevId: String, targetDpId: Int, spaceId: Long, callback: IDeviceControlCallback<MenuSwitchDetailBean?>) {
        // The schema is keyed by the dp id as a string. When the device or its schema entry is
        // missing, an empty type string is sent instead.
        val dpSchemaType = getDeviceBean(targetDevId)?.schemaMap?.get("$targetDpId")?.type
        // The converter returns the bean unchanged, so the caller gets exactly what the business
        // layer produced.
        DeviceBusinessDataManager.getInstance().deviceMultiControlManager.getBoundMultiControlGroupInfo(
            devId,
            targetDevId,
            "$targetDpId",
            dpSchemaType ?: "",
            spaceId,
            DeviceControlConvertResultListener(callback) { result: MenuSwitchDetailBean -> result },
        )
    }

    override fun getMultiControlDevices(devId: String, spaceId: Long, callback: IDeviceControlCallback<List<PanelLinkageDeviceBean>?>) {
        DeviceBusinessDataManager.getInstance().deviceMultiControlManager.getSupportMultiControlGroupDeviceList(
            spaceId,
            DeviceControlConvertResultListener(callback) { result: ArrayList<PanelLinkageDeviceBean> ->
                // Leave out the device the list is requested for
                val list: ArrayList<PanelLinkageDeviceBean> = arrayListOf()
                // The kept devices go into a new list in the server's order. Every entry matching
                // devId is dropped, so duplicates of it go too.
                result.forEach {
                    if (it.devId != devId) {
                        list.add(it)
                    }
                }
                list
            },
        )
    }

    override fun getMultiControlDp(devId: String, callback: IDeviceControlCallback<List<DeviceMultiControlDpInfoResp>>) {
        // Takes the raw listener instead of the conversion helper, because success depends on
        // isSuccess and the dp entries need filtering.
        DeviceBusinessDataManager.getInstance().deviceMultiControlManager.getDeviceSupportMultiControlDps(devId, object : Business.ResultListener<ControlDeviceDpBean?> {
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: ControlDeviceDpBean?, apiName: String?) {
                callback.onFail(bizResponse?.errorCode, bizResponse?.errorMsg)
            }

            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: ControlDeviceDpBean?, apiName: String?) {
                // If onSuccess arrives with a null or unsuccessful response, it is reported as a
                // failure. With a null response, the error code and message passed on are both
                // null.
                if (bizResponse?.isSuccess == true) {
                    // Null `dps` yields an empty list. Entries with a null dpCode or dpName are
                    // left out of the result.
                    callback.onSuccess(bizResult?.dps?.mapNotNull {
                        val dpCode = it.dpCode ?: return@mapNotNull null
                        val dpName = it.dpName ?: return@mapNotNull null
                        // The elvis returns above guarantee dpCode and dpName are non-null, so
                        // these requireNonNull checks cannot throw.
                        DeviceMultiControlDpInfoResp(
                            Objects.requireNonNull(dpCode),
                            Objects.requireNonNull(dpName),
                            it.dpId,
                        )
                    } ?: emptyList())
                    return
                }
                callback.onFail(bizResponse?.errorCode, bizResponse?.errorMsg)
            }
        })
    }

    override fun getMultiControlGroup(devId: String, dpId: Int, callback: IDeviceControlCallback<PanelMultiGroupLinkBean?>) {
        // This group is scoped to the current home from getGid(), while the list and update calls
        // use the caller's spaceId.
        DeviceBusinessDataManager.getInstance().deviceMultiControlManager.queryMultiControlGroupInfo(
            devId,
            dpId,
            getGid(),
            DeviceControlConvertResultListener(callback) { result: PanelMultiGroupLinkBean -> result },
        )
    }

    override fun updateMultiControlGroup(
        mcGroupId: Long,
        name: String,
        spaceId: Long,
        deviceDpParams: List<DeviceDpParamsReq>,
        callback: IDeviceControlCallback<GroupMultiExprBean?>,
    ) {
        // fastjson serializes the group id, name and dp params into one JSON string, which is sent
        // as the request body.
        DeviceBusinessDataManager.getInstance().deviceMultiControlManager.updateMultiControlGroup(
            JSON.toJSONString(DeviceMultiControlUpdateReq(mcGroupId, name, deviceDpParams)),
            spaceId,
            DeviceControlConvertResultListener(callback) { result: GroupMultiExprBean -> result },
        )
    }

    override fun updateMultiControlGroupStatus(mcGroupId: Long, enable: Boolean, callback: IDeviceControlCallback<Boolean>) {
        if (enable) {
            DeviceBusinessDataManager.getInstance().deviceMultiControlManager.enableMultiControlGroup(
                mcGroupId,
                getGid(),
                DeviceControlConvertResultListener(callback) { result: String -> result.toBoolean() },
            )
        } else {
            // Disabling uses the same gid lookup and the same string-to-boolean conversion as
            // enabling.
            DeviceBusinessDataManager.getInstance().deviceMultiControlManager.disableMultiControlGroup(
                mcGroupId,
                getGid(),
                DeviceControlConvertResultListener(callback) { result: String -> result.toBoolean() },
            )
        }
    }
}
