package com.calverex.smart.activator.ui.kit.utils

import android.content.Context
import com.alibaba.fastjson.JSON
import java.io.IOException

/** Pairing settings the app ships as a JSON asset; an asset the app does not ship reads as no settings. */
object AssetsUtils {
    /** The settings an asset holds: the device hotspot names for AP mode ("|"-separated). */
    class AssetResource {
        var ap_mode_ssid: String? = null
    }

    fun getDataFromAssets(context: Context, name: String): AssetResource = try {
        context.assets.open(name).use { JSON.parseObject(it.readBytes().decodeToString(), AssetResource::class.java) } ?: AssetResource()
    } catch (e: IOException) {
        AssetResource()
    }
}
