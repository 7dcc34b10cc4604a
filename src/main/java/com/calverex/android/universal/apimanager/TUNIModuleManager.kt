/*
 * Creates plug-in instances on demand and caches them per container context and module name in one
 * shared manager; release removes a context's cache and calls destroy on each plug-in. All cache
 * access holds the manager's lock.
 */
package com.calverex.android.universal.apimanager

import com.calverex.android.universal.apimanager.util.ApiManagerLogger
import com.calverex.android.universal.apimanager2.ModuleInfoRepo
import com.calverex.android.universal.base.TUNIContext
import com.calverex.android.universal.base.ThingBaseUniPlugin
import java.util.IdentityHashMap

/**
 * The registered plug-ins (the plug-in config that ModuleInfoRepo reads) and their instances,
 * one per module and container context.
 */
class TUNIModuleManager private constructor() {

    // Keyed by identity: a mini-app context cannot be hashed.
    private val instances = IdentityHashMap<TUNIContext, MutableMap<String, ThingBaseUniPlugin>>()

    fun getModuleClazz(moduleName: String?): Class<*>? {
        if (moduleName.isNullOrEmpty()) return null
        return ModuleInfoRepo.getModuleClass(moduleName)
    }

    @Synchronized
    fun getModuleInstance(ref: TUNIContext, moduleName: String, moduleClazz: Class<*>): Any? {
        val modules = instances.getOrPut(ref) { LinkedHashMap() }
        // A cached instance is returned whatever moduleClazz is passed.
        modules[moduleName]?.let { return it }
        // Needs a public constructor taking a TUNIContext; a result that is not a
        // ThingBaseUniPlugin, or any exception, gives null, only the exception is logged, and
        // nothing is cached.
        return try {
            (moduleClazz.getConstructor(TUNIContext::class.java).newInstance(ref) as? ThingBaseUniPlugin)
                ?.also { modules[moduleName] = it }
        } catch (e: Exception) {
            ApiManagerLogger.e("Failed to create instance of $moduleClazz for module $moduleName: $e")
            null
        }
    }

    @Synchronized
    fun getModuleInstances(ref: TUNIContext): Map<String, ThingBaseUniPlugin>? {
        // Returns a copy, so later cache changes do not show through it.
        return instances[ref]?.let { LinkedHashMap(it) }
    }

    /**
     * Drops the context's plug-ins, each told by destroy().
     */
    fun release(ref: TUNIContext) {
        // destroy() runs after the lock is released.
        val modules = synchronized(this) { instances.remove(ref) } ?: return
        modules.values.forEach { it.destroy() }
    }

    companion object {
        private val INSTANCE = TUNIModuleManager()

        @JvmStatic
        fun getInstance(): TUNIModuleManager = INSTANCE
    }
}
