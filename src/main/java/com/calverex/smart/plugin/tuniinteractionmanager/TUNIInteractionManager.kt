/*
 * Shows a mini app's action sheet on the UI thread of the plugin's current activity and answers
 * through the channel callbacks. Checks run first on the calling thread: a missing or finishing
 * activity, then a missing or empty item list, each answers fail at once. A tap answers success
 * with tapIndex, and a dismiss without a tap answers fail with INTERNAL_ERROR's code and "cancel".
 */
package com.calverex.smart.plugin.tuniinteractionmanager

import android.graphics.Color
import com.calverex.android.universal.base.ITUNIChannelCallback
import com.calverex.android.universal.base.TUNIContext
import com.calverex.android.universal.base.TUNIResultUtil
import com.calverex.android.universal.base.ThingBaseUniPlugin
import com.calverex.android.universal.base.ThingPluginResult
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError
import com.calverex.smart.plugin.tuniinteractionmanager.widget.ThingActionSheet

/**
 * A mini app's dialogs (module TUNIInteractionManager): the action sheet (ThingActionSheet), which
 * answers the index of the item tapped, or fails when it is cancelled.
 */
class TUNIInteractionManager(context: TUNIContext) : ThingBaseUniPlugin(context) {

    /**
     * Every field may be omitted by the mini app, which is why each one is nullable; only itemList
     * is required.
     */
    class ActionSheetParams {
        var alertText: String? = null
        var itemList: List<String>? = null
        var itemColor: String? = null
    }

    fun showActionSheet(params: ActionSheetParams, success: ITUNIChannelCallback<ThingPluginResult<Map<String, Int>>>, fail: ITUNIChannelCallback<ThingPluginResult<*>>) {
        val activity = activity
        if (activity == null || activity.isFinishing) {
            TUNIResultUtil.error(fail, TUNIPluginError.ACTIVITY_IS_INVALID)
            return
        }
        if (params.itemList.isNullOrEmpty()) {
            TUNIResultUtil.error(fail, TUNIPluginError.LACK_OF_PARAM)
            return
        }
        activity.runOnUiThread {
            // The tap listener sets this flag, so a dismiss that follows a tap does not also
            // answer fail; each showing gets its own flag.
            var tapped = false
            val sheet = ThingActionSheet(activity).setAlertText(params.alertText).setItems(params.itemList)
                .setOnTapListener {
                    tapped = true
                    TUNIResultUtil.success(success, mapOf("tapIndex" to it))
                }
            // A color the parser does not accept keeps the sheet's default item color.
            params.itemColor?.let { try { sheet.setItemTextColor(Color.parseColor(it)) } catch (e: IllegalArgumentException) { } }
            sheet.setOnDismissListener { if (!tapped) TUNIResultUtil.error(fail, TUNIPluginError.INTERNAL_ERROR.code, "cancel") }
            sheet.show()
        }
    }
}
