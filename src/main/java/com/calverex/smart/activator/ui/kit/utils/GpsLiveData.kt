/*
 * Holds whether system location (GPS) is on as a LiveData singleton. While it has active
 * observers, it keeps a receiver for provider-change broadcasts registered on the application
 * context and removes it when none remain. Each broadcast posts the state read by PermissionUtil,
 * and no value is set before the first broadcast arrives.
 */
package com.calverex.smart.activator.ui.kit.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import androidx.lifecycle.LiveData
import com.calverex.smart.api.logger.LogUtil
import com.calverex.smart.sdk.ThingSdk
import com.calverex.smart.location.utils.PermissionUtil

object GpsLiveData : LiveData<Boolean>()  {

    private val TAG = "GpsLiveData"

    private val gpsReceiver: GpsReceiver by lazy { GpsReceiver() }
    private val gpsFilter: IntentFilter by lazy {
        IntentFilter().apply {
            addAction(LocationManager.PROVIDERS_CHANGED_ACTION)
        }
    }

    /**
     * LiveData calls onActive when active observers go from zero to one, and onInactive when they
     * drop back to zero, so registering and unregistering stay paired.
     */
    override fun onActive() {
        super.onActive()
        LogUtil.d(TAG, "onActive")
        ThingSdk.getApplication().registerReceiver(gpsReceiver,gpsFilter)
    }

    override fun onInactive() {
        LogUtil.d(TAG, "onInactive")
        ThingSdk.getApplication().unregisterReceiver(gpsReceiver)
    }

    /**
     * Although the class is nested rather than inner, it can call postValue because GpsLiveData is
     * an object.
     */
    class GpsReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            LogUtil.d(TAG, "GpsReceiver::onReceive:[action=${intent?.action}]")
            if (LocationManager.PROVIDERS_CHANGED_ACTION == intent?.action) {
                val status = PermissionUtil.checkSystemGPSLocation(context)
                // postValue hands the value to the main thread, and it is posted even if it has
                // not changed.
                postValue(status)
            }
        }
    }
}
