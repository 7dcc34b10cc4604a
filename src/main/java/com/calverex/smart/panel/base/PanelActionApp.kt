/*
 * Routes the "panelAction" module's requests. Only a bundle whose "action" is "gotoPanelMore"
 * starts DevPanelMoreActivity, and that whole bundle becomes the new page's extras. A null bundle
 * or any other action does nothing.
 */
package com.calverex.smart.panel.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.calverex.smart.api.module.ModuleApp
import com.calverex.smart.panel.base.activity.DevPanelMoreActivity
import com.calverex.smart.thingmodule_annotation.ThingRouter

/** The panels' actions ("panelAction"): "gotoPanelMore" opens the panel's more page (PanelUtil, RNGroupPanelPresenter). */
@ThingRouter("panelAction")
class PanelActionApp : ModuleApp() {
    override fun route(context: Context, target: String?, bundle: Bundle?, requestCode: Int) {
        if (bundle?.getString("action") != "gotoPanelMore") return
        val intent = Intent(context, DevPanelMoreActivity::class.java).putExtras(bundle)
        // A context that is not an Activity has no task to start into, so the intent needs a new
        // task.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
