/*
 * Passes a scan result listener and scan options to the QR scanning activity, which is opened
 * through UrlRouter and cannot receive them directly. openScanWithOption stores both here, the
 * activity's onCreate takes and clears them, and onSaveInstanceState puts them back for a
 * recreated activity to take again. A weak reference to the current activity lets restartScan
 * reach it without keeping it alive.
 */
package com.calverex.smart.multimedia.qrcode

import android.app.Activity
import android.os.Bundle
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.multimedia.qrcode.api.ScanResultListener
import com.calverex.smart.multimedia.qrcode.api.base.BaseCaptureActivity
import java.lang.ref.WeakReference

@Deprecated("This class should not be used outside the module")
internal object ScanQRCodeManager {

    private val TAG = "ScanQRCodeManager"

    internal var activityReference: WeakReference<BaseCaptureActivity>? = null
    var scanQRCodeResultListener: ScanResultListener? = null
    var scanOptions: ScanQRCodeOptions? = null

    fun onCreate(activity: BaseCaptureActivity) {
        activityReference = WeakReference(activity)
        // Clearing after handover means this object no longer holds the listener once the activity
        // owns it.
        activity.resultListener = scanQRCodeResultListener
        activity.setScanOptions(scanOptions)
        scanQRCodeResultListener = null
        scanOptions = null

    }

    fun onSaveInstanceState(activity: BaseCaptureActivity) {
        scanQRCodeResultListener = activity.resultListener
        scanOptions = activity.getScanOptions()
    }

    fun openScanQRCode(activity: Activity, bundle: Bundle?, scanResultListener: ScanResultListener?) {
        openScanWithOption(activity, null, bundle, scanResultListener)
    }

    fun openScanWithOption(activity: Activity, options: ScanQRCodeOptions?, bundle: Bundle?, scanResultListener: ScanResultListener?) {
        val realBundle = bundle ?: Bundle()
        // Null options become defaults, so an activity opened here always receives an options
        // object.
        scanOptions = options ?: ScanQRCodeOptions()
        scanQRCodeResultListener = scanResultListener
        UrlRouter.execute(UrlRouter.makeBuilder(activity, "scan_qrcode", realBundle))
    }

    fun restartScan() {
        L.i(TAG, "restartScan activity: ${activityReference?.get()}")
        activityReference?.get()?.restartScan()
    }
}
