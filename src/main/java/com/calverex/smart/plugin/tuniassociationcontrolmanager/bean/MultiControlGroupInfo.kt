package com.calverex.smart.plugin.tuniassociationcontrolmanager.bean

/**
 * A data point's multi-control group, how many it may bind and the rules above it.
 */
class MultiControlGroupInfo {
    var bindMaxValue: Int? = null
    var multiGroup: MultiControlGroup? = null
    var parentRules: List<MultiControlGroupParentRule>? = null
}
