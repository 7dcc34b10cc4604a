/*
 * Builds and shows a platform AlertDialog whose up to three buttons report the indices 0, 1 and 2.
 */
package com.calverex.smart.personal.account.security.plug.util

import android.app.AlertDialog
import android.content.Context

/** A tip with up to three choices (first, second, third button); the listener hears the chosen index. */
object RemoveTipDialogUtil {
    fun interface OnChooseListener {
        fun onChoose(which: Int)
    }

    @JvmStatic
    fun showChooseDialog(
        context: Context,
        title: String,
        message: String,
        options: Array<String>,
        cancelable: Boolean,
        listener: OnChooseListener
    ) {
        val builder = AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(cancelable)
        // A missing option leaves its button out, and options past the third are ignored. A back
        // press or outside tap on a cancelable dialog calls no listener.
        options.getOrNull(0)?.let { builder.setPositiveButton(it) { _, _ -> listener.onChoose(0) } }
        options.getOrNull(1)?.let { builder.setNegativeButton(it) { _, _ -> listener.onChoose(1) } }
        options.getOrNull(2)?.let { builder.setNeutralButton(it) { _, _ -> listener.onChoose(2) } }
        builder.show()
    }
}
