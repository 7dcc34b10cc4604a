package unnamed

import com.calverex.smart.activator.core.kit.bean.SearchDeviceInfoBean
import com.calverex.smart.activator.core.kit.utils.loge
import com.calverex.smart.home.sdk.bean.ConfigProductInfoBean
import com.calverex.smart.sdk.api.IThingDataCallback

/**
 * The product look-up of a device that the gateway or lightning channel found: its product's name,
 * icon and bind level go into the found bean, which is then reported; a failed look-up reports nothing.
 */
class ProductInfoCallback(
    private val info: SearchDeviceInfoBean,
    private val report: (SearchDeviceInfoBean) -> Unit,
) : IThingDataCallback<ConfigProductInfoBean> {
    override fun onSuccess(result: ConfigProductInfoBean?) {
        result ?: return
        info.name = result.name
        info.icon = result.icon
        info.bindLevel = result.bindLevel
        report(info)
    }

    override fun onError(errorCode: String?, errorMsg: String?) {
        loge("product info of a found device: $errorCode $errorMsg")
    }
}
