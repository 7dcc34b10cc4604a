/*
 * Routes BLE mesh commands through one proxy controller and keeps searching for a working proxy.
 * Every data, group and key call is forwarded to targetBleMeshController, and when that is null
 * the callback gets error code "220" instead. resetProxy walks the cached device list, picks the
 * first BLE-online mesh device that is not in failProxyDeviceBean, and starts setProxy on a new
 * BleMeshController. SetProxyCallback reports back by installing that controller or by recording
 * the device as failed. A delayed main-looper message reruns resetProxy, so the search repeats
 * until a proxy is set, and then keeps checking every 3 s.
 */
package com.calverex.sdk.ble.core.blemesh

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.calverex.sdk.bluetooth.BleDeviceCache
import com.calverex.sdk.bluetooth.DeviceKeyUtil
import com.calverex.sdk.core.PluginManager
import com.calverex.smart.android.blemesh.ble.IBleMeshController
import com.calverex.smart.android.blemesh.ble.IBleMeshDataReceiver
import com.calverex.smart.android.blemesh.ble.IBleMeshNetKey
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.common.utils.SafeHandler
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.interior.api.IThingDevicePlugin
import com.calverex.smart.interior.device.bean.CommunicationEnum
import com.calverex.smart.sdk.api.IDevListener
import com.calverex.smart.sdk.api.IResultCallback
import com.calverex.smart.sdk.api.IThingDevice
import com.calverex.smart.sdk.bean.DeviceBean

object BleMeshControllerManager : IBleMeshController, IBleMeshNetKey {
    private const val TAG = "BleMeshControllerManager"
    /**
     * Message id used both to post and to remove heartbeat messages, so removeMessages in
     * heartBeat only cancels heartbeats.
     */
    private const val HEART_BEAT_WHAT = 0
    private const val HEART_BEAT_TIME_MILLIS: Long = 3000

    /**
     * Resolved once when the object is first used; if it is null, both category queries return
     * empty lists and resetProxy finds no candidates.
     */
    private var thingDevicePlugin: IThingDevicePlugin? =
        PluginManager.service(IThingDevicePlugin::class.java)
    /**
     * Holds the device instance that devListener is registered on; each registerListener call
     * replaces it.
     */
    private var thingDevice: IThingDevice? = null

    /**
     * 当前使用的代理
     */
    internal var targetBleMeshController: BleMeshController? = null

    /**
     * 设置proxy失败的设备集合，用来过滤
     */
    internal val failProxyDeviceBean = HashMap<String, DeviceBean>()

    override fun addBleMeshDataReceiver(bleMeshDataReceiver: IBleMeshDataReceiver?) {
        targetBleMeshController?.addBleMeshDataReceiver(bleMeshDataReceiver)
    }

    /**
     * If no proxy controller is set, the safe call yields null and the elvis branch reports error
     * "220" to the callback.
     */
    fun delProxy(callback: IThingResultCallback<Int>?) {
        targetBleMeshController?.delProxy(callback)
            ?: callback?.onError("220", "BLE_MESH_ERROR_CODE_NO_PROXY")
    }

    override fun getMeshDeviceList(): List<DeviceBean>? {
        return targetBleMeshController?.meshDeviceList
    }

    /**
     * Keeps cached devices whose mesh id equals the current BleMeshManager mesh id, whose node id
     * is non-empty, that are mesh devices and whose product category equals category; it returns a
     * new list, empty when the plugin or device list is null.
     */
    override fun getMeshGroupDeviceByCategory(category: String?): List<DeviceBean> {
        val groupDevices = arrayListOf<DeviceBean>()

        thingDevicePlugin?.apply {
            devListCacheManager?.devList?.forEach { deviceBean ->
                //遍历所有设备，根据条件筛选
                if (DeviceKeyUtil.getMeshId(deviceBean) == BleMeshManager.bleMeshBean?.meshId) {
                    val nodeId = DeviceKeyUtil.getNodeId(deviceBean)
                    if (!TextUtils.isEmpty(nodeId)
                        && DeviceKeyUtil.isBleMeshDevice(deviceBean)
                        && deviceBean?.productBean?.category == category
                    ) {
                        groupDevices.add(deviceBean)
                    }
                }
            }
        }
        return groupDevices
    }

    /**
     * Returns an empty list unless communicationMode_BLE equals 9. Unlike the single-argument
     * overload, this one only requires the node id to be non-null, so an empty node id passes
     * here.
     */
    override fun getMeshGroupDeviceByCategory(
        category: String?,
        communicationMode_BLE: Int
    ): MutableList<DeviceBean> {
        val groupDevices = arrayListOf<DeviceBean>()

        if (communicationMode_BLE != 9) return groupDevices

        thingDevicePlugin?.apply {
            devListCacheManager?.devList?.forEach { deviceBean ->
                //遍历所有设备，根据条件筛选
                if (DeviceKeyUtil.isBleMeshDevice(deviceBean)
                    && DeviceKeyUtil.getMeshId(deviceBean) == BleMeshManager.bleMeshBean?.meshId
                    && DeviceKeyUtil.getNodeId(deviceBean) != null
                ) {
                    if (deviceBean?.productBean?.category == category) {
                        groupDevices.add(deviceBean)
                    }
                }
            }
        }
        return groupDevices
    }

    override fun getProxyDeviceBean(): DeviceBean? {
        return targetBleMeshController?.proxyDeviceBean
    }

    override fun groupOpt(
        groupId: String?, localIds: List<String>?, opt: Int, callback: IResultCallback?
    ) {
        L.i(TAG, "[groupOpt] devId: $groupId, opt: $opt ,localIds: $localIds")
        targetBleMeshController?.groupOpt(groupId, localIds, opt, callback)
            ?: callback?.onError("220", "BLE_MESH_ERROR_CODE_NO_PROXY")
    }

    /**
     * Reports false whenever no proxy controller is set.
     */
    override fun isConnected(): Boolean {
        return targetBleMeshController?.isConnected ?: false
    }

    override fun multicastDps(localId: String?, dps: String?, callback: IResultCallback?) {
        L.i(TAG, "[multicastDps] localId: $localId, dps: $dps")
        targetBleMeshController?.multicastDps(localId, dps, callback)
            ?: callback?.onError("220", "BLE_MESH_ERROR_CODE_NO_PROXY")
    }

    override fun removeBleMeshDataReceiver(bleMeshDataReceiver: IBleMeshDataReceiver?) {
        targetBleMeshController?.removeBleMeshDataReceiver(bleMeshDataReceiver)
    }

    override fun publishDps(devId: String?, dps: String?, callback: IResultCallback?) {
        L.i(TAG, "[publishDps] devId: $devId, dps: $dps")
        targetBleMeshController?.publishDps(devId, dps, callback)
            ?: callback?.onError("220", "BLE_MESH_ERROR_CODE_NO_PROXY")
    }

    override fun publishDpsNoAck(devId: String?, dps: String?, callback: IResultCallback?) {
        L.i(TAG, "[publishDpsNoAck] devId: $devId, dps: $dps")
        targetBleMeshController?.publishDpsNoAck(devId, dps, callback)
            ?: callback?.onError("220", "BLE_MESH_ERROR_CODE_NO_PROXY")
    }

    override fun queryDps(devId: String?, dps: String?, callback: IResultCallback?) {
        L.i(TAG, "[queryDps] devId: $devId, dps: $dps")
        targetBleMeshController?.queryDps(devId, dps, callback)
            ?: callback?.onError("220", "BLE_MESH_ERROR_CODE_NO_PROXY")
    }

    override fun queryGroupList(devId: String?, callback: IThingResultCallback<List<Int>>?) {
        L.i(TAG, "[queryGroupList] devId: $devId")
        targetBleMeshController?.queryGroupList(devId, callback)
            ?: callback?.onError("220", "BLE_MESH_ERROR_CODE_NO_PROXY")
    }

    override fun updateNetKey(
        devId: String?, netKey: String?, callback: IResultCallback?
    ) {
        L.i(TAG, "[updateNetKey] devId: $devId")
        targetBleMeshController?.updateNetKey(devId, netKey, callback)
            ?: callback?.onError("220", "BLE_MESH_ERROR_CODE_NO_PROXY")
    }

    //设置设备为代理设备
    @Synchronized
    internal fun resetProxy() {
        if (null == targetBleMeshController) {
            L.i(TAG, "[set proxy] targetBleMeshController is null")
            val allDevList = thingDevicePlugin?.devListCacheManager?.devList
            allDevList?.let {
                L.i(TAG, "[set proxy] start set targetBleMeshController")
                allDevList.forEach { deviceBean ->
                    deviceBean?.let {
                        val devId = deviceBean.devId
                        //过滤设置代理失败的设备和蓝牙不在线的设备
                        if (!failProxyDeviceBean.containsKey(devId) && deviceBean.getCommunicationOnline(
                                CommunicationEnum.BLE
                            ) && DeviceKeyUtil.isBleMeshDevice(deviceBean)
                        ) {
                            val bleMeshController = BleMeshController(deviceBean,
                                BleDeviceCache.getInstance().getDevice(deviceBean.uuid),
                                BleMeshManager.bleMeshBean)
                            // The result arrives later through SetProxyCallback, which sets
                            // targetBleMeshController or adds devId to failProxyDeviceBean.
                            bleMeshController.setProxy(SetProxyCallback(bleMeshController, deviceBean, devId))

                            //延迟3s执行任务
                            heartBeat(HEART_BEAT_TIME_MILLIS)
                            return
                        }
                    }
                }
            }
        } else {
            //已有设置代理的proxy，延迟3s执行任务
            heartBeat(HEART_BEAT_TIME_MILLIS)
        }
    }

    /**
     * Cancels any pending heartbeat before posting, so the most recent call wins. For example,
     * heartBeat(3000) followed at once by heartBeat(1000) gives a single resetProxy run after
     * about 1 s.
     */
    internal fun heartBeat(delayMilliseconds: Long) {
        heartBeatHandler.removeMessages(HEART_BEAT_WHAT)
        heartBeatHandler.sendEmptyMessageDelayed(HEART_BEAT_WHAT, delayMilliseconds)
    }

    /**
     * Creates a device instance for this device and attaches devListener, so its online status can
     * clear the proxy.
     */
    internal fun registerListener(deviceBean: DeviceBean?) {
        deviceBean?.let { it ->
            thingDevice = thingDevicePlugin?.newDeviceInstance(it.devId)?.apply {
                registerDevListener(devListener)
            }
        }
    }

    // 心跳消息到达时重新检查并设置代理
    private val heartBeatHandler by lazy {
        // Runs on the main looper, so resetProxy executes on the main thread. Returning false lets
        // the Handler's own handleMessage also see the message.
        SafeHandler(Looper.getMainLooper(), Handler.Callback { message ->
            if (message.what == HEART_BEAT_WHAT) {
                resetProxy()
            }
            false
        })
    }

    private val devListener = object : IDevListener {
        override fun onDevInfoUpdate(devId: String?) {
            //do nothing
        }

        override fun onDpUpdate(devId: String?, dpStr: String?) {
            L.i(TAG, "onDpUpdate, devId$devId , dpsStr$dpStr")
        }

        override fun onNetworkStatusChanged(devId: String?, status: Boolean) {
            //do nothing
        }

        override fun onRemoved(devId: String?) {
            L.i(TAG, "onRemoved, devId$devId")
        }

        // When the listened device goes offline, the proxy is dropped and a new search runs in 1
        // s; an online event changes nothing.
        override fun onStatusChanged(devId: String?, online: Boolean) {
            //设备掉线的情况下，执行心跳任务
            if (!online) {
                targetBleMeshController = null
                heartBeat(1000)
            }
        }
    }

    /**
     * Lets a previously failed mesh device be tried again, then schedules a check in 1 s even when
     * bean is null. An existing proxy is not cleared, so if one is set, the check only reschedules
     * itself.
     */
    fun trySetProxy(bean: DeviceBean?) {
        bean?.let {
            if (DeviceKeyUtil.isBleMeshDevice(bean)) {
                val devId = bean.devId
                // Entries are added only by SetProxyCallback.onError; this removal is what makes
                // such a device a candidate again in resetProxy.
                if (!TextUtils.isEmpty(devId) && failProxyDeviceBean.containsKey(devId)) {
                    //从失败代理中获取，如果存在，则移除失败集合
                    failProxyDeviceBean.remove(devId)
                }
            }
        }
        //执行心跳任务
        heartBeat(1000)
    }
}
