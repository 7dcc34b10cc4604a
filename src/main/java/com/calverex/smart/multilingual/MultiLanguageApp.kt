package com.calverex.smart.multilingual

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.calverex.smart.api.module.ModuleApp
import com.calverex.smart.multilingual.activity.MultiLanguageActivity
import com.calverex.smart.thingmodule_annotation.ThingRouter

/** Opens the language page (the settings' language row routes here). */
@ThingRouter(value = ["multilingual_debug"])
class MultiLanguageApp : ModuleApp() {
    override fun route(context: Context, target: String?, bundle: Bundle?, requestCode: Int) {
        context.startActivity(Intent(context, MultiLanguageActivity::class.java).apply {
            if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        })
    }
}
