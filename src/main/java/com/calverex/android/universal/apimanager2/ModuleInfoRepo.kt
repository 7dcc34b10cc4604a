/*
 * Maps module names to classes and public methods, using a module table read once from a JSON
 * asset and resolved by reflection on demand. setContext must run before initialize or any lookup,
 * because the asset is read lazily through that context. Resolved classes and methods are cached
 * per module in concurrent maps, and failures are cached as sentinel values so they are not
 * resolved again.
 */
package com.calverex.android.universal.apimanager2

import android.content.Context
import androidx.annotation.AnyThread
import androidx.annotation.GuardedBy
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.calverex.android.universal.apimanager.TUNIModuleInfo
import com.calverex.smart.asynclib.schedulers.ThreadEnv
import com.calverex.utilscore.logger.ThingLogUtil
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

internal object ModuleInfoRepo {

    @Volatile
    private lateinit var appContext: Context
    private const val MODULE_INFO_FILE_NAME = "thing_plugin_config.json"
    private const val TAG = "ModuleInfoRepo"

    @Volatile
    private var _moduleInfoMap: Map<String, TUNIModuleInfo>? = null

    // Sentinels cached for lookups that failed, so they are not retried
    private val INVALID_MODULE_INFO = TUNIModuleInfo()
    /**
     * Compared by identity in getModuleClass to mean a failed lookup.
     */
    private val INVALID_MODULE_CLASS: Class<*> = Any::class.java
    /**
     * Compared by identity in getModuleMethod to mean a missing method.
     */
    private val INVALID_MODULE_METHOD: Method = invalidMethodPlaceholder()

    private val initialized = AtomicBoolean(false)

    private val moduleClassMap = ConcurrentHashMap<String, Class<*>>()
    private val moduleMethodMap = ConcurrentHashMap<String, ConcurrentHashMap<String, Method>>()

    /**
     * The volatile read skips locking once the table is loaded, and the second check inside
     * synchronized stops concurrent first callers from reading the asset twice. An empty map from
     * a failed read is cached as well.
     */
    private fun ensureModuleInfoMap(): Map<String, TUNIModuleInfo> {
        return _moduleInfoMap ?: synchronized(this) {
            _moduleInfoMap ?: readModuleInfoFromAsset(appContext).also {
                _moduleInfoMap = it
            }
        }
    }

    private fun invalidMethodPlaceholder(): Method {
        return try {
            Any::class.java.getMethod("toString")
        } catch (_: NoSuchMethodException) {
            throw IllegalStateException("This should never happen")
        }
    }

    @GuardedBy("this")
    private fun readModuleInfoFromAsset(context: Context): Map<String, TUNIModuleInfo> {
        return try {
            val jsonString = context.assets.open(MODULE_INFO_FILE_NAME).bufferedReader().use { it.readText() }
            val configObject = JSON.parseObject(jsonString)

            // Expects a top-level "thing_plugins" object, and a missing key gives an empty map;
            // entries that parse to null become INVALID_MODULE_INFO.
            val moduleMap = (configObject?.get("thing_plugins") as? MutableMap<String, JSONObject?>)
                ?.mapValues { (_, value) ->
                    JSON.parseObject(value?.toJSONString(), TUNIModuleInfo::class.java)
                        ?: INVALID_MODULE_INFO
                }
                ?: emptyMap()

            moduleMap
        } catch (e: Exception) {
            ThingLogUtil.e(TAG, "Failed to read module config from assets: ${e.message}")
            emptyMap()
        }
    }

    @AnyThread
    fun getModuleClass(moduleName: String): Class<*>? {
        moduleClassMap[moduleName]?.let { cachedClass ->
            return if (cachedClass === INVALID_MODULE_CLASS) null else cachedClass
        }

        val moduleInfo = ensureModuleInfoMap()[moduleName]
        // Unknown names are not cached here, since they only cost a map lookup.
        if (moduleInfo === INVALID_MODULE_INFO || moduleInfo == null) {
            return null
        }

        val resultClass = try {
            Class.forName(moduleInfo.name)
        } catch (e: Exception) {
            ThingLogUtil.e(TAG, "Failed to parse module class for $moduleName: ${e.message}")
            null
        }

        // Racing threads may both resolve the class, and the last write wins.
        moduleClassMap[moduleName] = resultClass ?: INVALID_MODULE_CLASS
        return resultClass
    }

    @AnyThread
    fun getModuleMethod(moduleName: String, methodName: String): Method? {
        val moduleClass = getModuleClass(moduleName) ?: return null
        val methodCache = moduleMethodMap.getOrPut(moduleName) { ConcurrentHashMap<String, Method>() }

        methodCache[methodName]?.let { cachedMethod ->
            return if (cachedMethod === INVALID_MODULE_METHOD) null else cachedMethod
        }

        val resultMethod = try {
            // Only methods declared on the class itself are searched, and overloads are not told
            // apart: the first public method with that name is taken.
            moduleClass.declaredMethods.firstOrNull { method ->
                method.name == methodName && Modifier.isPublic(method.modifiers)
            }?.apply { isAccessible = true }
        } catch (e: Exception) {
            ThingLogUtil.e(TAG, "Failed to create method: $moduleName.$methodName", e)
            null
        }

        methodCache[methodName] = resultMethod ?: INVALID_MODULE_METHOD
        return resultMethod
    }

    @AnyThread
    fun getModuleMethodsByName(methodName: String): Map<String, Method> {
        val moduleMap = ensureModuleInfoMap()

        // Modules without the method are left out, and the call loads each module's class as a
        // side effect.
        return buildMap {
            moduleMap.keys.forEach { moduleName ->
                getModuleMethod(moduleName, methodName)?.let {
                    put(moduleName, it)
                }
            }
        }
    }

    fun initialize(initAllModuleEagerly: Boolean) {
        // A second call throws IllegalStateException. The table is read on the caller's thread,
        // and eager class loading runs on a computation scheduler.
        if (initialized.compareAndSet(false, true)) {
            val moduleMap = ensureModuleInfoMap()

            if (initAllModuleEagerly) {
                // Load every module class in the background
                ThreadEnv.computation().execute {
                    moduleMap.keys.forEach { moduleName ->
                        getModuleClass(moduleName)
                    }
                }
            }
        } else {
            error("ModuleInfoRepo is already initialized")
        }
    }

    /**
     * Only the application context is kept, not the one passed in.
     */
    fun setContext(context: Context) {
        val applicationContext = context.applicationContext
        appContext = applicationContext
    }
}
