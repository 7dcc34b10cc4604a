/*
 * Base for cells that use SwitchSubTitleTextViewHolder with this module's switch-subtitle layout,
 * leaving binding to subclasses.
 */
package com.calverex.smart.personal.setting.plug.cell.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.calverex.smart.personal.setting.plug.R
import java.util.Objects

abstract class SwitchSubTitleTextCell : BaseArcherCell<SwitchSubTitleTextViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup): SwitchSubTitleTextViewHolder {
        return SwitchSubTitleTextViewHolder(
            Objects.requireNonNull<View>(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.baselist_delegate_text_subtitle_switch, parent, false)
            )
        )
    }
}
