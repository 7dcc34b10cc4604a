/*
 * Serves the panels' mesh requests for one mesh id through an IBleMeshController. A status query
 * is turned into a data point query of the matching node, and a group multicast is passed on to
 * the controller.
 */
package com.calverex.sdk.ble.core.blemesh

import com.calverex.sdk.bluetooth.DeviceKeyUtil
import com.calverex.smart.android.blemesh.IMeshCommonControl
import com.calverex.smart.android.blemesh.ble.IBleMeshController
import com.calverex.smart.sdk.api.IResultCallback

/** A BLE mesh's common control for the panels: a node's status asked locally, group multicasts, through the mesh proxy. */
class BleMeshCommonControl(private val controller: IBleMeshController, private val meshId: String?) : IMeshCommonControl {
    override fun querySubDevStatusByLocal(category: String?, nodeId: String?, callback: IResultCallback?) {
        // A node matches only if both its mesh id and its node id equal the ones given; a null
        // node list or no match ends in error 223.
        val node = controller.meshDeviceList?.firstOrNull { DeviceKeyUtil.getMeshId(it) == meshId && DeviceKeyUtil.getNodeId(it) == nodeId }
            ?: return run { callback?.onError("223", "BLE_MESH_ERROR_CODE_NO_NODE") }
        // "[]" is passed as the data points to query.
        controller.queryDps(node.devId, "[]", callback)
    }

    override fun multicastDps(localId: String?, category: String?, dps: String?, callback: IResultCallback?) {
        // category is not used; the controller gets only the group's local id and the data points.
        controller.multicastDps(localId, dps, callback)
    }
}
