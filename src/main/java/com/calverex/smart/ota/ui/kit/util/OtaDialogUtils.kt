/*
 * Thin wrappers that show confirm/cancel dialogs through FamilyDialogUtils, always passing false
 * for its boolean argument. Each wrapper adapts a simpler Kotlin callback into a
 * BooleanConfirmAndCancelListener.
 */
package com.calverex.smart.ota.ui.kit.util

import android.content.Context
import com.calverex.smart.ota.ui.kit.R
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils

object OtaDialogUtils {
    fun showConfirmAndCancelDialog(
        context: Context,
        content: String,
        confirm: String,
        cancel: String,
        callback: BooleanConfirmAndCancelListener,
        title: String = ""

    ) {
        // The title is optional and defaults to "", but FamilyDialogUtils takes it before the
        // content.
        FamilyDialogUtils.showConfirmAndCancelDialog(
            context,
            title,
            content,
            confirm,
            cancel,
            false,
            callback
        )
    }

    fun showTipDialog(
        context: Context,
        tip: String,
        confirm: String,
        title: String? = "",
        confirmOperation: (() -> Unit)? = null
    ) {
        // The cancel text is passed as "". Both handlers return true, and only confirm runs the
        // optional action.
        FamilyDialogUtils.showConfirmAndCancelDialog(
            context,
            title,
            tip,
            confirm,
            "",
            false,
            object : BooleanConfirmAndCancelListener {
                override fun onCancel(data: Any): Boolean {
                    return true
                }

                override fun onConfirm(data: Any): Boolean {
                    confirmOperation?.invoke()
                    return true
                }
            }
        )
    }

    fun showBackHomeDialog(context: Context, onConfirm: () -> Unit) {
        // The title, body and both button labels all come from string resources. Only a confirm
        // runs onConfirm; a cancel just returns true.
        FamilyDialogUtils.showConfirmAndCancelDialog(
            context,
            context.getString(R.string.ota_back_to_home_title),
            context.getString(R.string.ota_back_to_home_content),
            context.getString(R.string.thing_alarm_ble_alarm_alert_back_home),
            context.getString(com.calverex.smart.base.R.string.cancel),
            false,
            object : BooleanConfirmAndCancelListener {
                override fun onCancel(data: Any): Boolean {
                    return true
                }

                override fun onConfirm(data: Any): Boolean {
                    onConfirm.invoke()
                    return true
                }

            }
        )
    }
}
