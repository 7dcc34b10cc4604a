/*
 * Starts an activity for a result and keeps the caller's callback in a shared property of this
 * singleton, so the code that later receives the result can look it up. The first two overloads
 * use startActivityForResult with a request code and fill onActivityResultCallback. The last two
 * use an ActivityResultLauncher and fill resultCallback. Each property holds one callback, so a
 * second request replaces the first one's callback.
 */
package com.calverex.smart.home.adv.api.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher

object ActivityUtil {
    var onActivityResultCallback: ((requestCode: Int, resultCode: Int, data: Intent?) -> Boolean)? =
        null
    var resultCallback: ((result: ActivityResult) -> Boolean)? = null

    fun openActivityForResult(
        activity: Activity,
        intent: Intent,
        requestCode: Int,
        callback: ((requestCode: Int, resultCode: Int, data: Intent?) -> Boolean)?
    ) {
        // Stored before the activity starts, so the callback is in place whenever the result
        // arrives; passing null clears the earlier one.
        onActivityResultCallback = callback
        activity.startActivityForResult(
            intent,
            requestCode
        )
    }

    fun openActivityForResult(
        activity: Activity,
        targetActivity: Class<out Activity>,
        extras: ((Intent) -> Unit)? = null,
        requestCode: Int,
        callback: ((requestCode: Int, resultCode: Int, data: Intent?) -> Boolean)?
    ) {
        onActivityResultCallback = callback
        val intent = Intent(activity, targetActivity)
        extras?.invoke(intent)
        activity.startActivityForResult(intent, requestCode)
    }

    fun openActivityForResult(
        launcher: ActivityResultLauncher<Intent>?,
        intent: Intent,
        callback: (result: ActivityResult) -> Boolean
    ) {
        this.resultCallback = callback
        // With a null launcher nothing starts, but resultCallback has still been replaced on the
        // line above.
        launcher?.launch(intent)
    }

    fun openActivityForResult(
        context: Context,
        launcher: ActivityResultLauncher<Intent>?,
        targetActivity: Class<out Activity>,
        extras: ((Intent) -> Unit)? = null,
        callback: (result: ActivityResult) -> Boolean
    ) {
        this.resultCallback = callback
        val intent = Intent(context, targetActivity)
        extras?.invoke(intent)
        launcher?.launch(intent)
    }
}
