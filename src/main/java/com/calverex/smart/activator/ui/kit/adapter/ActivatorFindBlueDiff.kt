/*
 * Tells ListAdapter that two scan results are the same row when their uniqueId matches, and that
 * the row needs rebinding only when the name or icon differs, so changes to other fields leave it
 * unchanged on screen.
 */
package com.calverex.smart.activator.ui.kit.adapter

import androidx.recyclerview.widget.DiffUtil
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean

/**
 * desc   : 蓝牙搜索Diff
 */
internal object ActivatorFindBlueDiff : DiffUtil.ItemCallback<ThingActivatorScanDeviceBean>() {

    override fun areItemsTheSame(oldItem: ThingActivatorScanDeviceBean, newItem: ThingActivatorScanDeviceBean): Boolean {
        return oldItem.uniqueId == newItem.uniqueId
    }

    override fun areContentsTheSame(oldItem: ThingActivatorScanDeviceBean, newItem: ThingActivatorScanDeviceBean): Boolean {
        return oldItem.name == newItem.name && oldItem.icon == newItem.icon
    }
}
