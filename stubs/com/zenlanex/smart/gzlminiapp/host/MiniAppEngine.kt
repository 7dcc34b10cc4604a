// Stand-in for the mini-app engine (a JS engine and web-view host, not served): it opens a
// container for a mini app and calls the container's plug-ins as the mini app's JS would. No page
// is rendered and no script runs; the start console (and tests) are the JS side.
package com.zenlanex.smart.gzlminiapp.host

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.calverex.android.universal.apimanager.JsonParamsAdapter
import com.calverex.android.universal.apimanager.TUNIApiManager
import com.calverex.android.universal.apimanager2.ModuleInfoRepo
import com.calverex.android.universal.apimanager2.TUNIApiManagerV2
import com.calverex.android.universal.base.TUNIChannelType
import com.calverex.android.universal.base.TUNIContext
import com.calverex.android.universal.base.TUNIExtraEnv
import java.io.File

object MiniAppEngine {

    /** One opened mini app: its plug-in context and the API manager its calls go through. */
    class Container(val appId: String, val path: String?, val context: TUNIContext) {
        val apiManager = TUNIApiManagerV2()
    }

    private var moduleRepoReady = false
    private val adapter = JsonParamsAdapter()

    /** The opened containers, the newest last. */
    val containers = mutableListOf<Container>()

    /** Opens a mini app in the given (activity) context; its container is resumed at once. */
    @JvmStatic
    fun open(context: Context, appId: String, path: String?, extras: Bundle?): Container {
        synchronized(this) {
            ModuleInfoRepo.setContext(context)
            if (!moduleRepoReady) {
                ModuleInfoRepo.initialize(false)
                moduleRepoReady = true
            }
        }
        val uniContext = TUNIContext(context, TUNIChannelType.MiniAppWeb).apply {
            extraEnv = TUNIExtraEnv().apply {
                envId = appId
                tempDir = File(context.cacheDir, "miniapp/$appId").path
            }
            extraBundle = extras ?: Bundle()
        }
        val container = Container(appId, path, uniContext)
        TUNIApiManager.register(uniContext)
        container.apiManager.onContainerResume(uniContext)
        containers.add(container)
        return container
    }

    /**
     * Calls module.method with JSON parameters as the mini app's JS does: methods named *Sync
     * answer at once, the others through [reply] (success or fail, as JSON).
     */
    @JvmStatic
    fun invoke(container: Container, module: String, method: String, json: String?, reply: (String) -> Unit) {
        val params = json?.takeIf { it.isNotBlank() }?.let { adapter.unmarshal(it) }
        val api = container.apiManager
        if (method.endsWith("Sync")) {
            reply(adapter.marshal(api.callSync(container.context, module, method, params)))
        } else {
            api.callAsync(container.context, module, method, params, { reply(adapter.marshal(it)) }, { reply(adapter.marshal(it)) })
        }
    }

    /** The host activity's permission results go to the containers opened in it, as the engine's container hands them on. */
    @JvmStatic
    fun onRequestPermissionsResult(activity: Activity, requestCode: Int, permissions: Array<String>, grantResults: IntArray) =
        containers.filter { it.context.context === activity }.forEach { it.apiManager.onRequestPermissionsResult(it.context, requestCode, permissions, grantResults) }

    /** Closes a mini app: its plug-ins are told, then let go. */
    @JvmStatic
    fun close(container: Container) {
        container.apiManager.onContainerPause(container.context)
        container.apiManager.onContainerDestroy(container.context)
        container.apiManager.destroy(container.context)
        TUNIApiManager.unRegister(container.context)
        containers.remove(container)
    }
}
