/*
 * A clickable text row that opens the bundled asset open_source_description.html through
 * UrlRouter, passing the row label as the title. The row appears only when
 * PersonalCore.isShowOpenSource() returns true.
 */
package com.calverex.smart.personal.about.cell

import android.os.Bundle
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.base.R
import com.calverex.smart.personal.about.cell.base.ClickableTextCell
import com.calverex.smart.personal.core.PersonalCore
import com.calverex.smart.uispec.list.plug.text.clickable.ClickableTextBean
import com.calverex.smart.uispec.list.plug.text.clickable.ClickableTextViewHolder

@ArcherCell(
    name = "personal_about_source",
    type = CellType.DEFAULT
)
class SourceCell : ClickableTextCell(){

    override fun onBindViewHolder(viewHolder: ClickableTextViewHolder) {
        val ctx = viewHolder.itemView.context
        val title = ctx.getString(R.string.set_sourcecomponent)
        val cellBean = ClickableTextBean()
        cellBean.text = title
        viewHolder.update(cellBean)
        viewHolder.itemView.setOnClickListener {
            val bundle = Bundle()
            // The same string used for the row label is sent under the key Title, so the router
            // gets a title that matches the row.
            bundle.putString("Title", title)
            UrlRouter.execute(ctx, "file:///android_asset/open_source_description.html", bundle)
        }
    }

    override suspend fun show(): Boolean {
        // False hides the row; the suspend check lets the decision run off the main thread.
        return PersonalCore.isShowOpenSource()
    }

}
