package com.calverex.smart.commonbiz.api.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.calverex.smart.bizbundle.initializer.BizBundleInitializer
import com.calverex.smart.thingmodule_annotation.ThingService

/**
 * After a logout the BizBundles forget the user's home and the registered callbacks hear of it; the
 * login page is the app's own start page (the Flutter side), opened on a fresh task.
 */
@ThingService("com.calverex.smart.commonbiz.api.login.AbsLoginEventService")
class LoginEventServiceImpl : AbsLoginEventService() {

    private val callbacks = mutableListOf<LoginEventCallback>()

    override fun onLogout(context: Context) {
        BizBundleInitializer.onLogout(context)
        callbacks.toList().forEach { it.onLogout() }
    }

    override fun goLogin(context: Context, bundle: Bundle?) {
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return
        bundle?.let { intent.putExtras(it) }
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
    }

    override fun registerLoginEventCallbacks(callback: LoginEventCallback) {
        callbacks.add(callback)
    }
}
