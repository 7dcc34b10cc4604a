package com.calverex.smart.plugin.tuniassociationcontrolmanager.bean

/**
 * A device data point's multi-control choices: its data points, groups and rules.
 */
class MultiControlDeviceDpsInfo {
    var bindMaxValue: Int? = null
    var datapoints: List<MultiControlGroupDeviceDp>? = null
    var mcGroups: List<MultiControlGroup>? = null
    var parentRules: List<MultiControlGroupParentRule>? = null
}
