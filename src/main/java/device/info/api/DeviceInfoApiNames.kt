/*
 * Business subclass holding three device info API name strings used by the info manager.
 */
package device.info.api

import com.calverex.smart.android.network.Business

class DeviceInfoApiNames : Business() {
    val deviceGet = "thing.m.device.get"
    val subDeviceGet = "thing.m.device.sub.get"
    val matterDeviceAuth = "m.life.app.matter.device.auth"
}
