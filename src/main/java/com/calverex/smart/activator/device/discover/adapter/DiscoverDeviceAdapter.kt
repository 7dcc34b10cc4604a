/*
 * Shows scanned devices in a RecyclerView, inflating each row from activator_item_find_blue and
 * filling it through DiscoverDeviceViewHolder.binding. setData swaps in a whole list and addData
 * appends one device, and both redraw every row.
 */
package com.calverex.smart.activator.device.discover.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean
import com.calverex.smart.activator.device.discover.R
import java.util.Objects

class DiscoverDeviceAdapter(val context: Context) : RecyclerView.Adapter<DiscoverDeviceViewHolder>() {
    private var dataList: MutableList<ThingActivatorScanDeviceBean> = mutableListOf()

    fun setData(dataList: MutableList<ThingActivatorScanDeviceBean>) {
        // The caller's list is kept by reference, so the adapter and the caller share one list,
        // and later addData calls append into that same list.
        this.dataList = dataList
        notifyDataSetChanged()
    }

    fun addData(itemData: ThingActivatorScanDeviceBean) {
        dataList.add(itemData)
        // A full data-set notification rather than an insert notification means every visible row
        // rebinds for each added device.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = this.dataList.size

    override fun onBindViewHolder(holder: DiscoverDeviceViewHolder, position: Int) {
        holder.binding(dataList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DiscoverDeviceViewHolder {
        // The parent is passed so the XML layout params apply, and attachToRoot is false because
        // RecyclerView attaches the row itself.
        val inflate = LayoutInflater.from(context)
            .inflate(R.layout.activator_item_find_blue, parent, false)
        return DiscoverDeviceViewHolder(Objects.requireNonNull(inflate))
    }

}
