package com.calverex.smart.uibizcomponents.homeRoomTab.feature

import com.calverex.smart.uibizcomponents.bean.FeatureBaseBean

/** The style of the room-tab bar: its icon font. */
class HomeRoomTabFeatureBean : FeatureBaseBean() {
    var iconfontStyle: String? = null
}
