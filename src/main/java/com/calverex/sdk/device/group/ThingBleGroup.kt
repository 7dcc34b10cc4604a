/*
 * Manages a mesh group of BLE devices. Adding or removing a device first changes the group
 * membership on the device through the mesh controller, and only then makes the cloud change
 * through the base class, with the result relayed to the caller's callback. Plugin services are
 * looked up lazily on first use. The device's group count for the 32-group limit comes from the
 * cached group list, with device lists attached from the cache. Dismissal hands off to the base
 * class and then asks each cached member device to leave, logging those results without reporting
 * them.
 */
package com.calverex.sdk.device.group

import android.text.TextUtils
import com.calverex.sdk.core.PluginManager
import com.calverex.sdk.device.BaseGroup
import com.calverex.smart.android.blemesh.ble.IBleMeshController
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.interior.api.IThingBlePlugin
import com.calverex.smart.interior.api.IThingGroupPlugin
import com.calverex.smart.interior.device.IThingGroupCache
import com.calverex.smart.sdk.api.IResultCallback
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.GroupBean
import com.calverex.smart.sdk.enums.ThingDevicePublishModeEnum

/**
 * [ThingBleGroup]
 *
 * ble device group controller
 *
 * @property groupCache Lazy<IThingGroupCache>
 * @property blePlugin Lazy<IThingBlePlugin?>
 * @property bleMeshController Lazy<IBleMeshController?>
 * @property groupPlugin Lazy<IThingGroupPlugin?>
 * @property opCounter Int
 * @property logTag String
 * @property maxGroupsPerDevice Int
 */
class ThingBleGroup(id: Long) : BaseGroup(id) {
    private var opCounter = 0

    /**
     * Internal so the cloud callbacks in this package log under the same tag as the group.
     */
    internal val logTag = "thingble_BleGroupController"

    /**
     * Each service lookup runs once, on first use, and the result is reused for the life of this
     * group.
     */
    private val groupCache: Lazy<IThingGroupCache> =
        lazy { PluginManager.service(IThingGroupPlugin::class.java).groupCacheInstance }

    private val blePlugin: Lazy<IThingBlePlugin?> = lazy { PluginManager.service(IThingBlePlugin::class.java) }

    /**
     * Resolves through blePlugin, so it is null whenever the BLE plugin service is null.
     */
    private val bleMeshController: Lazy<IBleMeshController?> = lazy { blePlugin.value?.bleMeshControlManager }

    private val maxGroupsPerDevice = 100

    private val groupPlugin: Lazy<IThingGroupPlugin?> = lazy { PluginManager.service(IThingGroupPlugin::class.java) }

    override fun updateDeviceList(devices: MutableList<String>?, callback: IResultCallback?) {
    }

    override fun onDestroy() {

    }

    override fun publishDpCodes(
        dpCodes: MutableMap<String, Any?>?,
        callback: IResultCallback?
    ) {
    }

    /**
     * Defaults to the local publish mode and delegates to the three-argument overload.
     */
    override fun publishDps(dps: String?, callback: IResultCallback?) {
        this.publishDps(dps, ThingDevicePublishModeEnum.ThingDevicePublishModeLocal, callback)
    }

    override fun publishDps(
        dps: String?,
        mode: ThingDevicePublishModeEnum?,
        callback: IResultCallback?
    ) {
        L.i(logTag, "[publishDps] dps:$dps")
        // The multicast is addressed by the group's local id. The reply goes through
        // MulticastDpsCallback, which receives the caller's callback, this group and the dps
        // string.
        getBleMeshController()?.let {
            it.multicastDps(
                groupBean?.localId,
                dps,
                MulticastDpsCallback(
                    callback,
                    this,
                    dps
                )
            )
        }
    }

    private fun getBlePlugin(): IThingBlePlugin? {
        return blePlugin.value
    }

    private fun getGroupCache(): IThingGroupCache {
        return groupCache.value
    }

    private fun getBleMeshController(): IBleMeshController? {
        return bleMeshController.value
    }

    private fun getGroupPlugin(): IThingGroupPlugin? {
        return groupPlugin.value
    }

    /**
     * The local id of this group's bean is the address used in every mesh group operation here; it
     * is null when the bean is absent.
     */
    private fun getLocalGroupId(): String? {
        return groupBean?.localId
    }

    /**
     *
     * @param devId device id
     * @return local ids of the cached groups that contain the device
     */
    private fun getGroupIdsOfDevice(devId: String?): ArrayList<String?>? {
        // Returns null rather than an empty list for an empty device id or an empty group cache.
        // In the merge path a null result stays null, and overrideGroup then fails.
        if (devId.isNullOrEmpty()) {
            return null
        }

        val groupBeans = getGroupCache().groupList
        if (groupBeans.isNullOrEmpty()) {
            return null
        }

        // Each cached group is re-resolved with its device list attached. Its local id is added at
        // most once because of the break, and groups with an empty local id are never counted.
        // Example: a device in the groups with local ids "a" and "b" yields ["a","b"], and a
        // device in no group yields an empty list.
        val groupBeansByDevId = arrayListOf<String?>()
        groupBeans.let {
            val length = it.size
            for (i in 0 until length) {
                val groupBean = it[i]
                val currentGroup = getGroupBeanByLocalId(groupBean?.localId)
                if (!currentGroup?.deviceBeans.isNullOrEmpty()) {
                    val deviceBeanSize = currentGroup?.deviceBeans?.size ?: 0
                    for (l in 0 until deviceBeanSize) {
                        val deviceBean = currentGroup?.deviceBeans?.get(l)
                        if (TextUtils.equals(devId, deviceBean?.devId) && !currentGroup?.localId.isNullOrEmpty()) {
                            groupBeansByDevId.add(currentGroup?.localId)
                            break
                        }
                    }
                }
            }
        }

        return groupBeansByDevId
    }

    /**
     * Finds the first bean in the group plugin's cache with this local id and returns it with
     * device beans attached, fetched by the bean's numeric id. Returns null when the id is empty,
     * nothing matches or the plugin service is null.
     */
    private fun getGroupBeanByLocalId(localId: String?): GroupBean? {
        if (localId.isNullOrEmpty()){
            return null
        }
        val groupList = getGroupPlugin()?.groupCacheInstance?.groupList
        if (!groupList.isNullOrEmpty()) {
            groupList.let {
                for (item in it) {
                    if (localId == item.localId) {
                        // The service is fetched again here rather than through the lazy field; if
                        // it is null, this match is skipped and the loop goes on.
                        val groupPlugin = PluginManager.service(
                            IThingGroupPlugin::class.java
                        )
                        if (groupPlugin != null) {
                            return item.attachDevices(groupPlugin.groupCacheInstance.getDeviceBeanList(item.id))
                        }
                    }
                }
            }
        }
        return null
    }

    /**
     * Mutates and returns the same bean. deviceBeans and devIds are replaced only when the list is
     * non-empty, so a null or empty list leaves the earlier values in place. Example: devices with
     * devIds "x" and "y" set devIds to ["x","y"].
     */
    private fun GroupBean?.attachDevices(deviceList: MutableList<DeviceBean>?): GroupBean?{
        if (this == null){
            return null
        }
        val groupBean = this
        deviceList?.let {
            if (deviceList.isNotEmpty()){
                groupBean.deviceBeans = deviceList
                val devIds = mutableListOf<String>()
                deviceList.forEach { item->
                    devIds.add(item.devId)
                }
                groupBean.devIds = devIds
            }
        }
        return groupBean
    }
    //重试次数
    private fun addDeviceWithRetry(
        devId: String?,
        callback: IResultCallback?,
        retryCnt: Int
    ) {
        // retryCnt counts how many more attempts remain after this one. addDevice starts it at 2,
        // so at most three mesh attempts run, and each attempt re-reads the cached groups and
        // rechecks the limit.
        L.i(logTag, "[addDevice] devId:$devId")
        val groupBeansByDevId = getGroupIdsOfDevice(devId)
        L.d(logTag, "[addDevice] groupBeansByDevId's size:${groupBeansByDevId?.size}")
        //如果设备加入的群组达到 32 个，先不添加
        //Mesh设备只允许加入不超过32个智能组
        if (groupBeansByDevId != null && groupBeansByDevId.isNotEmpty() && groupBeansByDevId.size >= 32) {
            // A device already in 32 or more cached groups is rejected with 229 before any mesh
            // call; for example, 32 groups fails while 31 goes on.
            callback?.onError("229", "BLE_MESH_GROUP_OPERATION_LIST_LIMIT")
            return
        }
        L.i(logTag, "[addDevice], devId:$devId and groupBeansByDevId is not full")
        //加入当前设备的分组不满，去把ID加入
        getBleMeshController()?.groupOpt(
            devId,
            arrayListOf(getLocalGroupId()),
            4097,
            object : IResultCallback {
                // Device codes are handled in this order: "5" merges and overrides, "4" counts as
                // success, and any other code retries while attempts remain and is then mapped to
                // an SDK error.
                override fun onError(code: String?, error: String?) {
                    // On "5" the groups are merged and overridden on the device, and the cloud step
                    // runs once the override succeeds.
                    if (TextUtils.equals("5", code)) {
                        //分组满了，就需要合并然后提交到 mesh
                        L.i(logTag, "[addDevice], devId:$devId , device's groups is full, now merge and override")
                        // Appends the current group to the device's cached group list, so the
                        // override sends every group the device keeps plus this one. If the lookup
                        // returned null, the list stays null and overrideGroup reports "-1".
                        groupBeansByDevId?.add(getLocalGroupId())
                        // Keeps this mesh callback so that a successful override runs the same
                        // cloud step as a direct success. An override failure goes straight to the
                        // caller without a retry.
                        val meshCallback = this
                        this@ThingBleGroup.overrideGroup(devId, groupBeansByDevId, object : IResultCallback {
                            override fun onError(code: String?, error: String?) {
                                callback?.onError(code, error)
                            }

                            override fun onSuccess() {
                                meshCallback.onSuccess()
                            }
                        })
                    } else if (TextUtils.equals("4", code)) {
                        //设备以及存在组内，就直接算成功
                        L.w(logTag, "[addDevice], devId:$devId , device's groups is already exits, we think it is success")
                        // Calling this object's onSuccess means the cloud add still runs for a
                        // device that is already in the group.
                        onSuccess()
                    } else {
                        // A retry starts the whole attempt over, including the group lookup and
                        // the limit check.
                        if (retryCnt > 0) {
                            L.i(logTag, "[addDevice], devId:$devId , failed, retry retryCnt:$retryCnt")
                            this@ThingBleGroup.addDeviceWithRetry(devId, callback, retryCnt - 1)
                        } else {
                            // After the last attempt, device code "2" becomes 227 and "3" becomes
                            // 228, and any other code falls through to 226. The labelled returns
                            // keep the generic 226 error from also being sent.
                            when (code) {
                                "2" -> {
                                    callback?.onError(
                                        "227",
                                        "BLE_MESH_GROUP_OPERATION_LEN_WRONG"
                                    )
                                    return@onError
                                }

                                "3" -> {
                                    callback?.onError(
                                        "228",
                                        "BLE_MESH_GROUP_OPERATION_ADDR_ILLEGAL"
                                    )
                                    return@onError
                                }

                                "5" -> {
                                    callback?.onError(
                                        "229",
                                        "BLE_MESH_GROUP_OPERATION_LIST_LIMIT"
                                    )
                                    return@onError
                                }
                            }
                            callback?.onError("226", "BLE_MESH_GROUP_OPERATION_FAIL")
                        }
                    }
                }

                override fun onSuccess() {
                    L.i(logTag, "[addDevice] add to device success, now add to cloud")
                    // Calling super sends the cloud step to BaseGroup.addDevice instead of back
                    // into this class's override, which would start the mesh operation again.
                    super@ThingBleGroup.addDevice(
                        devId,
                        AddDeviceCloudCallback(
                            this@ThingBleGroup,
                            devId,
                            callback
                        )
                    )
                }
            })
    }

    /**
     * Sends the full list of group local ids to the device with opcode 4099 and passes the
     * caller's callback straight through. An empty list or an empty device id fails at once with
     * "-1" as both code and message.
     */
    private fun overrideGroup(
        devId: String?,
        nodeIds: MutableList<String?>?,
        callback: IResultCallback?
    ) {
        if (nodeIds.isNullOrEmpty() || TextUtils.isEmpty(devId)) {
            callback?.onError("-1", "-1")
            return
        }
        L.i(logTag, "[overrideGroup] devId:$devId , device's groups is full, now merge and override, nodeIds: $nodeIds")
        //需要合并到 mesh 的分组
        getBleMeshController()?.groupOpt(
            devId,
            nodeIds,
            4099,
            callback
        )
    }

    /**
     * Asks the device, with opcode 4098, to leave this group's local id, and only on success
     * removes it in the cloud through BaseGroup.removeDevice. Unlike adding, every device error
     * code is treated alike: it is retried while retryCnt is positive and finally reported as 226.
     */
    private fun removeDeviceWithRetry(
        devId: String?,
        callback: IResultCallback?,
        retryCnt: Int
    ) {
        getBleMeshController()?.groupOpt(
            devId,
            arrayListOf(getLocalGroupId()),
            4098,
            object : IResultCallback {
                override fun onError(code: String?, error: String?) {
                    if (retryCnt > 0) {
                        L.w(this@ThingBleGroup.logTag, "[removeDevice] failed and retry $retryCnt")
                        this@ThingBleGroup.removeDeviceWithRetry(
                            devId,
                            callback,
                            retryCnt - 1
                        )
                    } else {
                        callback?.onError("226", "BLE_MESH_GROUP_OPERATION_FAIL")
                    }
                }

                override fun onSuccess() {
                    L.i(this@ThingBleGroup.logTag, "[removeDevice] remove from mesh success, now remove from cloud")
                    super@ThingBleGroup.removeDevice(
                        devId,
                        RemoveDeviceCloudCallback(
                            this@ThingBleGroup,
                            devId,
                            callback
                        )
                    )
                }
            })
    }

    override fun addDevice(devId: String?, callback: IResultCallback?) {
        // Starts the retrying helper with 2 retries, so the mesh step gets up to three attempts
        // before an error reaches the caller.
        this.addDeviceWithRetry(devId, callback, 2)
    }

    override fun removeDevice(ids: String?, callback: IResultCallback?) {
        // The ids argument is passed on as a single device id.
        this.removeDeviceWithRetry(ids, callback, 2)
    }

    override fun dismissGroup(callback: IResultCallback?) {
        L.i(logTag, "[dismissGroup] groupId:$groupId")
        // The base class dismissal runs first and alone reports to the callback. The leave
        // requests sent below are fire-and-forget, and their outcomes are only logged.
        super.dismissGroup(callback)
        // Members are read from the group cache by groupId, and each one gets the same 4098
        // request with this group's local id. A null list skips the loop.
        getGroupCache().getDeviceBeanList(groupId)?.let {
            val size = it.size
            //循环从分组中退出设备
            for (i in 0 until size) {
                getBleMeshController()?.groupOpt(
                    it[i]?.devId,
                    arrayListOf(getLocalGroupId()),
                    4098,
                    object : IResultCallback {
                        override fun onError(code: String?, error: String?) {
                            L.d(logTag, "[dismissGroup], onError code:$code, error:$error")
                        }

                        override fun onSuccess() {
                            L.i(logTag, "[dismissGroup], onSuccess")
                        }
                    })
            }
        }
    }
}
