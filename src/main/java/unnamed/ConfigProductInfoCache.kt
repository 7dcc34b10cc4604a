package unnamed

import com.calverex.smart.home.sdk.bean.ConfigProductInfoBean

/** Product info of devices to pair, kept for the session by uuid (DeviceProductInfoBusiness). */
object ConfigProductInfoCache {
    val productInfoMap: MutableMap<String, ConfigProductInfoBean> = HashMap()
}
