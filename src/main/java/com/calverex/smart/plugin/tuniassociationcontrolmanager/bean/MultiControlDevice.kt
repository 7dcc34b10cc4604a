package com.calverex.smart.plugin.tuniassociationcontrolmanager.bean

/**
 * A device of the home that multi-control can use.
 */
class MultiControlDevice {
    var devId: String? = null
    var inRule: Boolean? = null
    var name: String? = null
    var iconUrl: String? = null
    var productId: String? = null
    var roomName: String? = null
    var multiControlIds: List<Long>? = null
    var datapoints: List<MultiControlGroupDeviceDp>? = null
}
