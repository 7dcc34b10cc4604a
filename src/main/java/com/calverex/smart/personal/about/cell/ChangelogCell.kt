/*
 * Adds a changelog row that is visible only when the pack configuration flag for it is true, and
 * hidden when the flag is absent. Binding sets the localized label and a click listener that logs
 * the click and opens a mini app through UrlRouter, addressed by a fixed unique code under the
 * router's own scheme.
 */
package com.calverex.smart.personal.about.cell

import android.content.Context
import android.view.View
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.personal.about.cell.base.ClickableTextCell
import com.calverex.smart.personal.setting.plug.R
import com.calverex.smart.thingpackconfig.PackConfig
import com.calverex.smart.uispec.list.plug.text.clickable.ClickableTextBean
import com.calverex.smart.uispec.list.plug.text.clickable.ClickableTextViewHolder

@ArcherCell(name = "personal_about_changelog", type = CellType.DEFAULT)
class ChangelogCell : ClickableTextCell() {

    companion object {
        const val IS_SUPPORT_ABOUT_UPDATE_LOG = "is_support_about_update_log"

        const val UNIQUE_CODE = "entrydd3xiag3unvaw"

        fun handleChangelogClick(context: Context, v: View) {
            L.d("ChangelogCell", "click cell")
            // The URL is built from the router scheme, then ://miniApp?uniqueCode= and the code,
            // so a scheme change in UrlRouter also changes this target.
            UrlRouter.execute(
                context,
                UrlRouter.getScheme() + "://miniApp?uniqueCode=" + UNIQUE_CODE,
            )
        }

    }

    override suspend fun show(): Boolean {
        return PackConfig.getBoolean(IS_SUPPORT_ABOUT_UPDATE_LOG, false)
    }

    override fun onBindViewHolder(viewHolder: ClickableTextViewHolder) {
        val context = viewHolder.itemView.context
        val bean = ClickableTextBean().apply {
            text = context.getString(R.string.change_log)
        }
        viewHolder.update(bean)
        viewHolder.itemView.setOnClickListener { v ->
            handleChangelogClick(context, v)
        }
    }
}
