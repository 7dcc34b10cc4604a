/*
 * Builds the process-wide map from component key to style id and caches it. The map comes from two
 * asset JSON files, a preview override supplied by a service, and a merge with the defaults. init
 * must run first so that the universal map and the set of unspecified-style keys get filled. It
 * computes the universal config through readCustomConfigUniversal, which builds on
 * readCustomConfig unless a debug selection exists, and records each key whose style value is
 * empty. The fields are never reset once set, so later changes to assets or services are not seen.
 */
package com.calverex.smart.uibizcomponents

import android.app.Application
import android.content.Context
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONReader
import com.alibaba.fastjson.TypeReference
import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.logger.LogUtil
import com.calverex.smart.uibizcomponents.api.UiConfigDebugService
import com.calverex.smart.uibizcomponents.core.api.AbsUiComponentsService
import com.calverex.smart.uibizcomponents.external.AbsUiBizCmpService
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import kotlin.jvm.JvmStatic

object FacadeUiConfigLoader {
    private val DEFAULT_CONFIG_JSON = "ui_style_config" + File.separator + "ui_config_default.json"
    private const val NG_CONFIG_JSON = "ui_config.json"
    private const val UI_CONFIG_PATH = "ui_style_config"
    /**
     * Cache for readCustomConfig; once non-null it is returned as is, including the empty map
     * stored when templates are off.
     */
    private var componentsStyle: Map<String, String>? = null

    private var mContext: Application? = null

    /**
     * Set by init to the universal config; readCustomConfigUniversal returns it directly when
     * non-null.
     */
    private var universalComponentsStyle: Map<String, String>? = null

    /**
     * Keys whose style value was empty in the universal config; stays null until init finds such a
     * key, and only grows.
     */
    private var unSpecifiedStyleComponents: MutableSet<String>? = null

    /**
     * 读取主题配置文件
     * [context]:Context
     *
     * 1、基础版 MAP<ComponentKey, StyleID> [ui_config_default.json]
     * 2、基础版 MAP<ComponentKey, StyleID> [ui_config.json]
     * 3、预览版 MAP<ComponentKey, StyleID>
     * (2.3)合并去重
     */
    @JvmStatic
    fun readCustomConfig(context: Context): Map<String, String> {
        var map = componentsStyle
        if (map != null) {
            return map
        }
        // A missing resource gives id 0, which is treated like support being on; only a declared
        // false disables reading.
        val isSupportTemplateId =
            context.resources.getIdentifier("is_support_template", "bool", context.packageName)
        if (isSupportTemplateId != 0 && !context.resources.getBoolean(isSupportTemplateId)) {
            LogUtil.w(
                "FacadeUiConfigLoader",
                "is_support_template is false, can't read ui_config.json and $DEFAULT_CONFIG_JSON! return empty map."
            )
            map = emptyMap()
            componentsStyle = map
            return map
        }
        // A missing or unreadable asset yields an empty map here rather than an error.
        val mapRaw = getConfigFromAssetsFile(context, NG_CONFIG_JSON).toMutableMap()
        val mapDefault = getConfigFromAssetsFile(context, DEFAULT_CONFIG_JSON).toMutableMap()

        val previewService = MicroContext.findServiceByInterface(
            AbsUiComponentsService::class.java.name
        ) as AbsUiComponentsService?
        val json: String? = previewService?.previewUIConfig

        var mapPreview: Map<String, String>? = null
        if (!TextUtils.isEmpty(json)) {
            mapPreview =
                JSON.parseObject<Map<String, String>>(json, object : TypeReference<Map<String, String>>() {})
        }
        // 以 map 里的配置为主，遍历添加 mapDefault map；mapDefault 为空时 map 不增加元素
        if (!mapPreview.isNullOrEmpty()) {
            // Preview entries replace raw ones on duplicate keys, e.g. raw {a:1} and preview
            // {a:2,b:3} give {a:2,b:3}.
            mapRaw.putAll(mapPreview)
        }
        var config: Map<String, String> = mapRaw
        // Merge rule: an empty merged map falls back to the defaults alone. A merged map lacking
        // some default keys is laid over the defaults. Otherwise it is used as is. Example: raw
        // {a,b} with defaults {a,b,c} gives {a,b,c}, and raw {a,b,d} gives {a,b,c,d}.
        mapRaw.takeIf { it.isNotEmpty() }?.let {
            if (!it.keys.containsAll(mapDefault.keys)) {
                // Raw values overwrite defaults on shared keys, and mapDefault itself becomes the
                // result.
                it.forEach { entry ->
                    mapDefault[entry.key] = entry.value
                }
                config = mapDefault
            }
        } ?: run {
            config = mapDefault
        }
        // 赋值
        componentsStyle = config

        return config
    }

    @JvmStatic
    fun readCustomConfigUniversal(context: Context): Map<String, String>? {
        // The local copy shadows the field, so values found below are returned but not stored;
        // only init writes the field.
        var universalComponentsStyle = universalComponentsStyle
        if (universalComponentsStyle != null) {
            return universalComponentsStyle
        }
        val uiDebugService =
            MicroContext.findServiceByInterface(UiConfigDebugService::class.java.name) as UiConfigDebugService?
        val uiBizCmpService =
            MicroContext.findServiceByInterface(AbsUiBizCmpService::class.java.name) as AbsUiBizCmpService?
        val configUniversalDebug = uiDebugService?.debugSelectNoCache
        // Without a debug selection the merged asset config is the base; a non-null result from
        // getAllTemplateCustomConfig replaces it, otherwise the base is returned.
        if (configUniversalDebug.isNullOrEmpty()) {
            universalComponentsStyle = readCustomConfig(context)
            uiBizCmpService?.let {
                val configUniversal = it.getAllTemplateCustomConfig(universalComponentsStyle)
                if (configUniversal != null) {
                    return configUniversal
                }
            }
            return universalComponentsStyle
        }

        uiBizCmpService?.let {
            val configUniversal = it.getAllTemplateCustomConfig(configUniversalDebug)
            if (configUniversal != null) {
                return configUniversal
            }
        }
        // Reached when the template service is absent or returns null for the debug selection.
        return configUniversalDebug
    }

    private fun getConfigFromAssetsFile(context: Context, fileName: String): Map<String, String> {
        var reader: JSONReader? = null
        val result = HashMap<String, String>()
        try {
            reader = JSONReader(
                InputStreamReader(
                    context.assets.open(fileName),
                    StandardCharsets.UTF_8
                )
            )
            // The asset must be one JSON object of string values; only IOException is caught, so a
            // parse error propagates to the caller.
            return reader.readObject(object : TypeReference<Map<String, String>>() {}) as Map<String, String>
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            if (reader != null) {
                try {
                    // Close failures are swallowed so they cannot replace the returned map.
                    reader.close()
                } catch (error: Exception) {
                }
            }
        }
        return result
    }


    @JvmStatic
    fun isUnSpecifiedStyleComp(componentName: String?): Boolean {
        // False until init has recorded at least one empty-style key.
        return !unSpecifiedStyleComponents.isNullOrEmpty() && unSpecifiedStyleComponents!!.contains(
            componentName
        )
    }

    @JvmStatic
    fun init(context: Application?) {
        // A null application leaves all state untouched.
        if (context == null) {
            return
        }
        mContext = context
        universalComponentsStyle = readCustomConfigUniversal(context)
        universalComponentsStyle?.apply {
            for ((key, value) in this) {
                if (value.isNullOrEmpty()) {
                    // The set is created on the first empty value, so it stays null when every key
                    // has a style.
                    unSpecifiedStyleComponents = unSpecifiedStyleComponents ?: mutableSetOf()
                    unSpecifiedStyleComponents?.add(key)
                }
            }
        }
    }
}
