/*
 * Opens guide targets through UrlRouter: mini-app urls get a scheme prefix and a fade transition
 * extra, while web urls pass through unchanged.
 */
package com.calverex.smart.panel.common.guide

import android.app.Activity
import androidx.core.os.bundleOf
import com.calverex.smart.api.router.UrlRouter

object Navigator {

    fun navigateToMiniApp(activity: Activity, url: String):Boolean {
        val uri = "thingSmart://$url"
        UrlRouter.execute(
            activity,
            uri,
            bundleOf("miniAppTransition" to "fade")
        )
        // Returns true whatever the routing outcome.
        return true
    }
    fun navigateToWeb(activity: Activity, url: String):Boolean {
        val uri = url
        UrlRouter.execute(
            activity,
           uri
        )
        return true
    }

}
