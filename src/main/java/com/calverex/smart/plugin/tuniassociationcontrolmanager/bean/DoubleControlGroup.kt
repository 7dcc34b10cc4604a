package com.calverex.smart.plugin.tuniassociationcontrolmanager.bean

/**
 * A device's double control: its main device and the devices it drives.
 */
class DoubleControlGroup {
    var mainDeviceId: String? = null
    var slaveDeviceIds: List<String>? = null
}
