/*
 * A single-method callback that receives the data bean of the tapped device function item.
 */
package com.calverex.smart.uibizcomponents.homedevicefunction.listener

import com.calverex.smart.uibizcomponents.homedevicefunction.bean.HomeDeviceFunctionDataBean

fun interface OnDeviceFunctionClickListener {
    fun onItemClick(data: HomeDeviceFunctionDataBean)
}
