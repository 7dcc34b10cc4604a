/*
 * Holds one scanned-device row: the icon and name views are looked up once when the holder is
 * created, and binding fills them from a ThingActivatorScanDeviceBean.
 */
package com.calverex.smart.activator.device.discover.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.activator.device.discover.R

class DiscoverDeviceViewHolder(val item: View): RecyclerView.ViewHolder(item) {
    val imgIcon = item.findViewById<ImageView>(R.id.img_icon)
    val tvName = item.findViewById<TextView>(R.id.tv_name)

    fun binding(deviceBean: ThingActivatorScanDeviceBean) {
        // TextUtils.isEmpty is true for both null and "", so either case shows the fixed "New
        // Device" label.
        tvName.text = if (TextUtils.isEmpty(deviceBean.name)) {
            "New Device"
        } else {
            deviceBean.name
        }
        // Glide ties the request to the row view, and the placeholder shown while the icon loads
        // is config_bitmap when the supported modes include LIGHTNING and
        // config_popup_default_ble_icon otherwise.
        Glide.with(item)
            .load(deviceBean.icon)
            .placeholder(
                if (deviceBean.supprotActivatorTypeList.contains(ThingDeviceActiveModeEnum.LIGHTNING))
                    R.drawable.config_bitmap else R.drawable.config_popup_default_ble_icon)
            .into(imgIcon)
    }
}
