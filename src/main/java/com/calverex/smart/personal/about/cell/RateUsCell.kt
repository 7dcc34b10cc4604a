/*
 * A clickable text row labelled with the rate_us string whose tap calls ThingCommonUtil.goToMarket
 * with the row's context. No show() override appears, so visibility is left to ClickableTextCell.
 */
package com.calverex.smart.personal.about.cell

import com.calverex.smart.android.common.utils.ThingCommonUtil
import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.base.R
import com.calverex.smart.personal.about.cell.base.ClickableTextCell
import com.calverex.smart.uispec.list.plug.text.clickable.ClickableTextBean
import com.calverex.smart.uispec.list.plug.text.clickable.ClickableTextViewHolder
import com.calverex.utilscore.ui.ThingToastUtil

@ArcherCell(
    name = "personal_about_rate_us",
    type = CellType.DEFAULT
)
class RateUsCell : ClickableTextCell(){

    override fun onBindViewHolder(viewHolder: ClickableTextViewHolder) {
        val ctx = viewHolder.itemView.context
        val cellBean = ClickableTextBean()
        cellBean.text = ctx.getString(R.string.rate_us)
        viewHolder.update(cellBean)
        // The listener is set again on every bind, so a reused view never keeps a handler that
        // captured an older context.
        viewHolder.itemView.setOnClickListener {
            // Fall back to a thank-you toast when no market app can be opened
            if (!ThingCommonUtil.goToMarket(ctx)) {
                ThingToastUtil.show(ctx, ctx.getString(R.string.thing_thanks))
            }
        }
    }

}
