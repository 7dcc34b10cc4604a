package com.calverex.smart.plugin.tuniassociationcontrolmanager.bean

/**
 * A data point of a double-control device.
 */
class DoubleControlDPInfo {
    var dpId: Int? = null
    var name: String? = null
    var code: String? = null
}
