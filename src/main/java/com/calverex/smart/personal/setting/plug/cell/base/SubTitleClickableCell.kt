/*
 * Supplies a SubTitleViewHolder built from the uispecs clickable-subtitle layout and leaves
 * binding to subclasses. The layout is inflated against the parent without being attached to it.
 */
package com.calverex.smart.personal.setting.plug.cell.base

import android.view.LayoutInflater
import android.view.ViewGroup
import com.calverex.smart.uispec.list.plug.text.subtitle.SubTitleViewHolder
import com.calverex.smart.uispecs.R

/**
 *  副标题文本
 */
abstract class SubTitleClickableCell : BaseArcherCell<SubTitleViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup): SubTitleViewHolder {
        return SubTitleViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.baselist_delegate_text_clickable_subtitle2, parent, false)
        )
    }
}
