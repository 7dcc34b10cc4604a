package com.calverex.smart.plugin.tuniassociationcontrolmanager.bean

/**
 * A rule above a multi-control group, with its data points.
 */
class MultiControlGroupParentRule {
    var ruleId: Long? = null
    var name: String? = null
    var dpList: List<MultiControlGroupParentRuleDpInfo>? = null
}
