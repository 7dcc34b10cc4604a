/*
 * Builds a message from a string resource filled with the launcher app's name and shows it as a
 * dialog on the current React activity. The dialog's button choice is routed to the app's system
 * details settings page. Both steps look up the current activity afresh and do nothing when none
 * is attached.
 */
package com.calverex.smart.rnplugin.trctencryptimagedownloadmanager.util

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.facebook.react.bridge.ReactApplicationContext
import com.calverex.smart.api.MicroContext
import com.calverex.smart.rnplugin.trctencryptimagedownloadmanager.R
import com.calverex.smart.utils.CommonUtil
import com.calverex.smart.utils.DialogUtil

class DialogHelper(private val reactContext: ReactApplicationContext) {

    fun showPermissionDialog() {
        val message = CommonUtil.formatString(
            MicroContext.getApplication().getResources()
                .getString(R.string.pps_open_storage),
            MicroContext.getLauncherApplicationAgent().getAppName()
        )
        reactContext.getCurrentActivity()?.let {
            DialogUtil.simpleSmartDialog(
                it, message) { _, which -> openAppSetting(which) }
        }
    }

    private fun openAppSetting(which: Int) {
        // Only button index 1 opens settings; any other index does nothing here.
        if (which == 1) {
            val activity = reactContext.getCurrentActivity()
            if (activity != null) {
                val localIntent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                // The package-scheme URI points the settings screen at this app's own details
                // page.
                localIntent.setData(Uri.fromParts("package", activity.packageName, null))
                activity.startActivity(localIntent)
            }
        }
    }
}
