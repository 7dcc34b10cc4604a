package unnamed

import com.calverex.smart.home.sdk.bean.ConfigProductInfoBean

/** A product list query's answer (DeviceProductInfoBusiness.ProductListResultCallback hands it on). */
class DeviceProductQuery {
    interface Callback {
        fun onSuccess(product: List<ConfigProductInfoBean>?)

        fun onError(errorCode: String?, errorMsg: String?)
    }
}
