package com.calverex.smart.plugin.tuniassociationcontrolmanager.bean

/**
 * A device data point in a multi-control group.
 */
class MultiControlGroupDevice {
    var multiControlId: Long? = null
    var devId: String? = null
    var devName: String? = null
    var dpId: Int? = null
    var dpName: String? = null
    var status: Int? = null
    var enabled: Boolean? = null
    var datapoints: List<MultiControlGroupDeviceDp>? = null
}
