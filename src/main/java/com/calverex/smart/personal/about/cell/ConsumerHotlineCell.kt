/*
 * Shows the customer service hotline as a subtitle row, which stays hidden when PersonalCore
 * returns a null or empty hotline.
 */
package com.calverex.smart.personal.about.cell

import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.personal.about.cell.base.SubTitleClickableCell
import com.calverex.smart.personal.core.PersonalCore
import com.calverex.smart.personal.setting.plug.R
import com.calverex.smart.uispec.list.plug.text.subtitle.SubTitleClickableBean
import com.calverex.smart.uispec.list.plug.text.subtitle.SubTitleViewHolder

@ArcherCell(name = "personal_about_consumer_hotline", type = CellType.DEFAULT)
class ConsumerHotlineCell : SubTitleClickableCell() {

    private var hotline: String? = null

    /**
     * Caches the hotline for onBindViewHolder, so show has to run first for the subtitle to have
     * text.
     */
    override suspend fun show(): Boolean {
        hotline = PersonalCore.getCustomerServiceHotline()
        return !(hotline.isNullOrEmpty())
    }

    override fun onBindViewHolder(viewHolder: SubTitleViewHolder) {
        val context = viewHolder.itemView.context
        // Clears all four compound drawables on the subtitle so the number shows without an icon.
        // The row gets no click listener.
        viewHolder.getSubTitle()?.setCompoundDrawables(null, null, null, null)
        val bean = SubTitleClickableBean().apply {
            text = context.getString(R.string.thing_consumer_hotline)
            subTitle = hotline
        }
        viewHolder.update(bean)
    }
}
