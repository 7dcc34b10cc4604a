/*
 * Builds a JSON string of mini-app version data from the version service looked up through
 * MicroContext. Each kit version becomes a key, and null values are stored as empty strings. The
 * basic library and container versions are then added. If the lookup returns null or another type,
 * the cast throws.
 */
package com.calverex.smart.personal.core

import com.zenlanex.smart.gzlminiapp.open.api.AbsMiniAppVersionService
import com.calverex.smart.api.MicroContext
import org.json.JSONObject

object PersonalUtil {
    fun getKitVersion(): String {
        val jsonObject = JSONObject()
        val iMiniAppVersionService =
            MicroContext.findServiceByInterface(AbsMiniAppVersionService::class.java.name) as AbsMiniAppVersionService
        iMiniAppVersionService.getKitVersions().forEach { (key, value) ->
            jsonObject.put(key, value ?: "")
        }
        // Written after the loop, so these two keys replace any same-named entry from getKitVersions().
        jsonObject.put("BasicLibrary", iMiniAppVersionService.getBasicLibraryVersion() ?: "")
        jsonObject.put("containerVersion", iMiniAppVersionService.getContainerVersion() ?: "")
        return jsonObject.toString()
    }
}
