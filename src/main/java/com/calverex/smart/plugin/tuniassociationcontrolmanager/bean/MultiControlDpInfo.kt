package com.calverex.smart.plugin.tuniassociationcontrolmanager.bean

/**
 * A data point of a device that multi-control can use.
 */
class MultiControlDpInfo {
    var dpId: Int? = null
    var dpName: String? = null
    var dpCode: String? = null
}
