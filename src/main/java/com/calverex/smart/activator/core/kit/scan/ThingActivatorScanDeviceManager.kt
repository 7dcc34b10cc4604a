/*
 * Singleton entry point for device discovery. Each convenience start method packs its arguments
 * into a ThingActivatorScanBuilder with one ThingActivatorScanType and hands it to startScan.
 * startScan wraps the builder and callback in a new ThingActivatorScanKey, gets or creates the
 * ScanManager cached for that key, and starts it. The returned key is the caller's handle for
 * stopPartScan and stopScan. stopScan is the only path that removes a manager from the cache, so a
 * key that is never stopped keeps its manager in the map.
 */
package com.calverex.smart.activator.core.kit.scan

import android.content.Context

import androidx.annotation.Keep

import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanKey
import com.calverex.smart.activator.core.kit.builder.ThingActivatorScanBuilder
import com.calverex.smart.activator.core.kit.callback.ThingActivatorScanCallback
import com.calverex.smart.activator.core.kit.constant.ThingActivatorScanType
import com.calverex.smart.activator.core.kit.inter.IThingActivatorScanDevice
import com.calverex.smart.activator.core.kit.utils.logd
import com.calverex.smart.activator.core.kit.utils.loge
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.activator.core.kit.utils.logw
import com.calverex.smart.android.ble.api.ScanType

import java.util.concurrent.ConcurrentHashMap

import unnamed.ScanManager

@Keep
object ThingActivatorScanDeviceManager : IThingActivatorScanDevice {

    /**
     * Entries live from startScan until stopScan removes them. ConcurrentHashMap lets lookups and
     * removals from different threads use the map without extra locking.
     */
    private val mCacheScanMap = ConcurrentHashMap<ThingActivatorScanKey, ScanManager>()

    /**
     * Returns the manager cached for scanKey, creating and storing a new ScanManager when there is
     * none. The final lookup reads back whatever the map holds for the key.
     */
    private fun init(scanKey: ThingActivatorScanKey): ScanManager {
        mCacheScanMap[scanKey] ?: ScanManager().apply {
            mCacheScanMap[scanKey] = this
        }
        return mCacheScanMap[scanKey]!!
    }

    /**
     * Two lists are involved here: scanTypeList chooses the BLE ScanType values, while the
     * builder's activator type list is fixed to BLUETOOTH alone.
     */
    override fun startBlueToothDeviceSearch(
        millisTimeOut: Long,
        scanTypeList: List<ScanType>,
        thingActivatorScanCallback: ThingActivatorScanCallback
    ): ThingActivatorScanKey? {
        return startScan(
            ThingActivatorScanBuilder()
                .setBlueScanDeviceTypeList(scanTypeList)
                .setScanTypeList(arrayListOf(ThingActivatorScanType.BLUETOOTH))
                .setMillisTimeOut(millisTimeOut),
            thingActivatorScanCallback
        )
    }

    override fun startEzDeviceSearch(
        context: Context,
        ssid: String,
        pwd: String?,
        token: String,
        millisTimeOut: Long,
        thingActivatorScanCallback: ThingActivatorScanCallback
    ): ThingActivatorScanKey? {
        return startScan(
            ThingActivatorScanBuilder()
                .setScanTypeList(arrayListOf(ThingActivatorScanType.EZ))
                .setContext(context)
                .setMillisTimeOut(millisTimeOut)
                .setSSid(ssid)
                .setPwd(pwd)
                .setToken(token),
            thingActivatorScanCallback
        )
    }

    override fun startFreePwdDeviceSearch(
        context: Context,
        devIdList: List<String>?,
        token: String,
        millisTimeOut: Long,
        thingActivatorScanCallback: ThingActivatorScanCallback
    ): ThingActivatorScanKey? {
        // When devIdList is null or empty, an error is logged and null is returned with no scan
        // started. Otherwise the ids are copied into a new mutable list for the builder.
        return if (devIdList.isNullOrEmpty()) {
            loge("startFreePwdDeviceSearch need devIdList !!!")
            null
        } else {
            startScan(
                ThingActivatorScanBuilder()
                    .setScanTypeList(arrayListOf(ThingActivatorScanType.FREE_PWD))
                    .setContext(context)
                    .setMillisTimeOut(millisTimeOut)
                    .setToken(token)
                    .setFreePwdIdList(devIdList.toMutableList()),
                thingActivatorScanCallback
            )
        }
    }

    /**
     * Unlike the free-password and lightning searches, devIdList is passed on here without an
     * emptiness check.
     */
    override fun startGatewayRouterDeviceSearch(
        context: Context,
        token: String,
        devIdList: List<String>,
        millisTimeOut: Long,
        thingActivatorScanCallback: ThingActivatorScanCallback
    ): ThingActivatorScanKey? {
        return startScan(
            ThingActivatorScanBuilder()
                .setScanTypeList(arrayListOf(ThingActivatorScanType.GW_ROUTER))
                .setContext(context)
                .setToken(token)
                .setMillisTimeOut(millisTimeOut)
                .setGwRouterIdList(devIdList.toMutableList()),
            thingActivatorScanCallback
        )
    }

    override fun startGatewaySubDeviceSearch(
        gatewayId: String,
        millisTimeOut: Long,
        thingActivatorScanCallback: ThingActivatorScanCallback
    ): ThingActivatorScanKey? {
        return startScan(
            ThingActivatorScanBuilder()
                .setScanTypeList(arrayListOf(ThingActivatorScanType.SUB))
                .setMillisTimeOut(millisTimeOut)
                .setGwId(gatewayId),
            thingActivatorScanCallback
        )
    }

    override fun startLightningDeviceSearch(
        devIdList: List<String>?,
        millisTimeOut: Long,
        thingActivatorScanCallback: ThingActivatorScanCallback
    ): ThingActivatorScanKey? {
        // This uses the same guard as the free-password search: a null or empty devIdList logs an
        // error and yields null.
        return if (devIdList.isNullOrEmpty()) {
            loge("startLightningDeviceSearch need devIdList !!!")
            null
        } else {
            startScan(
                ThingActivatorScanBuilder()
                    .setScanTypeList(arrayListOf(ThingActivatorScanType.LIGHTNING))
                    .setMillisTimeOut(millisTimeOut)
                    .setLightningIdList(devIdList.toMutableList()),
                thingActivatorScanCallback
            )
        }
    }

    override fun startLocalGatewayDeviceSearch(
        millisTimeOut: Long,
        thingActivatorScanCallback: ThingActivatorScanCallback
    ): ThingActivatorScanKey? {
        return startScan(
            ThingActivatorScanBuilder()
                .setScanTypeList(arrayListOf(ThingActivatorScanType.LOCAL_GATEWAY))
                .setMillisTimeOut(millisTimeOut),
            thingActivatorScanCallback
        )
    }

    override fun startMatterDeviceSearch(
        millisTimeOut: Long,
        thingActivatorScanCallback: ThingActivatorScanCallback
    ): ThingActivatorScanKey? {
        return startScan(
            ThingActivatorScanBuilder()
                .setScanTypeList(arrayListOf(ThingActivatorScanType.MATTER))
                .setMillisTimeOut(millisTimeOut),
            thingActivatorScanCallback
        )
    }

    override fun startScan(
        scanBuilder: ThingActivatorScanBuilder,
        scanCallback: ThingActivatorScanCallback
    ): ThingActivatorScanKey? {
        // A null or empty scan type list is rejected before any key or manager is created, so the
        // caller gets null and nothing is started.
        scanBuilder.getScanTypeList()
            ?.takeIf { it.isNotEmpty() }
            ?: run {
                loge("thingActivatorScanBuilder.scanTypeList", "ThingActivatorScanDeviceManager")
                return null
            }
        logi(
            "------------- realStartScan ------------ : ${scanBuilder.getScanTypeList()}",
            "ThingActivatorScanDeviceManager"
        )
        // A fresh key is built on each call from the builder and callback. apply returns that key
        // only after its manager has been told to start, so the returned handle already maps to a
        // cached manager.
        return ThingActivatorScanKey(
            scanBuilder, scanCallback
        ).apply {
            init(this).startScan(this)
        }
    }

    override fun stopPartScan(scanKey: ThingActivatorScanKey?, scanType: ThingActivatorScanType) {
        if (scanKey == null) {
            logd("stopScan failure , scanKey is null !!! ", "ThingActivatorScanDeviceManager")
            return
        }

        // An unknown key does nothing here, and a manager that is not running is left untouched.
        mCacheScanMap[scanKey]?.apply {
            if (this.isRunning().not()) {
                logi("this scanManager isnot in scanning")
                return@apply
            }
            // A type outside the key's list is only logged, and the removal below still runs for
            // it.
            if (this.mScanKey.scanBuilder.getScanTypeList().contains(scanType).not()) {
                loge("current scanmanager isnot support this type")
            }
            // Only the scanner for scanType is detached and stopped, and the safe call skips stop
            // when remove returns null. The manager stays cached, so stopScan is still needed to
            // release it.
            scanners.remove(scanType)?.stop()
        }
    }

    override fun stopScan(scanKey: ThingActivatorScanKey?) {
        if (scanKey == null) {
            logd("stopScan failure , scanKey is null !!! ", "ThingActivatorScanDeviceManager")
            return
        }
        // The whole manager is stopped and then dropped from the cache, so a second stopScan with
        // the same key takes the warning branch.
        mCacheScanMap[scanKey]?.apply {
            this.stopScan()
            mCacheScanMap.remove(scanKey)
            logi("remove success !!!," + mCacheScanMap)
        } ?: kotlin.run {
            logw("remove failure,dont has this scankey!")
        }
    }
}
