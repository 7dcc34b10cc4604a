package com.calverex.smart.plugin.tuniassociationcontrolmanager.bean

/**
 * A data point of a rule above a multi-control group.
 */
class MultiControlGroupParentRuleDpInfo {
    var dpId: Int? = null
    var dpName: String? = null
}
