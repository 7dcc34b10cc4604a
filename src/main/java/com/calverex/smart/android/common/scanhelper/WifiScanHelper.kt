package com.calverex.smart.android.common.scanhelper

import android.content.Context
import com.calverex.smart.android.common.scanhelper.bean.WifiScanBean
import com.calverex.smart.sdk.api.IThingDataCallback

/**
 * One Wi-Fi scan at a time for the pairing pages (the AP hot-spot list): a new scan or stopScan
 * drops the callback of the one before, so a late answer never reaches a page that moved on.
 */
class WifiScanHelper private constructor() {
    private var pending: IThingDataCallback<List<WifiScanBean>>? = null

    fun startScanWithType(context: Context, scanType: Int, callback: IThingDataCallback<List<WifiScanBean>>) =
        startScanWithType(context, scanType, false, callback)

    /** scanType and forceRefresh name the caller's kind of scan; the radio scans once either way. */
    fun startScanWithType(context: Context, scanType: Int, forceRefresh: Boolean, callback: IThingDataCallback<List<WifiScanBean>>) {
        stopScan()
        val once = object : IThingDataCallback<List<WifiScanBean>> {
            override fun onSuccess(result: List<WifiScanBean>?) {
                stopScan()
                callback.onSuccess(result)
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                stopScan()
                callback.onError(errorCode, errorMessage)
            }
        }
        pending = once
        SmartWifiScanManager.addWifiScanListener(once)
        SmartWifiScanManager.startScan(context)
    }

    fun stopScan() {
        pending?.let { SmartWifiScanManager.removeWifiScanListener(it) }
        pending = null
        SmartWifiScanManager.stopScan()
    }

    companion object {
        private val instance = WifiScanHelper()

        @JvmStatic
        fun getInstance(): WifiScanHelper = instance
    }
}
