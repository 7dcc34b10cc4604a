/*
 * Starts DeviceNetInfoActivity with the route's bundle copied into the intent extras, where the
 * page reads its device id.
 */
package com.calverex.smart.netpool

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.calverex.smart.api.module.ModuleApp
import com.calverex.smart.netpool.activity.DeviceNetInfoActivity
import com.calverex.smart.thingmodule_annotation.ThingRouter

/** Opens the device network page ("DeviceNetInfo", the device under "devId"), as DeviceNetSettingService routes it. */
@ThingRouter("DeviceNetInfo")
class DeviceNetInfoApp : ModuleApp() {
    override fun route(context: Context, target: String?, bundle: Bundle?, requestCode: Int) {
        val intent = Intent(context, DeviceNetInfoActivity::class.java)
        bundle?.let { intent.putExtras(it) }
        // A non-activity context needs a new task to start an activity; an activity context keeps
        // the page in its task.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
