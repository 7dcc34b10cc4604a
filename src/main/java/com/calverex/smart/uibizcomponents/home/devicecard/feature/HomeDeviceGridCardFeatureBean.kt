package com.calverex.smart.uibizcomponents.home.devicecard.feature

/** A grid card's style: its least width in dp, on a phone and on a pad. */
open class HomeDeviceGridCardFeatureBean : HomeDeviceCardFeatureBean() {
    var minWidth: Float? = null
    var padMinWidth: Float? = null
}
