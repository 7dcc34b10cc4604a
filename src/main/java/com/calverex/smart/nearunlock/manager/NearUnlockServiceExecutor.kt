/*
 * Keeps stored geofences in step with home and device changes through one process-wide object.
 * initExecutor registers listeners for the current home and loads the geofence list if the
 * platform gates pass. destroyExecutor deletes the fences, saved data and near-unlock info. When a
 * home or device is removed, the manager's delete call returns a list, and each entry is cleared
 * from near-unlock info and its near-unlock terminated. The listener objects are fields of
 * INSTANCE, so every registration passes the same object.
 */
package com.calverex.smart.nearunlock.manager

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.MicroContext
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.commonbiz.api.family.OnFamilyDetailObserver
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.api.IThingHomeChangeListener
import com.calverex.smart.home.sdk.api.IThingHomeStatusListener
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.nearunlock.util.LockGeoFenceUtil
import com.calverex.smart.nearunlock.util.PermissionUtil
import com.calverex.smart.sdk.ThingSdk
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.GroupBean

/**
 * The single enum constant gives one shared instance that holds all listener state.
 */
enum class NearUnlockServiceExecutor {
    INSTANCE;

    companion object {
        private const val TAG = "NearUnlockServiceExecutor"
    }

    /**
     * Runs when family detail arrives after initExecutor, and registers the device listener for
     * that home.
     */
    private val onFamilyDetailObserver = OnFamilyDetailObserver { bean ->
        registerListenerWithHome(bean)
    }

    private val thingHomeChangeListener = object : IThingHomeChangeListener {
        override fun onHomeInfoChanged(homeId: Long) {}
        override fun onHomeAdded(homeId: Long) {}
        override fun onHomeRemoved(homeId: Long) {
            L.i(TAG, "onHomeRemoved, homeId: $homeId")
            // Each entry the manager returns for the home is both cleared and terminated. A null
            // manager or a null list skips this.
            NearGeoFenceOperateManager.getGeoFenceOperateInstance()?.deleteGeoFenceByHomeId(homeId)
                ?.forEach {
                    LockGeoFenceUtil.clearDevNearUnlockInfo(it)
                    NearUnlockBusinessLogic.INSTANCE.terminateNearUnlock(it)
                }
        }

        override fun onServerConnectSuccess() {}
        override fun onSharedDeviceList(sharedDeviceList: List<DeviceBean>) {}
        override fun onSharedGroupList(sharedGroupList: List<GroupBean>) {}
        override fun onHomeInvite(homeId: Long, homeName: String) {}
    }

    private val thingHomeStatusListener = object : IThingHomeStatusListener {
        override fun onDeviceAdded(devId: String) {}

        override fun onDeviceRemoved(devId: String) {
            L.i(TAG, "onDeviceRemoved, devId: $devId")
            // This is the device-level counterpart of onHomeRemoved. It uses the entries returned
            // by deleteGeoFenceByDevId.
            NearGeoFenceOperateManager.getGeoFenceOperateInstance()?.deleteGeoFenceByDevId(devId)
                ?.forEach {
                    LockGeoFenceUtil.clearDevNearUnlockInfo(it)
                    NearUnlockBusinessLogic.INSTANCE.terminateNearUnlock(it)
                }
        }

        override fun onGroupAdded(groupId: Long) {}
        override fun onGroupRemoved(groupId: Long) {}
        override fun onMeshAdded(meshId: String) {}

    }

    private fun registerHomeStatusListener(homeBean: HomeBean?) {
        // A homeId of 0 is treated as no home, and no listener is registered.
        if (homeBean != null && homeBean.homeId != 0L) {
            ThingHomeSdk.newHomeInstance(homeBean.homeId).registerHomeStatusListener(thingHomeStatusListener)
        }
    }

    private fun registerListenerWithHome(homeBean: HomeBean?) {
        if (homeBean == null) {
            return
        }
        registerHomeStatusListener(homeBean)
    }

    private fun prepareRegisterGeoFence() {
        // On isHwPkg packages the list loads without further checks. Elsewhere it needs the
        // geofence switch, Google Maps and GPS all on, and otherwise it only logs.
        if (PermissionUtil.isHwPkg()) {
            NearGeoFenceOperateManager.getGeoFenceOperateInstance()?.getGeoFenceInfoList()
        } else {
            if (PermissionUtil.checkGeofenceSupportNgSwitch()&&com.calverex.smart.nearunlock.util.PermissionUtil.isGoogleMapsInstalled()
                &&com.calverex.smart.nearunlock.util.GpsUtil.isOPen(ThingSdk.getApplication().applicationContext)) {
                NearGeoFenceOperateManager.getGeoFenceOperateInstance()?.getGeoFenceInfoList()
            } else {
                L.e(TAG, "prepareRegisterGeoFence-- google NG switch close")
            }
        }
    }

    private fun unRegisterGeoFence() {
        // Stored fences are deleted first, then the saved data, then all near-unlock info.
        NearGeoFenceOperateManager.getGeoFenceOperateInstance()?.deleteGeoFenceByType()
        NearGeoFenceOperateManager.getGeoFenceOperateInstance()
            ?.clearAllSaveDataSource()

        LockGeoFenceUtil.clearAllNearUnlockInfo()
    }


    fun initExecutor() {
        // Listeners are registered before geofences load, so removal events can be handled once
        // the list is present.
        registerFamilyDetailObserver()
        prepareRegisterGeoFence()

    }

    fun destroyExecutor() {
        unRegisterGeoFence()
    }

    fun registerFamilyDetailObserver() {
        val familyService = MicroContext.findServiceByInterface<AbsFamilyService?>(
            AbsFamilyService::class.java.name
        )
        if (familyService != null) {
            // A current home id of 0 or less, or a HomeBean missing from the SDK cache, defers
            // registration to the family detail observer.
            if (familyService.getCurrentHomeId() <= 0) {
                familyService.registerFamilyDetailObserver(onFamilyDetailObserver)
            } else {
                val homeBean =
                    ThingHomeSdk.getDataInstance().getHomeBean(familyService.getCurrentHomeId())
                if (homeBean != null) {
                    registerListenerWithHome(homeBean)
                } else {
                    familyService.registerFamilyDetailObserver(onFamilyDetailObserver)
                }
            }
        }
        // Registered whether or not the family service was found. Each call to
        // registerFamilyDetailObserver registers the same listener object again.
        ThingHomeSdk.getHomeManagerInstance().registerThingHomeChangeListener(
            thingHomeChangeListener
        )
    }
}
