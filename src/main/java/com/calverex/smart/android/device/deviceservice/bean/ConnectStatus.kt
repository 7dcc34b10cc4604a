/*
 * Pairs a device id with an integer status read from JSON.
 */
package com.calverex.smart.android.device.deviceservice.bean

import com.alibaba.fastjson.annotation.JSONField

class ConnectStatus {
    var devId: String = ""

    /**
     * Only the setter carries the annotation, so input key "stat" fills this property.
     */
    @set:JSONField(name = "stat")
    var status: Int = 0

    override fun toString(): String {
        return "ConnectStatus(devId='$devId', status=$status)"
    }
}
