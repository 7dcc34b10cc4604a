/*
 * Supplies a ClickableTextViewHolder built from the uispecs clickable-text layout and leaves
 * binding to subclasses. The layout is inflated against the parent without being attached to it.
 */
package com.calverex.smart.personal.setting.plug.cell.base

import android.view.LayoutInflater
import android.view.ViewGroup
import com.calverex.smart.uispec.list.plug.text.clickable.ClickableTextViewHolder
import com.calverex.smart.uispecs.R

/**
 * 可点击文本
 */
abstract class ClickableTextCell : BaseArcherCell<ClickableTextViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup): ClickableTextViewHolder {
        return ClickableTextViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.baselist_delegate_text_clickable2, parent, false)
        )
    }
}
