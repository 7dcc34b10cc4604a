/*
 * Base for clickable text rows. onCreateViewHolder inflates baselist_delegate_text_clickable2 with
 * parent only for layout params, wraps it in a ClickableTextViewHolder, and leaves
 * onBindViewHolder to subclasses.
 */
package com.calverex.smart.personal.about.cell.base

import android.view.ViewGroup
import com.calverex.sdk.ble.core.manager.SdkHelpers
import com.calverex.smart.uispec.list.plug.text.clickable.ClickableTextViewHolder
import com.calverex.smart.uispecs.R

/**
 * @description: 参照Android使用 ClickableCell 方式使用
 */
abstract class ClickableTextCell : BaseArcherCell<ClickableTextViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup): ClickableTextViewHolder {
        return ClickableTextViewHolder(
            SdkHelpers.layoutInflaterOf(parent).inflate(R.layout.baselist_delegate_text_clickable2, parent, false)
        )
    }


}
