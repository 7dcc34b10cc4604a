package com.calverex.smart.plugin.tuniassociationcontrolmanager.bean

/**
 * A data point a device offers to multi-control.
 */
class MultiControlGroupDeviceDp {
    var dpId: Int? = null
    var code: String? = null
    var name: String? = null
}
