package com.calverex.smart.scene.lib.util

import com.calverex.sdk.core.PluginManager
import com.calverex.smart.android.blemesh.api.IMeshDevListener
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.interior.api.IThingBlueMeshPlugin
import com.calverex.smart.interior.api.IThingDevicePlugin
import com.calverex.smart.interior.api.IThingGroupPlugin
import com.calverex.smart.sdk.api.IDevListener
import com.calverex.smart.sdk.api.IGroupListener
import com.calverex.smart.sdk.api.IResultCallback

internal fun createDevicePlugin(): IThingDevicePlugin = PluginManager.service(IThingDevicePlugin::class.java)

internal fun createGroupDevicePlugin(): IThingGroupPlugin = PluginManager.service(IThingGroupPlugin::class.java)

internal fun createMeshPlugin(): IThingBlueMeshPlugin = PluginManager.service(IThingBlueMeshPlugin::class.java)

/** Hands a device's data point reports (devId, dps JSON) to the listener. */
internal class DeviceListener(private val listener: (String, String) -> Unit) : IDevListener {
    override fun onDpUpdate(devId: String, dpStr: String) = listener(devId, dpStr)
    override fun onRemoved(devId: String) {}
    override fun onStatusChanged(devId: String, online: Boolean) {}
    override fun onNetworkStatusChanged(devId: String, status: Boolean) {}
    override fun onDevInfoUpdate(devId: String) {}
}

/** Hands a group's data point reports (groupId, dps JSON) to the listener. */
internal class GroupDeviceListener(private val listener: (Long, String) -> Unit) : IGroupListener {
    override fun onDpUpdate(groupId: Long, dps: String) = listener(groupId, dps)
    override fun onDpCodeUpdate(groupId: Long, dpCodes: Map<String, Any>?) {}
    override fun onGroupInfoUpdate(groupId: Long) {}
    override fun onGroupRemoved(groupId: Long) {}
}

/** Hands a mesh node's data point reports (nodeId, dps JSON) to the listener. */
internal class MeshDeviceListener(private val listener: (String, String) -> Unit) : IMeshDevListener {
    override fun onDpUpdate(nodeId: String, dps: String, isFromLocal: Boolean) = listener(nodeId, dps)
}

/** Hands a SIG mesh node's data point reports (nodeId, dps JSON) to the listener. */
internal class SigMeshDeviceListener(private val listener: (String, String) -> Unit) : IMeshDevListener {
    override fun onDpUpdate(nodeId: String, dps: String, isFromLocal: Boolean) = listener(nodeId, dps)
}

/** The result of a group command, logged and handed on. */
internal class GroupPublishDpsCallback(private val groupId: Long, private val callback: IResultCallback?) : IResultCallback {
    override fun onSuccess() {
        L.i("groupDevice publish", "groupId: $groupId, success")
        callback?.onSuccess()
    }

    override fun onError(code: String?, error: String?) {
        L.e("groupDevice publish", "groupId: $groupId, code:$code error:$error")
        callback?.onError(code, error)
    }
}
