/*
 * Wraps home SDK calls for the activation UI: resolving the current space id, listing a space's
 * devices and rooms, filtering device ids by attribute bits, category or meta flags, moving
 * devices into rooms, and finding or creating a mesh network. Methods whose space id has a default
 * call getSpaceId() at call time, and getSpaceId() looks up the relation service lazily and keeps
 * it in relationService. The mesh lookups try the home cache first, then the cloud, and create a
 * network only when the cloud list is empty. Either way the caller's callback gets a single
 * network or an error. Register and unregister the status listener with the same space id.
 */
package com.calverex.smart.activator.ui.kit.utils

import com.calverex.smart.activator.core.kit.ThingActivatorDeviceCoreKit
import com.calverex.smart.activator.core.kit.utils.loge
import com.calverex.smart.activator.ui.kit.bean.ThingActivatorSubRelationBean
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.commonbiz.relation.api.AbsRelationService
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.api.IThingHomeStatusListener
import com.calverex.smart.home.sdk.bean.DeviceAndGroupInRoomBean
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.interior.enums.BizParentTypeEnum
import com.calverex.smart.sdk.api.IResultCallback
import com.calverex.smart.sdk.api.bluemesh.IRequestMeshListCallback
import com.calverex.smart.sdk.api.bluemesh.IRequestSigMeshListCallback
import com.calverex.smart.sdk.bean.BlueMeshBean
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.SigMeshBean
import java.util.Objects

/**
 * sdk操作相关
 */
object SDKOperateManager {
    private val TAG = "SDKOperateManager"

    /**
     * Filled by getSpaceId() on first use; while the lookup returns null it is retried on every
     * call.
     */
    private var relationService: AbsRelationService? = null

    /**
     * Returned by getSpaceId() when no relation service is found;
     * unregisterRelationDeviceStatusChangeListener treats it, like any non-positive id, as
     * invalid.
     */
    private val NONE_SPACE_ID = -1L

    /**
     * Compared with the product category in getLigtningRouterDeviceIds to pick router gateways out
     * of the lightning-capable devices.
     */
    private const val TAG_ROUTER_GATEWAY = "lyqwg" //路由器网关品类

    /**
     * Matched against user.userType in isTourist.
     */
    private const val TAG_TOURIST = 8//游客模式

    /**
     * Bit 3 of devAttribute; a device with devAttribute 0x9 has both this bit and FREE_PWD_MASK
     * set, so it appears in both id lists.
     */
    private const val GW_ROUTER_MASK = 0x8L //路由器网关掩码

    private const val FREE_PWD_MASK = 0x1L //免密掩码


    /**
     * 创建ble mesh 网络
     * @param spaceId 空间（家庭）id
     * @param callBack 回调
     */
    internal fun createMeshNetwork(spaceId: Long, callBack: IThingResultCallback<BlueMeshBean>) {
        // The name ends in whole seconds since the epoch, e.g. 123456789 ms gives "tymesh123456".
        ThingHomeSdk.newHomeInstance(spaceId)
            .createBlueMesh("tymesh${System.currentTimeMillis() / 1000}", callBack)
    }

    /**
     * 创建 SigMesh 网络
     * @param spaceId 空间（家庭）id
     * @param callBack 回调
     */
    internal fun createSigMeshNetwork(spaceId: Long, callBack: IThingResultCallback<SigMeshBean>) {
        ThingHomeSdk.newHomeInstance(spaceId).createSigMesh(callBack)
    }

    /**
     * 缓存中获取mesh 列表
     * @param spaceId 空间（家庭）id
     */
    private fun getMeshDeviceListFromCache(spaceId: Long): List<BlueMeshBean> {
        val home = ThingHomeSdk.newHomeInstance(spaceId)
        // A missing home or homeBean gives an empty list, which sends queryAndCreateMeshNetwork to
        // the cloud lookup.
        if (home != null && home.homeBean != null) {
            return home.homeBean.meshList
        }
        return ArrayList()
    }

    /**
     * 云端获取mesh 列表
     * @param spaceId 空间（家庭）id
     * @param callBack 回调
     */
    private fun getMeshDeviceListFromCloud(
        spaceId: Long,
        callBack: IThingResultCallback<BlueMeshBean>,
    ) {
        // The same callBack is passed on to createMeshNetwork, so the caller gets one result
        // whether the network already existed or was just created.
        ThingActivatorDeviceCoreKit.mBlueMeshPlugin.meshInstance.requestMeshList(spaceId,
            object : IRequestMeshListCallback {
                override fun onError(errorCode: String?, errorMsg: String?) {
                    L.e(TAG, "requestMeshList fail: $errorCode; $errorMsg")
                    callBack.onError(errorCode, errorMsg)
                }

                override fun onSuccess(blueMeshBeans: ArrayList<BlueMeshBean>?) {
                    // Only the first mesh is used; an empty list means the space has none yet, so
                    // one is created.
                    if (blueMeshBeans!!.isNotEmpty()) {
                        callBack.onSuccess(blueMeshBeans[0])
                    } else {
                        createMeshNetwork(spaceId, callBack)
                    }
                }

            })
    }

    /**
     * 缓存中获取 SigMesh 列表
     * @param spaceId 空间（家庭）id
     */
    private fun getSigMeshDeviceListFromCache(spaceId: Long): List<SigMeshBean> {
        val home = ThingHomeSdk.newHomeInstance(spaceId)
        if (home != null && home.homeBean != null) {
            return home.homeBean.sigMeshList
        }
        // Reached when the home or its homeBean is null; the empty list sends the caller to the
        // cloud lookup.
        L.d(TAG, "space is not exist")
        return ArrayList()
    }

    /**
     * 云端获取 SigMesh 列表
     * @param spaceId 空间（家庭）id
     * @param callBack 回调
     */
    private fun getSigMeshDeviceListFromCloud(
        spaceId: Long,
        callBack: IThingResultCallback<SigMeshBean>,
    ) {
        ThingActivatorDeviceCoreKit.mBlueMeshPlugin.sigMeshInstance.requestSigMeshList(spaceId,
            object : IRequestSigMeshListCallback {
                override fun onError(errorCode: String?, errorMsg: String?) {
                    callBack.onError(errorCode, errorMsg)
                }

                override fun onSuccess(sigMeshList: ArrayList<SigMeshBean>?) {
                    // Same rule as the Blue Mesh path: first entry if present, otherwise create a
                    // SigMesh with the caller's callback.
                    if (sigMeshList!!.isNotEmpty()) {
                        callBack.onSuccess(sigMeshList[0])
                    } else {
                        createSigMeshNetwork(spaceId, callBack)
                    }
                }

            })
    }

    /**
     * 将设备加入到子关系中
     * @param subRelationId 子关系id
     * @param devId 设备id
     * @param callBack 回调，成功/失败
     */
    fun addDevice2SubRelation(subRelationId: Long, devId: String, callBack: IResultCallback) {
        // Moves one device; addDeviceListToSubRelation does the same for many in a single request.
        ThingHomeSdk.newRoomInstance(subRelationId).addDevice(devId, callBack)
    }

    /**
     * 将设备列表加入到子关系中
     * @param subRelationId 子关系id
     * @param devIds 设备id列表
     * @param callBack 回调，成功/失败
     */
    fun addDeviceListToSubRelation(
        subRelationId: Long,
        devIds: List<String>,
        callBack: IResultCallback,
    ) {
        // Each id is wrapped as a DEVICE-typed entry because addDeviceGroup takes devices and
        // groups in one list; ids are passed through as given, duplicates included.
        val roomGroupList = mutableListOf<DeviceAndGroupInRoomBean>()
        devIds.forEach {
            roomGroupList.add(DeviceAndGroupInRoomBean().apply {
                id = it
                type = BizParentTypeEnum.DEVICE.type
            })
        }
        // With the safe call, a null room instance means no request is made and callBack is not
        // invoked.
        ThingHomeSdk.newRoomInstance(subRelationId)?.addDeviceGroup(roomGroupList,
            object : IResultCallback {
                override fun onError(errorCode: String, errorMsg: String) {
                    callBack.onError(errorCode, errorMsg)
                }

                override fun onSuccess() {
                    callBack.onSuccess()
                }

            })
    }

    /**
     * 将配网的设备加入到关系中
     * @param spaceId 空间（家庭）id
     * @param devIds 设备id列表
     * @param callBack 回调，成功/失败
     */
    fun bindDeviceToRelation(spaceId: Long, devIds: List<String>, callBack: IResultCallback) {
        // Binds devices that were just configured to the home given by spaceId.
        ThingHomeSdk.newHomeInstance(spaceId).bindNewConfigDevs(devIds, callBack)
    }

    /**
     * 从子关系中删除设备
     * @param subRelationId 子关系id
     * @param devId 设备id
     * @param callBack 回调，成功/失败
     */
    fun deleteDeviceSubRelation(subRelationId: Long, devId: String, callBack: IResultCallback) {
        ThingHomeSdk.newRoomInstance(subRelationId).removeDevice(devId, callBack)
    }

    /**
     * 获取设备信息
     * @param devId 设备id
     * @return 设备信息
     */
    fun getDeviceBean(devId: String): DeviceBean? {
        return ThingHomeSdk.getDataInstance().getDeviceBean(devId)
    }

    /**
     * 获取设备列表
     * @return 设备列表
     */
    fun getDeviceList(spaceId: Long = getSpaceId()): List<DeviceBean> {
        // The default is evaluated at each call, so it follows the current space.
        return ThingHomeSdk.getDataInstance().getHomeDeviceList(spaceId)
    }

    /**
     * 根据@param metaKey 获取设备列表
     */
    fun getDeviceListByMetaKey(spaceId: Long, metaKey: String): List<DeviceBean>? {
        // Collects whole DeviceBean objects, not ids.
        val deviceIds = mutableListOf<DeviceBean>()
        val deviceList = getDeviceList(spaceId)
        if (deviceList.isEmpty()) {
            return deviceIds
        }
        for (device in deviceList) {
            val meta = device.meta
            // Only a Boolean true counts: with metaKey "x", meta {"x": true} matches, but {"x":
            // "true"}, a missing key or a null meta does not.
            if (meta?.get(metaKey) == true) {
                deviceIds.add(device)
            }
        }
        return deviceIds
    }

    /**
     * 获取设备所在的子关系Bean
     * @param devId 设备id
     * @return 子关系Bean
     */
    fun getDeviceSubRelationBean(devId: String): ThingActivatorSubRelationBean? {
        // Returns null when the device is in no room; a room with a null name makes requireNonNull
        // throw NullPointerException.
        val roomBean = ThingHomeSdk.getDataInstance().getDeviceRoomBean(devId)
        if (roomBean != null) {
            return ThingActivatorSubRelationBean(
                roomBean.roomId,
                Objects.requireNonNull(roomBean.name)
            )
        }
        return null
    }

    /**
     * Returns the ids of online devices whose devAttribute has FREE_PWD_MASK set.
     */
    fun getFreePWDDeviceIds(spaceId: Long): List<String> {
        val devIds = mutableListOf<String>()
        val deviceList = getDeviceList(spaceId)
        if (deviceList.isEmpty()) {
            return ArrayList()
        }
        for (device in deviceList) {
            val devAttribute = device.devAttribute
            // `and` binds tighter than `>`, so this is (devAttribute and 0x1) > 0: devAttribute
            // 0x3 passes, 0x8 does not.
            if (devAttribute and FREE_PWD_MASK > 0) {
                if (device.isOnline) {
                    devIds.add(device.devId)
                }
            }
        }
        return devIds
    }

    /**
     * 获取网关设备id，包括网关类型设备
     * @param spaceId 空间（家庭）id
     * @return 网关/类网关设备id列表
     */
    fun getGatewayRouterDeviceIds(spaceId: Long): List<String> {
        val devIds = mutableListOf<String>()
        val deviceList = getDeviceList(spaceId)
        if (deviceList.isEmpty()) {
            return ArrayList()
        }
        for (device in deviceList) {
            val devAttribute = device.devAttribute
            // Same test with bit 0x8: devAttribute 0xC gives 0x8 > 0 and passes if the device is
            // online; 0x3 gives 0 and is skipped.
            if (devAttribute and GW_ROUTER_MASK > 0) {
                if (device.isOnline) {
                    devIds.add(device.devId)
                }
            }
        }
        return devIds
    }

    /**
     * Router gateways win: if any lightning-capable device is a router gateway, only those ids are
     * returned. Otherwise all lightning-capable ids are returned, and an empty list if there are
     * none. Both lists come from the same activator query.
     */
    fun getLightningDeviceId(): List<String>? {
        val activeDevIds = mutableListOf<String>()
        val spaceId = getSpaceId()

        val ligtningRouterDeviceIds = getLigtningRouterDeviceIds(spaceId)
        if (ligtningRouterDeviceIds.isNotEmpty()) {
            activeDevIds.addAll(ligtningRouterDeviceIds)
            return activeDevIds
        }

        val lightningDeviceIds = getLightningDeviceIds(spaceId)
        if (lightningDeviceIds.isNotEmpty()) {
            activeDevIds.addAll(lightningDeviceIds)
            return activeDevIds
        }

        return activeDevIds
    }

    /**
     * 提供支持闪电激活的 配网设备 devId
     * @return [配网设备]devId
     */
    fun getLightningDeviceIds(spaceId: Long): List<String> {
        return ThingActivatorDeviceCoreKit.getActivatorInstance()
            .getSupportLightningActiveDevices(spaceId)
    }

    /**
     * Keeps the lightning-capable ids whose cached product category equals TAG_ROUTER_GATEWAY.
     */
    fun getLigtningRouterDeviceIds(spaceId: Long): List<String> {
        val devIds = mutableListOf<String>()
        val devIdList =
            ThingActivatorDeviceCoreKit.getActivatorInstance()
                .getSupportLightningActiveDevices(spaceId)
        for (s in devIdList) {
            val dev = ThingHomeSdk.getDataInstance().getDeviceBean(s)
            // With no cached bean or product, category is null; Kotlin's nullable equals then
            // returns false, so the device is dropped.
            val category = dev?.productBean?.category
            val flag = category.equals(TAG_ROUTER_GATEWAY)
            if (flag) {
                devIds.add(s)
            }
        }
        return devIds
    }

    /**
     * 获取空间（家庭）id
     */
    fun getSpaceId(): Long {
        // The lookup goes through MicroServiceManager only while no service is cached.
        if (relationService == null) {
            relationService = MicroServiceManager.getInstance()
                .findServiceByInterface<AbsRelationService>(AbsRelationService::class.java.name)
        }
        // The fallback applies only when no relation service was found.
        return relationService?.currentGid ?:  NONE_SPACE_ID
    }

    /**
     * 获取子关系列表
     * @return 子关系列表
     */
    fun getSubRelationList(spaceId: Long = getSpaceId()): List<ThingActivatorSubRelationBean>? {
        // A null room list, or any exception (including the NullPointerException from a room with
        // a null name), gives an empty list, so callers cannot tell a failure from a space without
        // rooms.
        return try {
            ThingHomeSdk.getDataInstance().getHomeRoomList(spaceId)?.map {
                ThingActivatorSubRelationBean(
                    it.roomId,
                    Objects.requireNonNull(it.name)
                )
            }?.toList() ?: ArrayList()
        } catch (e: Exception) {
            ArrayList()
        }
    }

    /**
     * 判断用户是否有激活网关
     */
    fun isHasActivedGateway(): Boolean {
        // Returns true at the first device in the current space whose hasConfigZigbee() is true;
        // an empty device list gives false.
        val devs = getDeviceList(getSpaceId())
        for (dev in devs) {
            if (dev.hasConfigZigbee()) {
                return true
            }
        }
        return false
    }

    /**
     * 判断用户是否是游客
     * @return true:游客  false:非游客
     */
    fun isTourist(): Boolean {
        val user = ThingHomeSdk.getUserInstance().user
        // A null user, such as when no one is logged in, counts as not a tourist.
        return user != null && user.userType == TAG_TOURIST
    }

    /**
     * 查询并创建mesh 网络
     * 返回第一个mesh的信息，如果用户未创建，则返回创建的mesh信息
     */
    fun queryAndCreateMeshNetwork(
        spaceId: Long = getSpaceId(),
        callback: IThingResultCallback<BlueMeshBean>,
    ) {
        // On a cache hit, onSuccess is called before this method returns; on a miss the result
        // comes from the cloud lookup, which may create a network.
        val meshAllList = getMeshDeviceListFromCache(spaceId)
        if (meshAllList.isNotEmpty()) {
            callback.onSuccess(meshAllList[0])
        } else {
            getMeshDeviceListFromCloud(spaceId, callback)
        }
    }

    /**
     * 查询并创建 SigMesh 网络
     * 返回第一个mesh的信息，如果用户未创建，则返回创建的mesh信息
     */
    fun queryAndCreateSigMeshNetwork(
        spaceId: Long = getSpaceId(),
        callback: IThingResultCallback<SigMeshBean>,
    ) {
        // Same cache-then-cloud order as queryAndCreateMeshNetwork, for SigMesh.
        val sigMeshAllList = getSigMeshDeviceListFromCache(spaceId)
        if (sigMeshAllList.isNotEmpty()) {
            callback.onSuccess(sigMeshAllList[0])
        } else {
            getSigMeshDeviceListFromCloud(spaceId, callback)
        }
    }

    /**
     * 注册关系设备状态变化的监听器
     */
    fun registerRelationDeviceStatusChangeListener(
        spaceId: Long = getSpaceId(),
        callBack: IThingHomeStatusListener,
    ) {
        //添加设备状态的监听
        ThingHomeSdk.newHomeInstance(spaceId).registerHomeStatusListener(callBack)
    }

    /**
     * 注销关系设备状态变化的监听器
     */
    fun unregisterRelationDeviceStatusChangeListener(
        spaceId: Long = getSpaceId(),
        callBack: IThingHomeStatusListener
    ) {
        // Non-positive ids, including NONE_SPACE_ID from a failed getSpaceId(), are only logged
        // and the SDK is not called; registration has no such check.
        if (spaceId <= 0) {
            loge("spaceId is illegality,spaceId = $spaceId")
        } else {
            //移除设备状态的监听
            ThingHomeSdk.newHomeInstance(spaceId).unRegisterHomeStatusListener(callBack)
        }
    }
}
