/*
 * Holds one Bluetooth scan row: the name and icon views are found once at creation, and each
 * binding call sets the device name and starts a Glide icon load tied to the row view.
 */
package com.calverex.smart.activator.ui.kit.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean
import com.calverex.smart.activator.ui.kit.R

/**
 * desc   : 蓝牙搜索Adapter ViewHolder
 */
class ActivatorFindBlueViewHolder(val item: View) : RecyclerView.ViewHolder(item) {

    val tvName = item.findViewById<TextView>(R.id.tv_name)
    val imgIcon = item.findViewById<ImageView>(R.id.img_icon)

    fun binding(deviceBean: ThingActivatorScanDeviceBean) {
        tvName.text = deviceBean.name
        Glide.with(item).load(deviceBean.icon).into(imgIcon)
    }
}
