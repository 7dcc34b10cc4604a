/*
 * Lets DiffUtil match DevUIItem entries across list updates, keying identity per subtype and
 * comparing content with DevUIItem's equals.
 */
package com.calverex.smart.ota.ui.kit.view.list

import androidx.recyclerview.widget.DiffUtil
import com.calverex.smart.ota.ui.kit.bean.DevUIItem

class DevUpgradeUIBeanDiffCallback : DiffUtil.ItemCallback<DevUIItem>() {
    override fun areContentsTheSame(oldItem: DevUIItem, newItem: DevUIItem): Boolean {
        return newItem == oldItem
    }

    /**
     * Mixed subtypes, or subtypes other than these two, never match, so DiffUtil handles them as a
     * removal plus an insertion.
     */
    override fun areItemsTheSame(oldItem: DevUIItem, newItem: DevUIItem): Boolean {
        if (oldItem is DevUIItem.UpgradeDevItem && newItem is DevUIItem.UpgradeDevItem) {
            return oldItem.data.devId == newItem.data.devId
        }
        if (oldItem is DevUIItem.GwNameItem && newItem is DevUIItem.GwNameItem) {
            return oldItem.data.gwName == newItem.data.gwName
        }
        return false
    }
}
