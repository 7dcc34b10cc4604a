/*
 * Click listener bound to one data bean. On each click it passes that bean to the stored listener,
 * not the clicked view. Clicks are ignored when the listener is null.
 */
package com.calverex.smart.uibizcomponents.homedevicefunction.adapter

import android.view.View
import com.calverex.smart.uibizcomponents.homedevicefunction.bean.HomeDeviceFunctionDataBean
import com.calverex.smart.uibizcomponents.homedevicefunction.listener.OnDeviceFunctionClickListener

internal class DpClickListener(private val data: HomeDeviceFunctionDataBean, private val listener: OnDeviceFunctionClickListener?): View.OnClickListener {
    override fun onClick(v: View?) {
        listener?.onItemClick(data)
    }

}
