package com.calverex.smart.plugin.tuniassociationcontrolmanager.bean

/**
 * A multi-control group: the device data points that switch together.
 */
class MultiControlGroup {
    var multiControlGroupId: Long? = null
    var multiControlId: Long? = null
    var groupName: String? = null
    var enabled: Boolean? = null
    var groupType: Int? = null
    var groupDetail: List<MultiControlGroupDevice>? = null
}
