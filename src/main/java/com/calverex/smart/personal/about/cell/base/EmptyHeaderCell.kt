/*
 * Base for blank spacer header rows built on an EmptyViewHolder inflated from
 * baselist_delegate_empty.
 */
package com.calverex.smart.personal.about.cell.base

import android.content.Context
import android.view.ViewGroup
import com.calverex.sdk.ble.core.manager.SdkHelpers
import com.calverex.smart.uispec.list.plug.empty.EmptyViewHolder
import com.calverex.smart.uispecs.R

/**
 * @description: 参照Android使用 emptyCell 方式使用
 */
abstract class EmptyHeaderCell: BaseArcherCell<EmptyViewHolder>() {

    /**
     * Overrides the base onCreate, so these cells never call containerControl.updateCell.
     */
    override fun onCreate(context: Context?) {}

    override fun onCreateViewHolder(parent: ViewGroup): EmptyViewHolder {
        return EmptyViewHolder(
            SdkHelpers.layoutInflaterOf(parent).inflate(R.layout.baselist_delegate_empty, parent, false)
        )
    }

}
