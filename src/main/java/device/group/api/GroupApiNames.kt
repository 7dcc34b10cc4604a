/*
 * Business subclass holding two group API name strings used by the group manager.
 */
package device.group.api

import com.calverex.smart.android.network.Business

class GroupApiNames : Business() {
    val localIdAlloc = "thing.m.device.ble.mesh.local.id.alloc"
    val standardGroupDeviceList = "thing.m.device.group.standard.dev.list"
}
