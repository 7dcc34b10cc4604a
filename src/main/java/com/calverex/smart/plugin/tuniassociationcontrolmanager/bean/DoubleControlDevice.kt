package com.calverex.smart.plugin.tuniassociationcontrolmanager.bean

/**
 * A device that can join a double control, and whether it has.
 */
class DoubleControlDevice {
    var devId: String? = null
    var isRelate: Boolean? = null
    var parentId: String? = null
}
