/*
 * Endpoint names for EditManagerImpl, read through its editApi field; the Business base class
 * supplies the request calls that send them.
 */
package edit

import com.calverex.smart.android.network.Business

class EditApi : Business() {

    val deviceInfoApi = "thing.m.device.info.get"

    val localDeviceInfoApi = "thing.m.app.local.device.info"

    val iconResetApi = "thing.m.device.icon.reset"

    val groupIconUpdateApi = "thing.m.device.group.icon.update"

    val deviceUpdateApi = "thing.m.device.update"

    val defaultImageListApi = "thing.m.product.default.image.list"
}
