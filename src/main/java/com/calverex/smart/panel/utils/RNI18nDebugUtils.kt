/*
 * Prepares i18n JSON for language-debug display. It parses the incoming text and walks nested
 * objects recursively. In each marked string of the form "text|||id||_", the plain id is replaced
 * with a JSON object holding pid, uiId and langId. The uiId comes from the product's UI info.
 * isI18NDebug reports whether the language debug service is in debug mode, and is false when that
 * service is absent.
 */
package com.calverex.smart.panel.utils

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.calverex.sdk.core.PluginManager
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.dynamic.string.api.AbsLanguageDebugStatusService
import com.calverex.smart.interior.api.IThingDevicePlugin

object RNI18nDebugUtils {
    /**
     * json data process
     *
     * @param i18nData original json data
     * @return processed json data
     */
    fun i18nProcess(i18nData: String?, pid: String?): String? {
        // Looked up even when i18nData is null; a null i18nData then gives a null result.
        val uiid = fetchUiid(pid)
        return i18nData?.let {
            i18nProcess(
                JSON.parseObject(i18nData),
                pid,
                uiid
            ).toJSONString()
        }
    }

    /**
     * fetch uiid
     */
    private fun fetchUiid(pid: String?): String? {
        var uiid: String? = null
        if (!pid.isNullOrEmpty()) {
            val service = PluginManager.service(IThingDevicePlugin::class.java)
            val productBean = service
                ?.thingDeviceDataInstance?.getProductBean(pid)

            if (null != productBean && null != productBean.uiInfo) {
                val ui = productBean.uiInfo.ui
                if (null != ui) {
                    // Keeps the part before the first underscore, so a ui of "abc_2" gives "abc";
                    // a ui without an underscore is used whole.
                    uiid = ui.split("_")[0]
                }
            }
        }

        return uiid
    }

    /**
     * process i18n data
     */
    private fun i18nProcess(
        i18nData: JSONObject?,
        pid: String?,
        uiid: String?
    ): JSONObject {
        if (i18nData == null || i18nData.isEmpty()) {
            return JSONObject()
        }
        val i18nDataProcessed = JSONObject()
        // Only string and nested-object values are copied. Numbers, booleans and arrays are left
        // out of the result.
        for ((key, value) in i18nData.entries) {
            if (value is String) {
                i18nDataProcessed.put(key, process(value, pid, uiid))
            } else if (value is JSONObject) {
                i18nDataProcessed.put(key, i18nProcess(value, pid, uiid))
            }
        }
        return i18nDataProcessed
    }

    /**
     * process translation
     *
     * @param value original translation value
     */
    private fun process(value: String?, pid: String?, uiid: String?): String? {
        // Strings without the "||_" marker come back unchanged, and null becomes an empty string.
        if (value.isNullOrEmpty() || !value.contains("||_")) {
            return value ?: ""
        }

        // Takes the text between "|||" and "||_". For example, "Hi|||title||_" gives "title".
        val processedValue = value.substringAfter("|||").substringBefore("||_").trim()

        // An empty id, or one that already looks like a JSON object, is left as is, so a processed
        // string is not wrapped a second time.
        val key: String? =
            if (processedValue.isEmpty() || processedValue.startsWith("{") && processedValue.contains(
                    "}"
                )
            ) {
                value
            } else {
                val langIdKey = JSONObject().apply {
                    if (!pid.isNullOrEmpty()) {
                        put("pid", pid)
                    }

                    if (!uiid.isNullOrEmpty()) {
                        put("uiId", uiid)
                    }

                    put("langId", processedValue)
                }.toJSONString()

                // append the langId info after the original text
                value.substringBefore("|||") + "|||" + langIdKey + "||_"
            }

        return key
    }

    /**
     * is i18n debug
     */
    val isI18NDebug: Boolean
        get() {
            val absLanguageDebugStatusService: AbsLanguageDebugStatusService? =
                MicroServiceManager.getInstance()
                    .findServiceByInterface<AbsLanguageDebugStatusService>(
                        AbsLanguageDebugStatusService::class.java.name
                    )
            return absLanguageDebugStatusService?.isDebugMode ?: false
        }
}
