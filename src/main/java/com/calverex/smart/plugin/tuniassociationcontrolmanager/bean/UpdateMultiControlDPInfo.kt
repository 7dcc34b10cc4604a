package com.calverex.smart.plugin.tuniassociationcontrolmanager.bean

/**
 * A device data point to put in a multi-control group.
 */
class UpdateMultiControlDPInfo {
    var devId: String? = null
    var dpId: Int = 0
}
