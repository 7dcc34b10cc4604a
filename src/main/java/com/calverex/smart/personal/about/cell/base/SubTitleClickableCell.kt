/*
 * Base for clickable rows with a subtitle. onCreateViewHolder inflates
 * baselist_delegate_text_clickable_subtitle2, unattached, into a SubTitleViewHolder; subclasses
 * supply onBindViewHolder.
 */
package com.calverex.smart.personal.about.cell.base

import android.view.ViewGroup
import com.calverex.sdk.ble.core.manager.SdkHelpers
import com.calverex.smart.uispec.list.plug.text.subtitle.SubTitleViewHolder
import com.calverex.smart.uispecs.R

/**
 * @description: 参照Android使用 subTitleCell 方式使用
 */
abstract class SubTitleClickableCell : BaseArcherCell<SubTitleViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup): SubTitleViewHolder {
        return SubTitleViewHolder(
            SdkHelpers.layoutInflaterOf(parent).inflate(R.layout.baselist_delegate_text_clickable_subtitle2, parent, false)
        )
    }

}
