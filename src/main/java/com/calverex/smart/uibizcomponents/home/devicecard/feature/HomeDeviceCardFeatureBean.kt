package com.calverex.smart.uibizcomponents.home.devicecard.feature

import com.calverex.smart.uibizcomponents.bean.FeatureBaseBean

/** The style of a device card: its icon font, and the colour (#RRGGBB or #AARRGGBB) of the offline glyph. */
open class HomeDeviceCardFeatureBean : FeatureBaseBean() {
    var iconfontStyle: String? = null
    var bleOfflineColor: String? = null
}
