// Stand-ins for the mini-app engine's services (the engine is not served): opening another mini
// program, and a mini program's widget shown as a dialog, both through MiniAppEngine; the engine's
// versions (it carries no kit and no base library, so none is reported).
package com.zenlanex.smart.gzlminiapp.host

import android.app.Activity
import android.app.Dialog
import android.net.Uri
import com.calverex.android.universal.base.TUNIContext
import com.calverex.smart.plugin.tunibaseminiprogrammanager.bean.ToMiniProgramBean
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError
import com.calverex.smart.plugin.tuniopenpagemanager.OpenPageUtils
import com.calverex.smart.thingmodule_annotation.ThingService
import com.zenlanex.smart.gzlminiapp.open.api.AbsMiniAppBasePluginService
import com.zenlanex.smart.gzlminiapp.open.api.AbsMiniAppVersionService
import com.zenlanex.smart.gzlminiapp.open.api.AbsMiniWidgetService
import com.zenlanex.smart.gzlminiapp.open.callback.IMiniAppResultCallback
import com.zenlanex.smart.gzlminiapp.open.callback.MiniAppResultCallback

@ThingService("com.zenlanex.smart.gzlminiapp.open.api.AbsMiniAppBasePluginService")
class MiniAppBasePluginService : AbsMiniAppBasePluginService() {
    override fun executePlugin(context: TUNIContext, bean: ToMiniProgramBean, callback: MiniAppResultCallback) {
        val appId = bean.appId
        val host = context.context
        if (appId.isNullOrEmpty() || host == null) {
            callback.onFail(TUNIPluginError.LACK_OF_PARAM)
            return
        }
        MiniAppEngine.open(host, appId, bean.path, OpenPageUtils.mapToBundle(bean.extraData, context))
        callback.onSuccess(null)
    }
}

@ThingService("com.zenlanex.smart.gzlminiapp.open.api.AbsMiniWidgetService")
class MiniWidgetService : AbsMiniWidgetService() {
    override fun refreshWidget() {
    }

    override fun openMiniProgramWidget(activity: Activity, url: String, callback: IMiniAppResultCallback<Dialog>) {
        val uri = Uri.parse(url)
        val appId = uri.host
        if (appId == null) {
            callback.result(null)
            return
        }
        val container = MiniAppEngine.open(activity, appId, uri.path?.trimStart('/'), null)
        val dialog = Dialog(activity).apply {
            setTitle(appId)
            setOnDismissListener { MiniAppEngine.close(container) }
            show()
        }
        callback.result(dialog)
    }
}

@ThingService("com.zenlanex.smart.gzlminiapp.open.api.AbsMiniAppVersionService")
class MiniAppVersionService : AbsMiniAppVersionService() {
    /** The container's version. */
    override fun getContainerVersion(): String? = null

    /** The base library's version. */
    override fun getBasicLibraryVersion(): String? = null

    /** The kits and their versions. */
    override fun getKitVersions(): Map<String, String> = emptyMap()
}
