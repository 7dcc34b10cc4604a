/*
 * Tracks one device's liveness. Each heartbeat cancels the pending check and launches a new
 * 70-second coroutine. If that coroutine reaches its end, the work station is told to take the
 * device offline. The device goes offline only after 70 seconds with no further
 * onHeartbeatReceived and no cancelTimeoutCheck.
 */
package com.calverex.sdk.yu.helper

import com.calverex.sdk.yu.api.IYuWorkStation
import com.calverex.smart.android.common.utils.L
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class  NodeDevice(val deviceId: String, private val workStation: IYuWorkStation?) {
    /**
     * Set to true by the first heartbeat and never cleared.
     */
    @Volatile
    private var heartbeatReceived = false
    private var heartbeatJob: Job? = null

    private fun startTimeoutCheck() {
        // 70秒内未收到新的心跳则将设备置为离线
        heartbeatJob = CoroutineScope(Dispatchers.IO).launch {
            // Cancelling the job during this wait ends the coroutine, so no offline call is made.
            delay(70 * 1000)
            L.i("Yu_J_Plugin heartbeat", "NodeDevice $deviceId checking heartbeats")
            if (isActive) {

                L.i("Yu_J_Plugin heartbeat", "NodeDevice $deviceId did not receive heartbeat in time, setting devices offline")
                workStation?.offlineYuDevice(deviceId)
            }  else {
                L.i("Yu_J_Plugin heartbeat", "NodeDevice $deviceId received heartbeat in time")
            }
        }
    }

    fun cancelTimeoutCheck() {
        heartbeatJob?.cancel()
    }

    private fun resetTimeoutCheck() {
        if (!heartbeatReceived) return

        cancelTimeoutCheck()
        startTimeoutCheck()
    }

    fun onHeartbeatReceived() {
        L.i("Yu_J_Plugin heartbeat", "NodeDevice $deviceId received heartbeat")
        heartbeatReceived = true
        resetTimeoutCheck()
    }
}
