// Stand-in for the mini-app engine's route (the engine is not served): "miniApp" opens the mini
// app that the url (godzilla://<appId>/<page>?<query>) or the uniqueCode names, in MiniAppEngine.
package com.zenlanex.smart.gzlminiapp.host

import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.calverex.smart.api.module.ModuleApp
import com.calverex.smart.thingmodule_annotation.ThingRouter

@ThingRouter("miniApp")
class MiniAppRouteApp : ModuleApp() {
    override fun route(context: Context, target: String, bundle: Bundle, requestCode: Int) {
        val url = bundle.getString("url")
        if (url != null) {
            val uri = Uri.parse(url)
            val page = uri.path?.trimStart('/').orEmpty() + (uri.query?.let { "?$it" } ?: "")
            MiniAppEngine.open(context, uri.host ?: return, page.ifEmpty { null }, bundle)
        } else {
            MiniAppEngine.open(context, bundle.getString("uniqueCode") ?: return, null, bundle)
        }
    }
}
