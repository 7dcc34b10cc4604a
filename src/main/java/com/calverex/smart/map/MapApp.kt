/*
 * Turns a route request into a MapActivity intent that carries any bundle as its extras.
 */
package com.calverex.smart.map

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.calverex.smart.api.module.ModuleApp
import com.calverex.smart.map.starter.ThingMapStarter
import com.calverex.smart.map.ui.MapActivity
import com.calverex.smart.thingmodule_annotation.ThingRouter

/** Opens the map location / geofence picker (ThingMapStarter's route). */
@ThingRouter(ThingMapStarter.ROUTER_TARGET_THING_MAP_ACTIVITY)
class MapApp : ModuleApp() {
    override fun route(context: Context, target: String?, bundle: Bundle?, requestCode: Int) {
        val intent = Intent(context, MapActivity::class.java)
        bundle?.let { intent.putExtras(it) }
        // A result comes back only if the caller is an Activity and the request code is positive.
        // A request code of 0 or a non-Activity context just starts the page.
        if (requestCode > 0 && context is Activity) {
            context.startActivityForResult(intent, requestCode)
        } else {
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context
            // that is not an Activity, such as the application.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
