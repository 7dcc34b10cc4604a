package com.calverex.smart.plugin.tuniassociationcontrolmanager.bean

/**
 * Which data points of a main device drive which of a slave device.
 */
class DoubleControlDPRelation {
    var dpIds: List<String>? = null
    var subDpIds: List<String>? = null
    var dpIdMap: Map<String, String>? = null
}
