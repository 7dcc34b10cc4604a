/*
 * Tracks live ThingAiStream instances through soft references, tears them down on user logout and
 * pushes network-type changes to the connected ones. The init block registers the logout listener
 * and subscribes to the event bus the first time the object is used. Network events and the app
 * returning to the foreground both go through networkChange, which maps the connection type to a
 * status code. Entries whose referent was collected are skipped during notification and teardown,
 * and getAllAiStreams prunes them from the set.
 */
package com.calverex.sdk.aistream.helper

import com.calverex.sdk.aistream.ThingAiStream
import com.calverex.sdk.core.PluginManager
import com.calverex.smart.android.aistream.ThingStreamManager
import com.calverex.smart.android.base.event.NetWorkStatusEvent
import com.calverex.smart.android.base.event.NetWorkStatusEventModel
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.common.utils.NetworkUtil
import com.calverex.smart.android.device.event.ForeGroundStatusEvent
import com.calverex.smart.android.device.event.ForeGroundStatusModel
import com.calverex.smart.interior.api.IThingUserListenerPlugin
import com.calverex.smart.sdk.ThingBaseSdk
import java.lang.ref.SoftReference
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Keeps soft references to ThingAiStream instances, releases them on logout
 * and forwards network changes to them.
 */
object ClearResourceHelper : ForeGroundStatusEvent, NetWorkStatusEvent {
    private const val TAG = "ai_stream_ClearResourceHelper"
    /**
     * Soft references let the garbage collector reclaim streams held nowhere else; cleared entries
     * stay until getAllAiStreams or clearAllResources removes them. Iterators of this set work on
     * a snapshot, so adds during a loop are not seen by that loop.
     */
    private val aiStreamRefs = CopyOnWriteArraySet<SoftReference<ThingAiStream>>()

    init {
        // Release all streams on logout
        PluginManager.service(IThingUserListenerPlugin::class.java)
            ?.registerLogoutListener { clearAllResources() };

        //register for network state event.
        try {
            // Registration errors are swallowed; without the bus subscription neither network nor
            // foreground events reach this object.
            ThingBaseSdk.getEventBus().register(this)
        } catch ( e: Throwable) {
            // 忽略可能的异常
        }
    }

    override fun onEvent(foreGroundStatusModel: ForeGroundStatusModel?) {
        foreGroundStatusModel?.let { model ->
            if (model.isForeground) {
                // On return to the foreground, the current connection type is read and sent
                // through the same path as a network event.
                val connectNetworkType: String? = NetworkUtil.getNetConnType(
                    ThingBaseSdk.getApplication()
                )
                L.i(TAG, "App is foreground, connectNetworkType=$connectNetworkType")
                networkChange(connectNetworkType)
            } else {
                L.i(TAG, "App is background.")
            }
        }
    }

    private fun networkChange(connectNetworkType: String?){
        // Maps the type to a status: wifi 1, gprs 2, ethernet 3, and 0 for null or any other
        // string.
        var status = 0
        when (connectNetworkType) {
            "wifi" -> status = 1
            "gprs" -> status = 2
            "ethernet" -> status = 3
        }

        // 遍历所有实例并通知网络变化
        val iterator = aiStreamRefs.iterator()
        while (iterator.hasNext()) {
            val ref = iterator.next()
            val aiStream = ref.get()
            if (aiStream != null) {
                try {
                    L.i(TAG, "onNetworkChanged networkType $status")
                    // Disconnected streams are skipped; an exception from one stream is printed
                    // and the loop continues with the rest.
                    if (aiStream.isConnected()) {
                        aiStream.onNetworkChanged(status)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    fun addAiStream(aiStream: ThingAiStream): Boolean {
        // 避免重复添加
        val exists = aiStreamRefs.any { it.get() === aiStream }
        if (!exists) {
            return aiStreamRefs.add(SoftReference(aiStream))
        }
        return false
    }

    fun clearAllResources() {
        val iterator = aiStreamRefs.iterator()
        while (iterator.hasNext()) {
            val ref = iterator.next()
            val aiStream = ref.get()
            if (aiStream != null) {
                try {
                    L.i(TAG, "Destroying ThingAiStream instance")
                    // 断开连接
                    if (aiStream.isConnected()) {
                        aiStream.disconnect()
                    }
                    // 销毁实例
                    aiStream.destroy()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        // 清空引用集合
        aiStreamRefs.clear()

        // The stream manager is cleared after the set is emptied, even if no instance was tracked.
        ThingStreamManager.getInstance().clearAllStream()
    }

    /**
     * 获取所有存活的ThingAiStream实例
     * @return 包含所有存活实例的List
     */
    fun getAllAiStreams(): List<ThingAiStream> {
        val result = mutableListOf<ThingAiStream>()
        val toRemove = mutableListOf<SoftReference<ThingAiStream>>()

        // Collected references are gathered during the loop and removed in one call after it.
        for (ref in aiStreamRefs) {
            val aiStream = ref.get()
            if (aiStream != null) {
                result.add(aiStream)
            } else {
                // 标记已被GC的引用用于后续移除
                toRemove.add(ref)
            }
        }

        // 批量移除已被GC的引用
        aiStreamRefs.removeAll(toRemove)
        return result
    }



    /**
     * 网络状态变化时通知所有实例
     * @param eventModel NetWorkStatusEventModel
     */
    override fun onEvent(eventModel: NetWorkStatusEventModel?) {
        eventModel?.let { model ->
            val available = model.isAvailable()
            // Availability is only logged; an unavailable network that still reports a type
            // produces that type's status.
            val connectNetworkType: String? = model.connectNetworkType
            L.i(TAG, "on network changed: available=$available, connectNetworkType=$connectNetworkType")
            networkChange(connectNetworkType)
        }
    }
    /**
     * 从管理集合中移除指定的ThingAiStream实例
     * @param aiStream 要移除的ThingAiStream实例
     * @return 如果成功移除返回true，未找到对应实例返回false
     */
    fun removeAiStream(aiStream: ThingAiStream): Boolean {
        // 遍历软引用集合，找到与传入实例对应的引用
        val targetRef = aiStreamRefs.firstOrNull { it.get() === aiStream }
        // 若找到则移除，否则返回false
        return targetRef?.let { aiStreamRefs.remove(it) } ?: false
    }

}
