package com.calverex.smart.uibizcomponents.homedevicefunction.feature

import com.calverex.smart.uibizcomponents.bean.FeatureBaseBean

/** The style of the device function items: their icon font. */
open class HomeDeviceFunctionFeatureBean : FeatureBaseBean() {
    var iconfontStyle: String? = null
}
