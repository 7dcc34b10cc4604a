/*
 * Generic envelope pairing a request type string with an optional payload of type T.
 */
package com.calverex.smart.android.device.deviceservice.bean

open class ReqData<T> {
    /**
     * Open so subclasses can override it.
     */
    open var reqType: String = ""
    var data: T? = null
    override fun toString(): String {
        return "ReqData(reqType='$reqType', data=$data)"
    }
}
