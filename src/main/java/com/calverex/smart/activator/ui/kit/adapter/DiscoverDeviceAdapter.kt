/*
 * Lists discovered devices in a RecyclerView that grows one entry at a time: updateData appends a
 * scan result and redraws the whole list. Each row shows the device name and icon, and the loading
 * placeholder depends on whether the device supports LIGHTNING activation.
 */
package com.calverex.smart.activator.ui.kit.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.activator.ui.kit.R

class DiscoverDeviceAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The list is public and mutable, so a caller that changes it directly must notify the adapter
     * itself.
     */
    var dataList = mutableListOf<ThingActivatorScanDeviceBean>()

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as DeviceVH).bind(dataList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return DeviceVH(
            LayoutInflater.from(context).inflate(R.layout.activator_item_find_blue,parent,false)
        )
    }

    /**
     * There is no duplicate check, so a device reported twice appears twice, and
     * notifyDataSetChanged rebinds every row rather than just the new one.
     */
    fun updateData(data: ThingActivatorScanDeviceBean) {
        dataList.add(data)
        notifyDataSetChanged()
    }

    inner class DeviceVH(rootView: View) : RecyclerView.ViewHolder(rootView) {
        private val tvName: TextView = rootView.findViewById(R.id.tv_name)
        private val imgIcon: ImageView = rootView.findViewById(R.id.img_icon)

        fun bind(bean: ThingActivatorScanDeviceBean) {
            // An empty or null name falls back to "New Device".
            tvName.text = if (TextUtils.isEmpty(bean.name)) "New Device" else bean.name
            val placeholder =
                if (bean.supprotActivatorTypeList.contains(ThingDeviceActiveModeEnum.LIGHTNING)) R.drawable.config_bitmap
                else R.drawable.config_popup_default_ble_icon
            val builder = Glide.with(itemView).load(bean.icon)
            if (placeholder != 0) {
                builder.placeholder(placeholder)
            }
            builder.into(imgIcon)
        }
    }
}
