/*
 * Opens the page that a settings row's code selects, passing on the context and the clicked view.
 */
package com.calverex.smart.personal.setting.plug

import android.content.Context
import android.view.View
import com.calverex.smart.personal.setting.plug.cell.PrivacyCell
import com.calverex.smart.personal.setting.plug.cell.PrivacyPolicyCell
import com.calverex.smart.personal.setting.plug.cell.PushCell
import com.calverex.smart.personal.setting.plug.cell.SingleTextCell

/** The click of a settings row that opens another page; [code] names the row. */
class RouteClickListener(private val context: Context, private val code: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        // Only codes 6 to 9 open a page; for example, 8 opens push settings, and any other code
        // does nothing.
        when (code) {
            6 -> PrivacyCell.openPrivacySettingPage(context, v)
            7 -> PrivacyPolicyCell.openPrivacyPolicySettingPage(context, v)
            8 -> PushCell.openPushSettingPage(context, v)
            9 -> SingleTextCell.openMiniApp(context, v)
        }
    }
}
