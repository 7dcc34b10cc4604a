/*
 * Keeps a shared registry of node devices by id and one repeating coroutine that asks the work
 * station to send a heartbeat every 30 seconds while it reports running. Call setWorkStation
 * before addDevice, since each NodeDevice keeps the work station set when it was created. Adding a
 * device starts the timer if none is active, and removeAllDevices cancels both the timer and every
 * device's timeout check.
 */
package com.calverex.sdk.yu.helper

import com.calverex.sdk.yu.api.IYuWorkStation
import com.calverex.smart.android.common.utils.L
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

object HeartbeatManager {
    /**
     * Concurrent map keyed by device id; entries are added only by addDevice and removed by
     * removeDevice or removeAllDevices.
     */
    val devices = ConcurrentHashMap<String, NodeDevice>()
    private var timerJob: Job? = null
    private var workStation: IYuWorkStation? = null

    fun setWorkStation(workStation: IYuWorkStation) {
        this.workStation = workStation
    }

    fun addDevice(deviceId: String) {
        // A duplicate id is ignored, so the existing device keeps its current timeout check.
        if (devices.containsKey(deviceId)) {
            return
        }

        val device = NodeDevice(deviceId, workStation)
        devices[deviceId] = device
        // Arms the new device's 70-second offline check at once, as if a heartbeat had just
        // arrived.
        device.onHeartbeatReceived()
        // Starts the timer when there is no job or the last one has finished or been cancelled, so
        // one timer serves all devices.
        if (timerJob?.isActive != true) {
            startHeartbeatTimer()
        }
    }

    fun removeDevice(deviceId: String) {
        // remove returns null for an unknown id, and then nothing is cancelled.
        val device = devices.remove(deviceId)
        device?.cancelTimeoutCheck()
    }

    fun removeAllDevices() {
        timerJob?.cancel()
        devices.forEach { k, v -> v.cancelTimeoutCheck() }
        devices.clear()
    }

    fun getDevice(deviceId: String): NodeDevice? {
        return devices[deviceId]
    }

    fun isEmpty(): Boolean {
        return devices.isEmpty()
    }

    private fun sendHeartbeat() {
        workStation?.sendHeartbeat()
        startHeartbeatTimer()
    }

    fun stopHeartbeatTimer() {
        L.i("Yu_J_Plugin heartbeat", "Stopping heartbeat timer")
        // The device map and each device's timeout check are left as they are.
        timerJob?.cancel()
    }


    private fun startHeartbeatTimer() {
        timerJob?.cancel()

        timerJob = CoroutineScope(Dispatchers.IO).launch {
            if (!isActive) {
                return@launch
            }

            // 每隔30秒，在工作站运行时发送一次心跳
            delay(30 * 1000)

            while (true) {
                // When the work station is null or not running, the beat is skipped but the loop
                // keeps waiting.
                if (workStation?.isRunning() == true) {
                    sendHeartbeat()
                }

                if (!isActive) {
                    break
                }

                delay(30 * 1000)
            }
        }
    }
}
