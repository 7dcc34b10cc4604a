/*
 * Base for text-with-button rows. onCreateViewHolder inflates baselist_delegate_text_button2
 * without attaching it to parent and wraps it in a ButtonTextViewHolder, leaving binding to
 * subclasses.
 */
package com.calverex.smart.personal.about.cell.base

import android.view.ViewGroup
import com.calverex.sdk.ble.core.manager.SdkHelpers
import com.calverex.smart.uispec.list.plug.text.button.ButtonTextViewHolder
import com.calverex.smart.uispecs.R

/**
 * @description: 参照Android使用 ButtonCell 方式使用
 */
abstract class ButtonTextCell : BaseArcherCell<ButtonTextViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup): ButtonTextViewHolder {
        return ButtonTextViewHolder(
            SdkHelpers.layoutInflaterOf(parent).inflate(R.layout.baselist_delegate_text_button2, parent, false)
        )
    }

}
