package com.calverex.smart.uibizcomponents.homedevicefunction.adapter

import android.graphics.Typeface
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.uibizcomponents.homedevicefunction.DeviceFunctionDescriber
import com.calverex.smart.uibizcomponents.homedevicefunction.bean.HomeDeviceFunctionDataBean
import com.calverex.smart.uibizcomponents.homedevicefunction.bean.HomeDeviceFunctionUIBean

/**
 * ViewHolder class for displaying a device function in the RecyclerView.
 *
 * This class is responsible for binding the data of a device function to the corresponding views in the RecyclerView item.
 * It also creates a [HomeDeviceFunctionUIBean] instance to manage the UI and visibility of the device function item.
 *
 * @param itemView The inflated view of the item to be displayed.
 */
internal class HomeDeviceFuncHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * There is one UI bean per holder, reused across binds. Its views are looked up only once.
     */
    private val bean = HomeDeviceFunctionUIBean(DeviceFunctionDescriber(itemView))

    /**
     * Sets the Typeface to be used for the text views in the holder.
     *
     * @param typeface The Typeface to be used for the text views.
     */
    fun setTypeface(typeface: Typeface) {
        // The typeface stays on the bean across rebinds until it is set again, since the adapter
        // passes it only when it is non-null.
        bean.functionTypeface = typeface
    }

    /**
     * Updates the UI of the device function item with the provided data.
     *
     * This method sets the icon, icon color, name, name color, status, status color,
     * and description of the device function. It also notifies the [HomeDeviceFunctionUIBean]
     * instance to update the UI and visibility of the device function item.
     *
     * @param data The data bean containing the information about the device function.
     */
    fun update(data: HomeDeviceFunctionDataBean) {
        // Every field is reassigned on each bind, so values left by the item this recycled view
        // showed before are replaced.
        bean.functionIcon = data.icon
        bean.functionIconColor = data.iconColor
        bean.functionName = data.title
        bean.functionNameColor = data.titleColor
        bean.functionStatus = data.status
        bean.functionStatusColor = data.statusColor
        bean.description = data.description
    }
}
