/*
 * Shows scanned Bluetooth devices in a RecyclerView, letting ListAdapter diff each submitted list
 * with ActivatorFindBlueDiff and binding every row through ActivatorFindBlueViewHolder.
 */
package com.calverex.smart.activator.ui.kit.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean
import com.calverex.smart.activator.ui.kit.R

/**
 * desc   : 蓝牙搜索Adapter
 */
class ActivatorFindBlueAdapter(val context: Context) :
    ListAdapter<ThingActivatorScanDeviceBean, RecyclerView.ViewHolder>(ActivatorFindBlueDiff) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inflates with the constructor's context rather than the parent's, and uses parent only
        // for layout params.
        val inflater: LayoutInflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.activator_item_find_blue, parent, false)
        return ActivatorFindBlueViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only creates this holder type.
        val item = getItem(position)
        (holder as ActivatorFindBlueViewHolder).binding(item)
    }
}
