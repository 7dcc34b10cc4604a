/*
 * Cell base that supplies the holder for a clickable row with a subtitle, so subclasses only bind
 * it.
 */
package com.calverex.smart.personal.account.info.plug.cell.base

import android.view.ViewGroup
import com.calverex.sdk.ble.core.manager.SdkHelpers
import com.calverex.smart.uispec.list.plug.text.subtitle.SubTitleViewHolder
import com.calverex.smart.uispecs.R

abstract class SubTitleClickableCell : BaseArcherCell<SubTitleViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup): SubTitleViewHolder {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        return SubTitleViewHolder(
            SdkHelpers.from(parent).inflate(R.layout.baselist_delegate_text_clickable_subtitle2, parent, false)
        )
    }

}
