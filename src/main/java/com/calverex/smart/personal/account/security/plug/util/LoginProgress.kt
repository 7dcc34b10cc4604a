/*
 * Shows a message in a confirm-only dialog that stays open when tapped outside, and shows nothing
 * when the message is null or empty.
 */
package com.calverex.smart.personal.account.security.plug.util

import android.content.Context
import com.calverex.smart.base.R
import com.calverex.smart.widget.common.dialog.ThingCommonDialog

object LoginProgress {
    fun showError(context: Context, message: String? ) {
        if(!message.isNullOrEmpty()){
            ThingCommonDialog.Builder(context)
                .setMessage(message)
                .setDismissOnTouchOutside(false)
                .setPositiveButton(context.getString(R.string.thing_alert_confirm))
                .show()
        }
    }
}
