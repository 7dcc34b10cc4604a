/*
 * Extends the home device card feature bean with padding and item spacing values that default to
 * "P0", plus two nullable column settings.
 */
package com.calverex.smart.uibizcomponents.homedevicelinearcard.feature

import com.calverex.smart.uibizcomponents.home.devicecard.feature.HomeDeviceCardFeatureBean

class HomeDeviceLinearCardFeatureBean : HomeDeviceCardFeatureBean() {
    var padding: String = "P0"
    var itemSpace: String = "P0"
    var devFuncColumn: Int? = null
    var padDevFuncColumn: Int? = null
}
