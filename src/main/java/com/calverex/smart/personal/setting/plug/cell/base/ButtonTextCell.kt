/*
 * Supplies a ButtonTextViewHolder built from the uispecs button-text layout and leaves binding to
 * subclasses. The parent is used only for layout params; the view is not attached to it.
 */
package com.calverex.smart.personal.setting.plug.cell.base

import android.view.LayoutInflater
import android.view.ViewGroup
import com.calverex.smart.uispec.list.plug.text.button.ButtonTextViewHolder
import com.calverex.smart.uispecs.R

/**
 * 按钮
 */
abstract class ButtonTextCell : BaseArcherCell<ButtonTextViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup): ButtonTextViewHolder {
        return ButtonTextViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.baselist_delegate_text_button2, parent, false)
        )
    }
}
