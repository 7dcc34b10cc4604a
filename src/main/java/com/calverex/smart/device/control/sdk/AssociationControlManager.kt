package com.calverex.smart.device.control.sdk

import androidx.annotation.Keep
import com.calverex.smart.device.control.sdk.api.IDeviceControlManager
import com.calverex.smart.device.control.sdk.api.IDeviceDoubleControlManager
import com.calverex.smart.device.control.sdk.api.IDeviceMultiControlManager
import com.calverex.smart.device.control.sdk.api.bean.DeviceDoubleControlDPRelationResp
import com.calverex.smart.device.control.sdk.api.bean.DeviceDoubleControlGroupResp
import com.calverex.smart.device.control.sdk.api.bean.DeviceDpParamsReq
import com.calverex.smart.device.control.sdk.api.bean.DeviceMultiControlDpInfoResp
import com.calverex.smart.device.control.sdk.api.callback.IDeviceControlCallback
import com.calverex.smart.device.control.sdk.api.callback.IDeviceControlNonCallback
import com.calverex.smart.device.control.sdk.datamodel.DeviceDoubleControlDataModel
import com.calverex.smart.device.control.sdk.datamodel.DeviceMultiControlDataModel
import com.calverex.smart.device.multicontrol.bean.DevLinkBean
import com.calverex.smart.device.multicontrol.bean.DeviceDpInfoBean
import com.calverex.smart.device.multicontrol.bean.GroupMultiExprBean
import com.calverex.smart.device.multicontrol.bean.MenuSwitchDetailBean
import com.calverex.smart.device.multicontrol.bean.PanelLinkageDeviceBean
import com.calverex.smart.device.multicontrol.bean.PanelMultiGroupLinkBean
import kotlin.jvm.JvmStatic

/**
 * 联动控制 SDK 单例类，提供设备的双控和多控
 *
 * @constructor Create empty Association control manager
 */

@Keep
class AssociationControlManager private constructor() : IDeviceControlManager {

    /**
     * Built on first double-control call only; Kotlin's default lazy is synchronized, so
     * concurrent first calls still share one model.
     */
    private val doubleControlManager: IDeviceDoubleControlManager by lazy {
        DeviceDoubleControlDataModel()
    }

    /**
     * Created separately from the double-control model, so using only multi-control never builds
     * the double-control one.
     */
    private val multiControlManager: IDeviceMultiControlManager by lazy {
        DeviceMultiControlDataModel()
    }

    companion object {
        private const val TAG = "AssociationControlManager"

        /**
         * Volatile so the unlocked first read in instance() sees a fully constructed manager
         * published by another thread.
         */
        @Volatile
        private var mInstance: AssociationControlManager? = null

        /**
         * 获取 AssociationControlManager 的单例实例
         */
        @JvmStatic
        fun instance(): AssociationControlManager {
            // Double-checked locking: once set, callers skip the lock; the second check inside the
            // lock stops two threads that both saw null from building two managers. The private
            // constructor makes this the only way to get one.
            return mInstance ?: synchronized(this) {
                mInstance ?: AssociationControlManager().also { mInstance = it }
            }
        }
    }

    /**
     * Check support double control
     *
     * @param devId 主设备的ID
     */
    override fun checkSupportDoubleControl(devId: String): Boolean {
        // Every method here forwards unchanged to one of the two models; no argument checking,
        // caching or thread switching happens at this layer.
        return doubleControlManager.checkSupportDoubleControl(devId)
    }

    /**
     * Check support multi control
     *
     * @param devId 多控主设备的ID
     */
    override fun checkSupportMultiControl(devId: String): Boolean {
       return multiControlManager.checkSupportMultiControl(devId)
    }

    /**
     * 获取 get可用的 多控 dp
     *
     * @param devId 源设备的ID
     * @param targetDevId 目标设备的ID
     * @param targetDpId dp点ID
     * @param spaceId 家庭的ID
     * @param callback 获取可用多控面板的结果回调
     *
     */
    override fun getAvailableMultiControlDp(
        devId: String,
        targetDevId: String,
        targetDpId: Int,
        spaceId: Long,
        callback: IDeviceControlCallback<MenuSwitchDetailBean>
    ) {
        // Argument order must match the model's signature exactly, since devId and targetDevId are
        // both strings and a swap would still compile.
        multiControlManager.getAvailableMultiControlDp(
            devId,
            targetDevId,
            targetDpId,
            spaceId,
            callback
        )
    }

    /**
     * Get double control available slave devices
     *
     * @param mainDevId 主设备的ID
     * @param spaceId 家庭的ID
     * @param callback 用于控制设备的接口
     *
     */
    override fun getDoubleControlAvailableSlaveDevices(
        mainDevId: String,
        spaceId: Long,
        callback: IDeviceControlCallback<List<DevLinkBean>>
    ) {
        // Double-control queries go only to the double-control model; this layer never touches the
        // multi-control model for them.
        doubleControlManager.getDoubleControlAvailableSlaveDevices(mainDevId, spaceId, callback)
    }

    /**
     * Get double control d p relation
     *
     * @param mainDevId 主设备的ID
     * @param slaveDevId 从设备的ID
     * @param spaceId 家庭的ID
     * @param callback 用于控制设备的接口
     *
     */
    override fun getDoubleControlDPRelation(
        mainDevId: String,
        slaveDevId: String,
        spaceId: Long,
        callback: IDeviceControlCallback<DeviceDoubleControlDPRelationResp>
    ) {
        // mainDevId and slaveDevId share a type, so keep their order aligned with the model's
        // parameters.
        doubleControlManager.getDoubleControlDPRelation(mainDevId, slaveDevId, spaceId, callback)
    }

    /**
     * Get double control group
     *
     * @param devId 设备的ID
     * @param spaceId 家庭ID
     * @param callback 用于控制设备的接口
     *
     */
    override fun getDoubleControlGroup(
        devId: String,
        spaceId: Long,
        callback: IDeviceControlCallback<DeviceDoubleControlGroupResp>
    ) {
        doubleControlManager.getDoubleControlGroup(devId, spaceId, callback)
    }

    /**
     * Get localized dp info
     *
     * @param devId 设备的ID
     * @param spaceId 家庭ID
     * @param callback 用于控制设备的接口
     *
     */
    override fun getLocalizedDpInfo(
        devId: String,
        spaceId: Long,
        callback: IDeviceControlCallback<List<DeviceDpInfoBean>>
    ) {
        doubleControlManager.getLocalizedDpInfo(devId, spaceId, callback)
    }

    /**
     * Get multi control devices
     *
     * @param devId 多控主设备的ID
     * @param spaceId 家庭ID
     * @param callback 用于控制设备的接口
     *
     */
    override fun getMultiControlDevices(
        devId: String,
        spaceId: Long,
        callback: IDeviceControlCallback<List<PanelLinkageDeviceBean>>
    ) {
        multiControlManager.getMultiControlDevices(devId, spaceId, callback)
    }

    /**
     * Get multi control dp
     *
     * @param devId 多控主设备的ID
     * @param callback 用于控制设备的接口
     *
     */
    override fun getMultiControlDp(
        devId: String,
        callback: IDeviceControlCallback<List<DeviceMultiControlDpInfoResp>>
    ) {
        multiControlManager.getMultiControlDp(devId, callback)
    }

    /**
     * Get multi control group
     *
     * @param devId 多控主设备的ID
     * @param dpId DPID
     * @param callback 用于控制设备的接口
     *
     */
    override fun getMultiControlGroup(
        devId: String,
        dpId: Int,
        callback: IDeviceControlCallback<PanelMultiGroupLinkBean>
    ) {
        multiControlManager.getMultiControlGroup(devId, dpId, callback)
    }

    /**
     * Remove double control slave device
     *
     * @param devId 设备的ID
     * @param spaceId 家庭ID
     * @param callback 联动控制的控制回调
     *
     */
    override fun removeDoubleControlSlaveDevice(
        devId: String,
        spaceId: Long,
        callback: IDeviceControlNonCallback
    ) {
        // The result is reported only through the callback; this method returns nothing.
        doubleControlManager.removeDoubleControlSlaveDevice(devId, spaceId,callback)
    }

    /**
     * Update double control
     *
     * @param mainDevId 主设备的ID
     * @param slaveDeviceIds 从设备的ID
     * @param spaceId 家庭的ID
     * @param callback 联动控制的控制回调
     *
     */
    override fun updateDoubleControl(
        mainDevId: String,
        slaveDeviceIds: List<String>,
        spaceId: Long,
        callback: IDeviceControlNonCallback
    ) {
        // The slave ID list is passed as given, including when it is empty or holds duplicates.
        doubleControlManager.updateDoubleControl(mainDevId,slaveDeviceIds,spaceId,callback)
    }

    /**
     * Update double control dp relation
     *
     * @param mainDevId 主设备的ID
     * @param slaveDevId 从设备的ID
     * @param relations DP映射关系
     * @param spaceId 家庭的ID
     * @param callback 联动控制的控制回调
     *
     */
    override fun updateDoubleControlDpRelation(
        mainDevId: String,
        slaveDevId: String,
        relations: Map<String, String>,
        spaceId: Long,
        callback: IDeviceControlNonCallback
    ) {
        // The relations map is forwarded as given; no keys or values are checked or converted
        // here.
        doubleControlManager.updateDoubleControlDpRelation(
            mainDevId,
            slaveDevId,
            relations,
            spaceId,
            callback
        )
    }

    /**
     * Update multi control group
     *
     * @param mcGroupId 分组的ID
     * @param name 分组名字
     * @param spaceId 家庭ID
     * @param deviceDpParams 更新多控的设备DP参数列表
     * @param callback 更新多控回调
     *
     */
    override fun updateMultiControlGroup(
        mcGroupId: Long,
        name: String,
        spaceId: Long,
        deviceDpParams: List<DeviceDpParamsReq>,
        callback: IDeviceControlCallback<GroupMultiExprBean>
    ) {
        // mcGroupId, spaceId and the other values are forwarded untouched; the updated group
        // arrives through the callback.
        multiControlManager.updateMultiControlGroup(
            mcGroupId,
            name,
            spaceId,
            deviceDpParams,
            callback
        )
    }

    /**
     * Update multi control group status
     *
     * @param mcGroupId 分组ID
     * @param enable 是否启用联动分组
     * @param callback 更新多控分组状态回调
     *
     */
    override fun updateMultiControlGroupStatus(
        mcGroupId: Long,
        enable: Boolean,
        callback: IDeviceControlCallback<Boolean>
    ) {
        multiControlManager.updateMultiControlGroupStatus(mcGroupId, enable, callback)
    }

}
