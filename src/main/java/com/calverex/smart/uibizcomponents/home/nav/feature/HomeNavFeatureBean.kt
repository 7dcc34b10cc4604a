package com.calverex.smart.uibizcomponents.home.nav.feature

import com.calverex.smart.uibizcomponents.bean.FeatureBaseBean

/** The style of the home navigation bar: its icon font. */
class HomeNavFeatureBean : FeatureBaseBean() {
    var iconfontStyle: String? = null
}
