/*
 * Supplies the list cell registered under the name in its annotation. Each bind fills the row with
 * the more-features title, and a tap on the row opens MoreFeaturesActivity.
 */
package com.calverex.smart.personal.setting.plug

import android.content.Intent
import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.personal.setting.plug.activity.MoreFeaturesActivity
import com.calverex.smart.personal.setting.plug.cell.base.SubTitleClickableCell
import com.calverex.smart.uispec.list.plug.text.subtitle.SubTitleClickableBean
import com.calverex.smart.uispec.list.plug.text.subtitle.SubTitleViewHolder

@ArcherCell(name = "personal_setting_more_features", type = CellType.DEFAULT)
class MoreFeatureCell : SubTitleClickableCell() {

    override fun onBindViewHolder(viewHolder: SubTitleViewHolder) {
        val context = viewHolder.itemView.context
        // A new bean is created on every bind, so no state carries over between rows.
        val data = SubTitleClickableBean()
        data.text = context.getString(R.string.activity_title_more_features)

        viewHolder.update(data)

        // The listener is set on every bind and replaces any earlier one; it starts the activity
        // from the row's own context.
        viewHolder.itemView.setOnClickListener {
            context.startActivity(
                Intent(
                    context,
                    MoreFeaturesActivity::class.java
                )
            )
        }
    }
}
