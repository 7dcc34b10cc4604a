/*
 * Exposes the near-unlock service. Geofence add, status, delete and limit calls are passed to the
 * NearGeoFenceOperateManager instance, and if that instance is null the call is skipped or a
 * default (false, 0) is used. The support and system checks run a fixed chain of gates. The first
 * gate that fails is reported through the callback with a numeric code and a label, and
 * onSuc(true) is sent only when every gate passes. Map selection spans several calls. openMapView
 * stores the callback and may keep the map bundle aside. onActivityResult then uses the request
 * code to tell a permission result from a map result. It either opens the map page or turns the
 * map page's result extras into a MapLocationBean.
 */
package com.calverex.smart.nearunlock

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.core.app.ActivityCompat
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.map.utils.ThingMapUtils
import com.calverex.smart.nearunlock.manager.NearGeoFenceOperateManager
import com.calverex.smart.nearunlock.util.BLEUtil
import com.calverex.smart.nearunlock.util.PermissionUtil
import com.calverex.smart.nearunlockapi.NearUnlockService
import com.calverex.smart.nearunlockapi.bean.GeoFenceBean
import com.calverex.smart.nearunlockapi.bean.MapLocationBean
import com.calverex.smart.nearunlockapi.callback.GeoFenceEventCallBack
import com.calverex.smart.nearunlockapi.callback.GeoFenceInfoCallBack
import com.calverex.smart.nearunlockapi.callback.NearUnlockStatusCallBack
import com.calverex.smart.privatecloud.plug.api.AbsPlugPrivateCloudService
import com.calverex.smart.privatecloud.plug.api.IPlugPrivateCloud
import com.calverex.smart.thingmodule_annotation.ThingService
import com.calverex.stencil.utils.CheckPermissionUtils

@ThingService("com.calverex.smart.nearunlockapi.NearUnlockService")
class NearUnlockServiceImpl : NearUnlockService(), ActivityCompat.OnRequestPermissionsResultCallback {

    private val TAG = "NearUnlockServiceImpl"

    /**
     * Set by openMapView and read by onActivityResult. It is cleared before it is invoked, so a
     * repeated result for the same request finds null and answers nobody.
     */
    private var geoFenceInfoCallBack: GeoFenceInfoCallBack? = null

    /**
     * Holds the map parameters while the permission page is showing. Any PERMISSION_REQUEST_CORE
     * result clears it, whether or not permission was granted.
     */
    private var pendingMapBundle: Bundle? = null

    /**
     * Passed as request codes to UrlRouter.makeBuilder. onActivityResult branches on them, so the
     * two values must stay different.
     */
    val PERMISSION_REQUEST_CORE = 10001
    val GEO_MAP_REQUEST_CORE = 1003

    /**
     * 添加围栏
     */
    override fun addGeofenceForBLELock(
        activity: Context?,
        geoFenceBean: GeoFenceBean?,
        callBack: NearUnlockStatusCallBack?
    ) {
        L.e(TAG, "addGeofenceForBLELock")
        // If getGeoFenceOperateInstance returns null, nothing is added and callBack is never
        // invoked. The same holds for the status and delete calls below.
        NearGeoFenceOperateManager.getGeoFenceOperateInstance()?.addGeoFenceInfo(activity, geoFenceBean, callBack)
    }

    /**
     * 开启或关闭对应门锁的围栏
     */
    override fun changeGeofenceStatus(devId: String?, entityId: String?, status: Boolean, callBack: NearUnlockStatusCallBack?) {
        NearGeoFenceOperateManager.getGeoFenceOperateInstance()?.changeGeofenceStatus(devId, entityId, status, callBack)
    }

    /**
     * 删除对应门锁的围栏
     */
    override fun deleteGeofenceForBLELock(entityId: String?, callBack: NearUnlockStatusCallBack?) {
        L.e(TAG, "deleteGeofenceForBLELock")
        NearGeoFenceOperateManager.getGeoFenceOperateInstance()?.deleteGeoFenceByEntityId(entityId, callBack)
    }

    /**
     * 判断应用目前是否注册过多的geofence
     */
    override fun isReachedGeofenceRegistrationsLimit(callBack: NearUnlockStatusCallBack?) {
        // A null manager counts as not at the limit.
        val hasReachedQuota =
            NearGeoFenceOperateManager.getGeoFenceOperateInstance()?.isReachedGeofenceRegistrationsLimit() ?: false
        // Reaching the limit is reported as failure 1004. Staying under it is reported as
        // onSuc(false).
        if (hasReachedQuota) {
            callBack!!.onFail(1004, "GEOFENCE_REACH_LIMIT")
        } else {
            callBack!!.onSuc(false)
        }
    }

    /**
     * 获取应用注册的当前 geofence 数
     */
    override fun getGeofenceRegistrationsSize(): Int {
        // Returns 0 when no manager instance is available.
        return NearGeoFenceOperateManager.getGeoFenceOperateInstance()?.getGeofenceRegistrationsSize() ?: 0
    }

    /**
     * 根据 entityId 更改围栏状态
     */
    override fun changeGeofenceStatus(entityId: String?, status: Boolean, callBack: NearUnlockStatusCallBack?) {
        // Passes an empty devId, so entityId is the only identifier the manager receives.
        NearGeoFenceOperateManager.getGeoFenceOperateInstance()
            ?.changeGeofenceStatus("", entityId, status, callBack)
    }

    /**
     * 检查蓝牙门锁支持
     */
    override fun checkBLELockSupported(callBack: NearUnlockStatusCallBack?) {
        // Only a plugin that is found and answers supportNearUnlock() false blocks the check. If
        // the lookup returns null, the check goes on to the geofence switch.
        val cloud: IPlugPrivateCloud? = MicroContext.findServiceByInterface<AbsPlugPrivateCloudService?>(
            AbsPlugPrivateCloudService::class.java.name
        )
        if (cloud != null && !cloud.supportNearUnlock()) {
            callBack?.onFail(1001, "APP_UNSUPPORT")
            return
        }
        val isSupported = PermissionUtil.checkGeofenceSupportNgSwitch()
        if (isSupported) {
            callBack!!.onSuc(true)
        } else {
            callBack!!.onFail(1001, "APP_UNSUPPORT")
        }
    }

    /**
     * 检查系统服务
     */
    override fun checkSystemServices(activity: Activity?, callBack: NearUnlockStatusCallBack?) {
        val cloud: IPlugPrivateCloud? = MicroContext.findServiceByInterface<AbsPlugPrivateCloudService?>(
            AbsPlugPrivateCloudService::class.java.name
        )
        if (cloud != null && !cloud.supportNearUnlock()) {
            callBack?.onFail(1001, "APP_UNSUPPORT")
            return
        }
        var isPluginEnable: Boolean
        // The gates run in order: app support, map availability, location permission, GPS, then
        // Bluetooth. Each failure returns at once. For example, if permission is granted but GPS
        // is off, the caller gets 1003, and Bluetooth is never checked.
        if (PermissionUtil.isHwPkg()) {
            isPluginEnable = ThingMapUtils.checkIfHasMap()
            if (!isPluginEnable) {
                callBack!!.onFail(1006, "HUAWEI_MAP_KEY_NOT_EXIST")
                return
            }
        } else {
            // Packages other than the isHwPkg ones need both the geofence switch (1001 if off) and
            // an installed Google Maps (1006 if missing).
            isPluginEnable = PermissionUtil.checkGeofenceSupportNgSwitch()
            if (!isPluginEnable) {
                callBack!!.onFail(1001, "APP_UNSUPPORT")
                return
            }
            isPluginEnable = com.calverex.smart.nearunlock.util.PermissionUtil.isGoogleMapsInstalled()
            if (!isPluginEnable) {
                callBack!!.onFail(1006, "GOOGLE_MAP_KEY_NOT_EXIST")
                return
            }
        }
        //检查定位权限
        if (Build.VERSION.SDK_INT >= 29) {
            // On API 29 and above, background location permission is required. On older versions,
            // ACCESS_FINE_LOCATION alone passes.
            isPluginEnable = com.calverex.smart.nearunlock.util.PermissionUtil.checkBackgroundLocationPermission(activity)
        } else {
            val permissionUtils = CheckPermissionUtils(activity)
            isPluginEnable = permissionUtils.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)
        }
        if (!isPluginEnable) {
            callBack!!.onFail(1003, "LOCATION_PERMISSION_ERROR")
            return
        }
        // GPS being off reports the same 1003 as a missing permission, so the code alone does not
        // tell these two cases apart.
        isPluginEnable = com.calverex.smart.nearunlock.util.GpsUtil.isOPen(activity)
        if (!isPluginEnable) {
            callBack!!.onFail(1003, "LOCATION_PERMISSION_ERROR")
            return
        }

        //检查蓝牙是否打开
        val isBLEEnable = BLEUtil.checkBLEEnabled()
        // Bluetooth is checked last, so 1002 appears only after every location gate has passed.
        if (!isBLEEnable) {
            callBack!!.onFail(1002, "BLE_CLOSE")
            return
        }
        callBack!!.onSuc(true)
    }

    /**
     * 添加围栏回调监听，此处为空实现
     */
    override fun addGeoFenceEventCallBack(callBack: GeoFenceEventCallBack?) {
    }

    /**
     * 打开地图标记GeoFence页面
     */
    override fun openMapView(
        activity: Activity?,
        locationBean: MapLocationBean?,
        callBack: GeoFenceInfoCallBack?
    ) {
        // Stored before the bundle checks. An early return below clears it and reports a failure.
        geoFenceInfoCallBack = callBack
        // The keys lat, lng, address and radius match the extras that onActivityResult reads back
        // from the map page's result.
        var bundle: Bundle? = Bundle()
        if (locationBean != null) {
            bundle.putDouble("lat", locationBean!!.getCenter().getLatitude())
            bundle.putDouble("lng", locationBean!!.getCenter().getLongitude())
            bundle.putString("address", locationBean.getGeotitle())
            // The radius goes out with toInt() and comes back with getIntExtra(...).toLong(). For
            // example, a radius of 150 is sent as 150 and returned as 150L.
            bundle.putInt("radius", locationBean.getRadius().toInt())
        } else {
            // With no bean, the current home location is used. A null or empty bundle returns
            // without opening a page and reports 1005 INVALID_PARAM.
            bundle = NearGeoFenceOperateManager.getGeoFenceOperateInstance()?.getCurHomeLocation()
        }

        // A null bundle and a bundle with no entries are both rejected.
        if (bundle == null || bundle.size() == 0) {
            geoFenceInfoCallBack = null
            callBack?.onFail(1005, "INVALID_PARAM")
            return
        }

        // Below Android Q the condition is false, so the map page opens directly without any
        // background permission check.
        if (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                !com.calverex.smart.nearunlock.util.PermissionUtil.checkBackgroundLocationPermission(activity)
            else false
        ) {
            // The map page is opened from onActivityResult once the permission is granted.
            pendingMapBundle = bundle
            // The permission page gets an empty Bundle, and the map parameters wait in
            // pendingMapBundle.
            UrlRouter.execute(
                UrlRouter.makeBuilder(
                    activity, "request_permission_activity", Bundle(), PERMISSION_REQUEST_CORE
                )
            )
        } else {
            UrlRouter.execute(
                UrlRouter.makeBuilder(
                    activity, "map_geofence", bundle, GEO_MAP_REQUEST_CORE
                )
            )
        }
    }

    /**
     * 打开系统设置
     */
    override fun openSystemSetting(activity: Activity?) {
        // Opens this app's details screen in system settings. The package name comes from
        // activity, so activity must be non-null.
        val intent = Intent()
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.setData(Uri.fromParts("package", activity!!.packageName, null))
        activity.startActivity(intent)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {

    }

    override fun onActivityResult(
        activity: Activity?,
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        // The callback is taken and cleared before it is answered. A later result with the same
        // code therefore does nothing.
        if (requestCode == GEO_MAP_REQUEST_CORE) {
            val callback = geoFenceInfoCallBack
            if (callback != null) {
                this.geoFenceInfoCallBack = null
                // Only result code 56789 with a non-null Intent counts as a selection, and any
                // other result fails with 1005. Extras that are absent default to 0.0 for
                // coordinates and 0 for radius.
                if (resultCode == 56789 && data != null) {
                    val geoFenceBean = MapLocationBean()
                    geoFenceBean.setGeotitle(data.getStringExtra("address"))
                    val centerBean = MapLocationBean.CenterBean()
                    centerBean.setLongitude(data.getDoubleExtra("lng", 0.0))
                    centerBean.setLatitude(data.getDoubleExtra("lat", 0.0))
                    geoFenceBean.setRadius(data.getIntExtra("radius", 0).toLong())
                    geoFenceBean.setCenter(centerBean)
                    callback.onSuc(geoFenceBean)
                } else {
                    callback.onFail(1005, "INVALID_PARAM")
                }
            }
        } else if (requestCode == PERMISSION_REQUEST_CORE) {
            // The stashed bundle is consumed before the result is checked, so it never outlives
            // one permission round.
            val mapBundle = pendingMapBundle
            pendingMapBundle = null
            // Only result code 4097 with a stashed bundle opens the map. The callback stays stored
            // here, so the later GEO_MAP_REQUEST_CORE result answers it.
            if (resultCode == 4097 && mapBundle != null) {
                L.i(TAG, "Permission ACCESS_BACKGROUND_PERMISSION granted.")
                UrlRouter.execute(
                    UrlRouter.makeBuilder(
                        activity, "map_geofence", mapBundle, GEO_MAP_REQUEST_CORE
                    )
                )
            } else {
                // When permission is not granted or no bundle is stashed, the waiting callback is
                // cleared and fails with 1003. Nothing happens if no callback is stored.
                val callback = geoFenceInfoCallBack
                this.geoFenceInfoCallBack = null
                callback?.onFail(1003, "LOCATION_PERMISSION_ERROR")
            }
        }
    }
}
