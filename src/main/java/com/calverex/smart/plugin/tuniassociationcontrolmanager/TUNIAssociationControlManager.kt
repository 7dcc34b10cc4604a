/*
 * Forwards each double- and multi-control request from a mini app to the shared
 * AssociationControlManager, passing only the AssociationControlParams fields that call needs.
 * Calls that return data get an SDK callback built by answer, which converts the SDK result with a
 * ConvertHelper function before handing it to success. Calls without data get one built by done.
 * Both report SDK failures on fail, with the SDK's string code parsed to a number. The two check
 * methods ask the manager directly and answer at once.
 */
package com.calverex.smart.plugin.tuniassociationcontrolmanager

import com.calverex.android.universal.base.ITUNIChannelCallback
import com.calverex.android.universal.base.TUNIContext
import com.calverex.android.universal.base.TUNIResultUtil
import com.calverex.android.universal.base.ThingBaseUniPlugin
import com.calverex.android.universal.base.ThingPluginResult
import com.calverex.smart.device.control.sdk.AssociationControlManager
import com.calverex.smart.device.control.sdk.api.callback.IDeviceControlCallback
import com.calverex.smart.device.control.sdk.api.callback.IDeviceControlNonCallback
import com.calverex.smart.plugin.tuniassociationcontrolmanager.bean.AssociationControlParams
import com.calverex.smart.plugin.tuniassociationcontrolmanager.utils.ConvertHelper

/**
 * A mini app's double and multi control of devices (module TUNIAssociationControlManager): the
 * SDK's AssociationControlManager, its answers turned into the plug-in's beans by ConvertHelper.
 */
class TUNIAssociationControlManager(context: TUNIContext) : ThingBaseUniPlugin(context) {

    /**
     * A getter, so AssociationControlManager.instance() is fetched on every use rather than stored
     * when the plug-in is built.
     */
    private val manager get() = AssociationControlManager.instance()

    /**
     * Builds the SDK callback for calls that return data: S is the SDK's result type, T is what
     * the mini app receives, and convert maps one to the other on success.
     */
    private fun <S, T> answer(success: ITUNIChannelCallback<ThingPluginResult<T>>, fail: ITUNIChannelCallback<ThingPluginResult<*>>, convert: (S) -> T) =
        object : IDeviceControlCallback<S> {
            // Only the converted value reaches the mini app, never the SDK object itself.
            override fun onSuccess(result: S) = TUNIResultUtil.success(success, convert(result))
            // A null or non-numeric code becomes -1: "1002" gives 1002, "abc" gives -1.
            override fun onFail(code: String?, msg: String?) = TUNIResultUtil.error(fail, code?.toIntOrNull() ?: -1, msg)
        }

    /**
     * The counterpart of answer for SDK calls that report only success or failure; success carries
     * no value and codes map the same way.
     */
    private fun done(success: ITUNIChannelCallback<ThingPluginResult<*>>, fail: ITUNIChannelCallback<ThingPluginResult<*>>) =
        object : IDeviceControlNonCallback {
            override fun onSuccess() = TUNIResultUtil.success(success)
            override fun onFail(code: String?, msg: String?) = TUNIResultUtil.error(fail, code?.toIntOrNull() ?: -1, msg)
        }

    /**
     * Answers immediately with the manager's Boolean for devId; no SDK callback is involved.
     */
    fun checkSupportDoubleControl(params: AssociationControlParams, success: ITUNIChannelCallback<ThingPluginResult<Boolean>>, fail: ITUNIChannelCallback<ThingPluginResult<*>>) =
        TUNIResultUtil.success(success, manager.checkSupportDoubleControl(params.devId))

    fun checkSupportMultiControl(params: AssociationControlParams, success: ITUNIChannelCallback<ThingPluginResult<Boolean>>, fail: ITUNIChannelCallback<ThingPluginResult<*>>) =
        TUNIResultUtil.success(success, manager.checkSupportMultiControl(params.devId))

    /**
     * The response type is Any, so whatever bean the converter returns passes through unchanged.
     */
    fun getDoubleControlGroup(params: AssociationControlParams, success: ITUNIChannelCallback<ThingPluginResult<Any>>, fail: ITUNIChannelCallback<ThingPluginResult<*>>) =
        manager.getDoubleControlGroup(params.devId, params.spaceId, answer(success, fail, ConvertHelper::convertDeviceDoubleControlGroupResp))

    /**
     * Keyed by mainDevId rather than devId, since the candidate slaves belong to a main device.
     */
    fun getDoubleControlAvailableSlaveDevices(params: AssociationControlParams, success: ITUNIChannelCallback<ThingPluginResult<Any>>, fail: ITUNIChannelCallback<ThingPluginResult<*>>) =
        manager.getDoubleControlAvailableSlaveDevices(params.mainDevId, params.spaceId, answer(success, fail, ConvertHelper::convertDoubleControlAvailableSlaveDevices))

    /**
     * Needs both ends of the pair, mainDevId and slaveDevId, within spaceId.
     */
    fun getDoubleControlDPRelation(params: AssociationControlParams, success: ITUNIChannelCallback<ThingPluginResult<Any>>, fail: ITUNIChannelCallback<ThingPluginResult<*>>) =
        manager.getDoubleControlDPRelation(params.mainDevId, params.slaveDevId, params.spaceId, answer(success, fail, ConvertHelper::convertDoubleControlDPRelation))

    fun getLocalizedDpInfo(params: AssociationControlParams, success: ITUNIChannelCallback<ThingPluginResult<Any>>, fail: ITUNIChannelCallback<ThingPluginResult<*>>) =
        manager.getLocalizedDpInfo(params.devId, params.spaceId, answer(success, fail, ConvertHelper::convertLocalizedDpInfo))

    /**
     * Removal uses devId alone within spaceId; success carries no data.
     */
    fun removeDoubleControlSlaveDevice(params: AssociationControlParams, success: ITUNIChannelCallback<ThingPluginResult<*>>, fail: ITUNIChannelCallback<ThingPluginResult<*>>) =
        manager.removeDoubleControlSlaveDevice(params.devId, params.spaceId, done(success, fail))

    /**
     * A null slaveDevIds is sent as an empty list, so the SDK never receives null here.
     */
    fun updateDoubleControl(params: AssociationControlParams, success: ITUNIChannelCallback<ThingPluginResult<*>>, fail: ITUNIChannelCallback<ThingPluginResult<*>>) =
        manager.updateDoubleControl(params.mainDevId, params.slaveDevIds ?: emptyList(), params.spaceId, done(success, fail))

    /**
     * A null relations map is likewise sent as an empty map.
     */
    fun updateDoubleControlDpRelation(params: AssociationControlParams, success: ITUNIChannelCallback<ThingPluginResult<*>>, fail: ITUNIChannelCallback<ThingPluginResult<*>>) =
        manager.updateDoubleControlDpRelation(params.mainDevId, params.slaveDevId, params.relations ?: emptyMap(), params.spaceId, done(success, fail))

    /**
     * targetDpId is a Java int, so a request that omits it sends 0.
     */
    fun getAvailableMultiControlDp(params: AssociationControlParams, success: ITUNIChannelCallback<ThingPluginResult<Any>>, fail: ITUNIChannelCallback<ThingPluginResult<*>>) =
        manager.getAvailableMultiControlDp(params.devId, params.targetDevId, params.targetDpId, params.spaceId, answer(success, fail, ConvertHelper::convertAvailableMultiControlDp))

    fun getMultiControlDevices(params: AssociationControlParams, success: ITUNIChannelCallback<ThingPluginResult<Any>>, fail: ITUNIChannelCallback<ThingPluginResult<*>>) =
        manager.getMultiControlDevices(params.devId, params.spaceId, answer(success, fail, ConvertHelper::convertMultiControlDevices))

    /**
     * The only multi-control lookup here that takes no spaceId.
     */
    fun getMultiControlDp(params: AssociationControlParams, success: ITUNIChannelCallback<ThingPluginResult<Any>>, fail: ITUNIChannelCallback<ThingPluginResult<*>>) =
        manager.getMultiControlDp(params.devId, answer(success, fail, ConvertHelper::convertMultiControlDp))

    /**
     * dpId is also a plain int, so leaving it out asks about data point 0.
     */
    fun getMultiControlGroup(params: AssociationControlParams, success: ITUNIChannelCallback<ThingPluginResult<Any>>, fail: ITUNIChannelCallback<ThingPluginResult<*>>) =
        manager.getMultiControlGroup(params.devId, params.dpId, answer(success, fail, ConvertHelper::convertMultiControlGroup))

    /**
     * deviceDps is first turned into the SDK's request form by ConvertHelper.convertDpReq. The
     * group is identified by multiControlGroupId and renamed to name.
     */
    fun updateMultiControlGroup(params: AssociationControlParams, success: ITUNIChannelCallback<ThingPluginResult<Any>>, fail: ITUNIChannelCallback<ThingPluginResult<*>>) =
        manager.updateMultiControlGroup(params.multiControlGroupId, params.name, params.spaceId, ConvertHelper.convertDpReq(params.deviceDps),
            answer(success, fail, ConvertHelper::convertUpdateMultiControlGroup))

    /**
     * The SDK's Boolean reaches success unchanged through an identity converter. An omitted enable
     * arrives as false.
     */
    fun updateMultiControlGroupStatus(params: AssociationControlParams, success: ITUNIChannelCallback<ThingPluginResult<Boolean>>, fail: ITUNIChannelCallback<ThingPluginResult<*>>) =
        manager.updateMultiControlGroupStatus(params.multiControlGroupId, params.enable, answer(success, fail) { it: Boolean -> it })
}
