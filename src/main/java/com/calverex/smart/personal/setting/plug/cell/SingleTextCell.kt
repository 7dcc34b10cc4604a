/*
 * Inflates a fixed info-list layout as a row and makes the whole row clickable through a
 * RouteClickListener. Binding attaches the listener and returns no data object. The companion's
 * openMiniApp builds a miniApp URL from the router's current scheme and UNIQUE_CODE and executes
 * it with UrlRouter.
 */
package com.calverex.smart.personal.setting.plug.cell

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.archer.api.bean.IThingBaseData
import com.calverex.smart.personal.setting.plug.R
import com.calverex.smart.personal.setting.plug.RouteClickListener
import com.calverex.smart.personal.setting.plug.cell.base.DefaultArcherCell

@ArcherCell(name = "personal_setting_info_list", type = CellType.DEFAULT)
class SingleTextCell : DefaultArcherCell() {

    /**
     * attachToRoot is false so the list framework can add the inflated view to parent itself.
     */
    override fun onCreateView(parent: ViewGroup): View? {
        return LayoutInflater.from(parent.context).inflate(R.layout.personal_item_info_list, parent, false)
    }

    override fun onBindView(view: View): IThingBaseData? {
        val context = view.context
        view.setOnClickListener(RouteClickListener(context, 9))
        // No bound data is produced for this row.
        return null
    }

    companion object {
        const val UNIQUE_CODE = "entryt7wmxywszjzbh"

        @JvmStatic
        fun openMiniApp(context: Context, view: View) {
            routeMiniApp(context, view)
        }

        private fun routeMiniApp(context: Context, view: View) {
            UrlRouter.execute(context, "${UrlRouter.getScheme()}://miniApp?uniqueCode=$UNIQUE_CODE")
        }
    }
}
