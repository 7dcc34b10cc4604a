/*
 * Router module registered as "remote_reboot" that starts DeviceRestartActivity when asked for
 * that activity's page path, passing any bundle on as intent extras.
 */
package com.calverex.smart.device.restart

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.calverex.smart.api.module.ModuleApp
import com.calverex.smart.thingmodule_annotation.ThingRouter

/** Opens the device restart screen (its @ThingPageRoute path); the bundle carries "device_restart_devId". */
@ThingRouter(value = ["remote_reboot"])
class DeviceRestartApp : ModuleApp() {
    override fun route(context: Context, target: String?, bundle: Bundle?, requestCode: Int) {
        // Compares against the path on DeviceRestartActivity's ThingPageRoute annotation; any
        // other target returns without starting anything.
        if (target != DeviceRestartActivity::class.java.getAnnotation(com.calverex.smart.thingmodule_annotation.ThingPageRoute::class.java)?.path) return
        val intent = Intent(context, DeviceRestartActivity::class.java)
        bundle?.let { intent.putExtras(it) }
        // A context that is not an Activity, such as the application, has no task to join, so
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from it.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
