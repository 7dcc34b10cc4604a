/*
 * Answers whether a function path is declared in plugin JSON configs bundled as assets, and groups
 * kit data parsed from a separate JSON asset. Both sources are read into process-wide caches.
 * Plugin configs go into a map keyed by file name without ".json"; kit data goes into a pair of a
 * plugin list and a kit map. Each public method fills its cache lazily when it is empty, and
 * initData fills both up front. Plugin texts are parsed with fastjson and walked key by key along
 * the requested path.
 */
package com.calverex.smart.plugin.tunibasicmanager.utils

import android.content.Context
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.calverex.smart.plugin.tunibasicmanager.bean.kit.KitInfoBean
import com.calverex.smart.plugin.tunibasicmanager.bean.kit.PluginInfoBean
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

object CanIUseDataManager {
    /**
     * Asset folder where each file holds one plugin's JSON config.
     */
    private const val PLUGIN_CONFIG_DIR = "thing_uni_plugins"
    private const val TTT_GROUP_CONFIG_JSON = "thing_ttt_kit_config.json"
    private var tttKitConfigJson: String = ""
    private val pluginJsonMap = ConcurrentHashMap<String, String>(4)

    /**
     * First holds the plugins of basic kits merged together; second maps every other kit's module
     * name to its info. getKitInfo replaces the whole pair.
     */
    private var kitInfoPair = Pair<ArrayList<PluginInfoBean>, ConcurrentHashMap<String, KitInfoBean>>(
        ArrayList(), ConcurrentHashMap()
    )
    /**
     * Module names, after lowercasing and dropping "kit", whose plugins are flattened into the
     * list instead of kept as map entries.
     */
    private val BASIC_KIT_LIST = mutableListOf("base", "biz", "mini")

    private fun checkFunctionEnable(
        schemaList: MutableList<String>,
        moduleNameJson: String?
    ): Boolean {
        // Null or malformed JSON, an empty path and any exception all yield false, so callers get
        // a plain boolean.
        return try {
            val json = JSON.parseObject(moduleNameJson)
            if (json != null && schemaList.isNotEmpty()) {
                checkKeyRecursive(json, schemaList, 0)
            } else {
                false
            }
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    private fun checkKeyRecursive(
        jsonObject: JSONObject,
        schemaList: MutableList<String>,
        level: Int
    ): Boolean {
        // One key per level: the last key may map to any value, but earlier keys must lead to
        // objects. E.g. path ["a","b"] on {"a":{"b":1}} is true, and on {"a":{}} is false.
        return if (!jsonObject.containsKey(schemaList[level])) {
            false
        } else {
            if (level == schemaList.size - 1) {
                true
            } else {
                val jsonStr = jsonObject.getJSONObject(schemaList[level])
                jsonStr != null && checkKeyRecursive(jsonStr, schemaList, level + 1)
            }
        }
    }

    private fun getPluginInfo(context: Context, filePath: String): String {
        var info: String
        try {
            // Lines are joined without separators, so the result is the file's text minus line
            // breaks; any IOException yields "".
            val stringBuilder = StringBuilder()
            val assetManager = context.assets
            val bf = BufferedReader(InputStreamReader(assetManager.open(filePath)))
            // Starts as "", so the first append adds nothing and the loop stops once readLine
            // returns null.
            var line: String? = ""
            bf.use {
                while (line != null) {
                    stringBuilder.append(line)
                    line = bf.readLine()
                }
            }
            info = stringBuilder.toString()
        } catch (e: IOException) {
            e.printStackTrace()
            return ""
        }
        return info
    }

    private fun getPluginJsonMap(
        context: Context
    ): ConcurrentHashMap<String, String> {
        // Fills only on first use; while the map holds entries, the assets are not read again.
        if (pluginJsonMap.isEmpty()) {
            val list = context.assets.list(PLUGIN_CONFIG_DIR)
            list?.forEach {
                // Key is the file name with ".json" removed, e.g. "camera.json" becomes "camera".
                pluginJsonMap[it.replace(".json", "")] =
                    getPluginInfo(context, "$PLUGIN_CONFIG_DIR/$it")
            }
        }
        return pluginJsonMap
    }

    /**
     * @param schemaList Call function,
     * @param pluginName  Plugin name, can be non-existent,
     * @param pluginList Call plugin
     */
    fun canUseFunction(
        context: Context,
        schemaList: MutableList<String>,
        pluginName: String,
        pluginList: MutableList<String>
    ): Boolean {
        if (pluginJsonMap.isEmpty()) {
            getPluginJsonMap(context)
        }
        try {
            // A non-empty pluginName checks only that plugin and ignores pluginList; an unknown
            // name gives false.
            if (!TextUtils.isEmpty(pluginName)) {
                return if (pluginJsonMap.containsKey(pluginName)) {
                    checkFunctionEnable(schemaList, pluginJsonMap[pluginName])
                } else {
                    false
                }
            } else {
                // Otherwise true as soon as any listed plugin's config contains the path; an empty
                // list gives false.
                pluginList.forEach {
                    if (pluginJsonMap[it] != null && checkFunctionEnable(
                            schemaList,
                            pluginJsonMap[it]
                        )
                    ) return true
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    fun getKitInfo(
        context: Context
    ): Pair<ArrayList<PluginInfoBean>, ConcurrentHashMap<String, KitInfoBean>> {
        // Rebuilds when either half is empty, so a config with no basic-kit plugins or no other
        // kits is parsed again on every call.
        if (kitInfoPair.first.isEmpty() || kitInfoPair.second.isEmpty()) {
            if (TextUtils.isEmpty(tttKitConfigJson)) {
                tttKitConfigJson = getPluginInfo(context, TTT_GROUP_CONFIG_JSON)
            }
            val kitInfoList = JSON.parseArray(tttKitConfigJson, KitInfoBean::class.java)
            val kitPluginInfoList = arrayListOf<PluginInfoBean>()
            val kitInfoMap = ConcurrentHashMap<String, KitInfoBean>(4)
            kitInfoList?.forEach {
                // Lowercases and strips every "kit", so "BaseKit" becomes "base" and "CameraKit"
                // becomes "camera".
                val moduleName = it.name.lowercase(Locale.getDefault()).replace("kit", "")
                if (BASIC_KIT_LIST.contains(moduleName)) {
                    val pluginInfo = it.plugins
                    if (it.plugins != null && pluginInfo.size > 0) {
                        pluginInfo.forEach { plugin -> kitPluginInfoList.add(plugin) }
                    }
                } else {
                    // If two kits reduce to the same module name, the later entry wins.
                    kitInfoMap[moduleName] = it
                }
            }
            kitInfoPair = Pair(kitPluginInfoList, kitInfoMap)
        }
        return kitInfoPair
    }

    /**
     * Eagerly loads both caches; plugin configs are re-read and overwrite existing keys even when
     * the map is already filled.
     */
    fun initData(context: Context) {
        kitInfoPair = getKitInfo(context)
        val list = context.assets.list(PLUGIN_CONFIG_DIR)
        list?.forEach {
            pluginJsonMap[it.replace(".json", "")] = getPluginInfo(context, "$PLUGIN_CONFIG_DIR/$it")
        }
    }
}
