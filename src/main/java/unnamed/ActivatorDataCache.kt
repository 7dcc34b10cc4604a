/*
 * Saves data as fastjson files in a per-language cache directory and reads it back.
 * buildCacheDirectory finds the base path and remembers the app files directory in preferences on
 * first use. getCacheFilePath adds the key, a literal "2" and the current language. Reads return
 * null when the file is absent or cannot be parsed.
 */
package unnamed

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.calverex.smart.activator.core.kit.bean.CategoryLevelThirdBean
import com.calverex.smart.android.base.ThingSmartSdk
import com.calverex.smart.android.base.utils.PreferencesUtil
import com.calverex.smart.android.common.utils.ThingCommonUtil
import com.calverex.smart.sdk.ThingSdk
import com.calverex.smart.utils.FileUtil
import util.DebugLogger
import java.io.File

internal object ActivatorDataCache {


    /**
     * The final directory segment is the platform separator plus "dt", placed after the
     * "deletable" segment.
     */
    val cacheSubdir: String = StringBuilder().append(File.separator)
        .append("dt")
        .toString()


    /**
     * Recomputed on every call. If both the stored preference and filesDir are empty, the result
     * is only separator + "dt" + separator.
     */
    fun buildCacheDirectory(): String {
        val builder = StringBuilder()
        var str: String? = PreferencesUtil.getString("thing_cache_internal_directory")
        if (TextUtils.isEmpty(str)) {
            str = ThingSmartSdk.getApplication().filesDir.absolutePath
            if (!TextUtils.isEmpty(str)) {
                PreferencesUtil.set("thing_cache_internal_directory", str)
            } else {
                str = ""
            }
        }
        var str1 = ""
        if (!TextUtils.isEmpty(str)) {
            val builder2 = DebugLogger.builderOf(str!!)
            val separator = File.separator
            str1 = DebugLogger.joinPath(builder2, separator, "deletable", separator)
        }



        return builder.append(str1)
            .append(cacheSubdir)
            .append(File.separator)
            .toString()
    }

    /**
     * 从缓存中读取list
     * @param clazz Class<T>
     * @param key String
     * @return List<T>?
     */
    fun <T> readListFromCache(clazz: Class<T>, key: String): List<T>? {
        var categories: List<T>? = null
        // An absent file and a parse exception both give null, so callers cannot tell them apart.
        if (StringHelper.fileExists(getCacheFilePath(key))) {
            val jsonString = FileUtil.readTxtFile(getCacheFilePath(key))
            categories = try {
                JSON.parseArray(jsonString, clazz)
            } catch (e: Exception) {
                // Failed to read cache
                null
            }
        }

        if (categories is List<*>) {
            return categories
        }
        return null
    }


    /**
     * 写入配置缓存
     * @param result Any
     * @param key String
     */
    fun writeToCache(result: Any, key: String) {
        val file = File(buildCacheDirectory())
        if (!file.exists()) {
            file.mkdirs()
        }
        // If byteToFile reports failure, the whole cache directory is passed to FileUtil.delete.
        if (!FileUtil.byteToFile(JSON.toJSONBytes(result), getCacheFilePath(key))) {
            FileUtil.delete(file)
        }
    }


    /**
     * 从缓存中读取配置
     * @param key String
     * @return Any?
     */
    fun readObjectFromCache(key: String): Any? {
        var chartList: Any? = null
        if (StringHelper.fileExists(getCacheFilePath(key))) {
            chartList = try {
                // The file is always parsed as CategoryLevelThirdBean, whatever the key.
                JSON.parseObject(FileUtil.readTxtFile(getCacheFilePath(key)),
                    CategoryLevelThirdBean::class.java)
            } catch (e: Exception) {
                null
            }
        }
        return chartList
    }

    fun getCacheFilePath(key: String): String {
        // For example, key "cat" with language "en" gives <cache dir>cat2en.
        return buildCacheDirectory() + key + "2" + ThingCommonUtil.getLang(ThingSdk.getApplication())
    }
}
