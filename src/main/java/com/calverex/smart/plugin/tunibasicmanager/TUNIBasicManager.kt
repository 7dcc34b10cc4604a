package com.calverex.smart.plugin.tunibasicmanager

import com.calverex.android.universal.base.ITUNIChannelCallback
import com.calverex.android.universal.base.TUNIContext
import com.calverex.android.universal.base.TUNIResultUtil
import com.calverex.android.universal.base.ThingBaseUniPlugin
import com.calverex.android.universal.base.ThingPluginResult
import com.calverex.smart.plugin.tunibasicmanager.utils.CanIUseDataManager
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError
import java.util.Locale

/**
 * What a mini app may call here (module TUNIBasicManager): `canIUse` checks a schema such as
 * "TUNIFileManager.readFile" or "<Kit>.<plug-in>.<method>" against the kit config and the
 * plug-ins' API files (CanIUseDataManager).
 */
class TUNIBasicManager(context: TUNIContext) : ThingBaseUniPlugin(context) {

    class CanIUseParams {
        var schema: String? = null
    }

    fun canIUse(params: CanIUseParams, success: ITUNIChannelCallback<ThingPluginResult<Boolean>>, fail: ITUNIChannelCallback<ThingPluginResult<*>>) {
        val parts = params.schema?.split(".")?.filter { it.isNotEmpty() }?.toMutableList()
        if (parts.isNullOrEmpty()) {
            TUNIResultUtil.error(fail, TUNIPluginError.LACK_OF_PARAM)
            return
        }
        // A kit's name leads the schemas of its plug-ins; any other schema starts with a plug-in's name.
        val kit = CanIUseDataManager.getKitInfo(getContext()).second[parts[0].lowercase(Locale.getDefault()).replace("kit", "")]
        val usable = if (kit != null) {
            CanIUseDataManager.canUseFunction(getContext(), parts.drop(1).toMutableList(), "", kit.plugins.map { it.name }.toMutableList())
        } else {
            CanIUseDataManager.canUseFunction(getContext(), parts, parts[0], mutableListOf())
        }
        TUNIResultUtil.success(success, usable)
    }
}
