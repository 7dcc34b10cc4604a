/*
 * Reports the battery level as a percentage and whether the device is charging, both read from the
 * sticky ACTION_BATTERY_CHANGED broadcast. Both public getters go through getBatteryStatus. It
 * caches the last Intent together with its elapsedRealtime timestamp, so calls within two seconds
 * of each other read the same snapshot.
 */
package com.calverex.smart.plugin.tuniphonemanager.observer

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.SystemClock
import androidx.annotation.WorkerThread

class BatteryObserver(private val context: Context) {

    //状态缓存,状态的更新频率不需要太高
    private var batteryStatus: Intent? = null

    private var batteryStatusCacheTime : Long = 0

    private fun getBatteryStatus(): Intent?{
        val currBatteryStatus = batteryStatus
        val currentTime = SystemClock.elapsedRealtime()
        // The cache is refreshed when nothing is cached or the entry is 2000 ms old or more.
        // Because elapsedRealtime is monotonic, wall-clock changes do not affect expiry.
        if(currBatteryStatus == null || currentTime - batteryStatusCacheTime >= CACHE_EXPIRE_DURATION){
            // Registering a null receiver only returns the current sticky Intent and may return
            // null. A null result is not kept, because the next call sees an empty cache and
            // queries again.
            val intent: Intent? = IntentFilter(Intent.ACTION_BATTERY_CHANGED).let { ifilter ->
                context.registerReceiver(null, ifilter)
            }
            batteryStatus = intent
            batteryStatusCacheTime = currentTime
            return intent
        }
        return currBatteryStatus
    }

    /**
     * parse BatteryIntent get level value
     */
    private fun parseBatteryPercentage(batteryStatus: Intent): Int {
        val level: Int = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)

        //the current battery scale; this is the denominator that level is measured against
        val scale: Int = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, 100)

        // Integer math scales level against scale, truncating any fraction; for example, a level
        // of 37 on a scale of 50 gives 3700 / 50 = 74.
        return level * 100 / scale
    }

    /**
     * parse BatteryIntent get chargeStatus value
     */
    private fun parseChargeStatus(batteryStatus: Intent): Boolean {
         val status: Int = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
         // Only BATTERY_STATUS_CHARGING counts; FULL, DISCHARGING, NOT_CHARGING and UNKNOWN all
         // give false.
         return status == BatteryManager.BATTERY_STATUS_CHARGING
    }

    @WorkerThread
    fun getBattery(): Int {
        val batteryStatus: Intent? = getBatteryStatus()
        // Returns 0 when no battery Intent is available, which looks the same as a real 0%
        // reading.
        return batteryStatus?.let {
                parseBatteryPercentage(batteryStatus)
        } ?: 0
    }

    @WorkerThread
    fun isDeviceCharging(): Boolean {
        val batteryStatus: Intent? = getBatteryStatus()
        return batteryStatus?.let {
                parseChargeStatus(batteryStatus)
        } ?: false
    }

    companion object{
       private const val CACHE_EXPIRE_DURATION : Long = 2000
    }


}
