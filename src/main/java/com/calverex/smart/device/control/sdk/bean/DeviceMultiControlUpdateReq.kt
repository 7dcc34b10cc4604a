/*
 * Request body for updating a multi-control group by numeric id; groupType defaults to 1 when the
 * caller omits it.
 */
package com.calverex.smart.device.control.sdk.bean

import androidx.annotation.Keep
import com.calverex.smart.device.control.sdk.api.bean.DeviceDpParamsReq

@Keep
data class DeviceMultiControlUpdateReq(
    val id: Long,
    val groupName: String,
    val groupDetail: List<DeviceDpParamsReq>,
    val groupType: Int = 1,
)
