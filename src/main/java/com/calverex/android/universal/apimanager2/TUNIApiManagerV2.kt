/*
 * Routes calls from a plugin container to plugin modules that are created by reflection on first
 * use and then kept. callAsync and callSync look up a module instance and a method through
 * ModuleInfoRepo, invoke the method reflectively, and turn each failure into a ThingPluginResult
 * with an error code. Both calls also report their outcome through TUNIAsyncReporter. Container
 * lifecycle events (resume, pause, destroy, activity and permission results) are forwarded to the
 * modules already created. The containerResumed and containerDestroyed flags track lifecycle
 * state: a late-created module is brought up to date, and every call after onContainerDestroy is
 * rejected.
 */
package com.calverex.android.universal.apimanager2

import android.content.Intent
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference
import com.calverex.android.universal.apimanager.ApiCallback
import com.calverex.android.universal.apimanager.ApiManager
import com.calverex.android.universal.apimanager.util.ApiManagerLogger
import com.calverex.android.universal.apimanager.util.ParamTransformUtil
import com.calverex.android.universal.apimanager.util.TUNIAsyncReporter
import com.calverex.android.universal.base.ITUNIPermissionCallback
import com.calverex.android.universal.base.ITUNIWrapChannelCallback
import com.calverex.android.universal.base.TUNIContext
import com.calverex.android.universal.base.TUNIReportUtils
import com.calverex.android.universal.base.ThingBaseUniPlugin
import com.calverex.android.universal.base.ThingPluginResult
import com.calverex.smart.base.utils.ThingFileUtils
import com.calverex.smart.base.utils.ThingPathUtils
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError
import java.io.File

class TUNIApiManagerV2 : ApiManager<Any, ThingPluginResult<Any>, Any> {

    /**
     * Cache of module instances keyed by module name. A LinkedHashMap keeps lifecycle dispatch in
     * creation order. A null value records a module that could not be created, so it is not built
     * again.
     */
    private val modules: MutableMap<String, ThingBaseUniPlugin?> = LinkedHashMap()

    /**
     * Set after resume dispatch and cleared after pause dispatch. createModuleByName reads it so
     * that a module created while the container is running still receives onContainerResume.
     */
    private var containerResumed: Boolean = false
    /**
     * Only ever set to true, by onContainerDestroy. destroy() clears the modules but leaves this
     * flag as it is.
     */
    private var containerDestroyed: Boolean = false

    /**
     * Builds a fresh result that carries only the error's code and message.
     */
    private fun asResult(error: TUNIPluginError): ThingPluginResult<Any> {
        val result = ThingPluginResult<Any>()
        result.errorCode = error.code
        result.errorMsg = error.msg
        return result
    }

    /**
     * Delivers the error to the caller first and reports the failure afterward. The report's extra
     * map holds the same code and message.
     */
    private fun callbackAndReportError(
        tuniContext: TUNIContext,
        module: String,
        method: String,
        params: Any?,
        fail: ApiCallback<in ThingPluginResult<Any>>,
        error: TUNIPluginError
    ) {
        fail.invoke(asResult(error))
        TUNIAsyncReporter.reportInvokeFailure(
            tuniContext, module, method, params,
            mapOf(
                "errorCode" to error.code,
                "errorMsg" to error.msg
            )
        )
    }

    /**
     * Needs a public constructor taking a single TUNIContext. A missing class, a missing
     * constructor, a throwing constructor, or an instance that is not a ThingBaseUniPlugin all
     * yield null.
     */
    private fun createModuleByName(moduleName: String, tuniContext: TUNIContext): ThingBaseUniPlugin? {
        val moduleClass = ModuleInfoRepo.getModuleClass(moduleName)
        if (moduleClass == null) {
            ApiManagerLogger.e("Module class for $moduleName not found")
            return null
        }
        try {
            val constructor = moduleClass.getConstructor(TUNIContext::class.java)
            val newInstance: Any? = constructor.newInstance(tuniContext)
            val obj = newInstance as? ThingBaseUniPlugin
            // Modules built after the container resumed missed that broadcast, so the resume is
            // replayed here.
            if (containerResumed && obj != null) {
                obj.onContainerResume()
            }
            return obj
        } catch (e: Exception) {
            ApiManagerLogger.e("Failed to create instance of $moduleClass for module $moduleName: ${e.message}")
            return null
        }
    }

    /**
     * Returns the cached entry, including a cached null, without retrying. For example, if
     * creating "X" fails once, every later call for "X" gets null straight from the map.
     */
    private fun getModuleByName(moduleName: String, tuniContext: TUNIContext): ThingBaseUniPlugin? {
        if (modules.containsKey(moduleName)) {
            return modules[moduleName]
        }
        val createModuleByName = createModuleByName(moduleName, tuniContext)
        modules[moduleName] = createModuleByName
        return createModuleByName
    }

    private fun onActivityResultInternal(tuniContext: TUNIContext, requestCode: Int, resultCode: Int, data: Intent?) {
        // Goes to every cached module rather than a specific one. A module that throws is logged
        // and skipped, so the remaining modules still receive the result.
        for (base in modules.values) {
            if (base != null) {
                try {
                    base.onActivityResult(requestCode, resultCode, data)
                } catch (e: Exception) {
                    ApiManagerLogger.e("Failed to call onActivityResult on ${base.javaClass}: ${e.message}")
                }
            }
        }
    }

    private fun onContainerDestroyInternal(tuniContext: TUNIContext) {
        TUNIReportUtils.reportTTTLifecycle(tuniContext, "onContainerDestroy")
        for (base in modules.values) {
            if (base != null) {
                try {
                    base.onContainerDestroy()
                } catch (e: Exception) {
                    ApiManagerLogger.e("Failed to call onContainerDestroy on ${base.javaClass}: ${e.message}")
                }
            }
        }
        // Runs after the modules have been notified. The temp directory is only deleted when
        // tempDir is set.
        val extraEnv = tuniContext.extraEnv
        val tempDir = extraEnv?.tempDir
        if (tempDir != null) {
            val file = File(tempDir)
            try {
                // Clear the temp directory once it has grown beyond 2 GiB
                if (ThingPathUtils.getFolderSize(file) > 2147483648L) {
                    // Deletes the whole directory, not just its oldest files. An exception from
                    // measuring or deleting is only logged.
                    ThingFileUtils.delete(file)
                }
            } catch (e: Exception) {
                ApiManagerLogger.e("onContainerDestroy remove temp failed!!!")
            }
        }
    }

    private fun onContainerPauseInternal(tuniContext: TUNIContext) {
        TUNIReportUtils.reportTTTLifecycle(tuniContext, "onContainerPause")
        // Catching per module keeps one failing module from stopping the dispatch to the others.
        for (base in modules.values) {
            if (base != null) {
                try {
                    base.onContainerPause()
                } catch (e: Exception) {
                    ApiManagerLogger.e("Failed to call onContainerPause on ${base.javaClass}: ${e.message}")
                }
            }
        }
    }

    private fun onContainerResumeInternal(tuniContext: TUNIContext) {
        TUNIReportUtils.reportTTTLifecycle(tuniContext, "onContainerResume")
        for (base in modules.values) {
            if (base != null) {
                try {
                    base.onContainerResume()
                } catch (e: Exception) {
                    ApiManagerLogger.e("Failed to call onContainerResume on ${base.javaClass}: ${e.message}")
                }
            }
        }
    }

    private fun onRequestPermissionsResultInternal(
        tuniContext: TUNIContext,
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Permission results go only to this one named module. Unlike the other dispatchers, it
        // may create that module here if it does not exist yet.
        val moduleByName = getModuleByName("TUNIAuthorizeManager", tuniContext)
        if (moduleByName is ITUNIPermissionCallback) {
            try {
                moduleByName.onRequestPermissionsResult(requestCode, permissions, grantResults)
            } catch (e: Exception) {
                ApiManagerLogger.e("Failed to call onRequestPermissionsResult on ${moduleByName.javaClass}: ${e.message}")
            }
        }
    }

    override fun callAsync(
        tuniContext: TUNIContext,
        module: String,
        method: String,
        params: Any?,
        success: ApiCallback<ThingPluginResult<Any>>,
        fail: ApiCallback<ThingPluginResult<Any>>
    ) {
        // After destroy, the call fails immediately and no module is created or looked up.
        if (containerDestroyed) {
            callbackAndReportError(tuniContext, module, method, params, fail, TUNIPluginError.INTERNAL_ERROR)
            return
        }
        val moduleByName = getModuleByName(module, tuniContext)
        if (moduleByName == null) {
            ApiManagerLogger.e("module $module not found")
            callbackAndReportError(tuniContext, module, method, params, fail, TUNIPluginError.UNDEFINED_MODULE)
            return
        }
        // The module instance is resolved before its method. An unknown module therefore reports
        // UNDEFINED_MODULE even when the method name is also unknown.
        val moduleMethod = ModuleInfoRepo.getModuleMethod(module, method)
        if (moduleMethod == null) {
            ApiManagerLogger.e("method $module.$method not found")
            callbackAndReportError(tuniContext, module, method, params, fail, TUNIPluginError.UNDEFINED_METHOD)
            return
        }

        val successCallback: ITUNIWrapChannelCallback<ThingPluginResult<Any>> = object : ITUNIWrapChannelCallback<ThingPluginResult<Any>>() {
                // Reports completion before handing the result to the caller's success callback.
                override fun callback(thingPluginResult: ThingPluginResult<Any>) {
                    TUNIAsyncReporter.reportInvokeComplete(tuniContext, module, method, params, thingPluginResult)
                    success.invoke(thingPluginResult)
                }

                // String path: parses the JSON into a ThingPluginResult and skips the completion
                // report.
                override fun invoke(jsonObj: String?) {
                    success.invoke(JSON.parseObject(jsonObj, object : TypeReference<ThingPluginResult<Any>>() {}))
                }
            }

        val failCallback: ITUNIWrapChannelCallback<ThingPluginResult<Any>> = object : ITUNIWrapChannelCallback<ThingPluginResult<Any>>() {
            override fun callback(thingPluginResult: ThingPluginResult<Any>) {
                TUNIAsyncReporter.reportInvokeComplete(tuniContext, module, method, params, thingPluginResult)
                fail.invoke(thingPluginResult)
            }

            override fun invoke(jsonObj: String?) {
                fail.invoke(JSON.parseObject(jsonObj, object : TypeReference<ThingPluginResult<Any>>() {}))
            }
        }

        // With null params the method is called with just the two callbacks. Otherwise the params
        // are first converted by ParamTransformUtil to match the method's parameter type.
        try {
            if (params == null) {
                moduleMethod.invoke(moduleByName, successCallback, failCallback)
            } else {
                moduleMethod.invoke(moduleByName, ParamTransformUtil.toParamType(params, moduleMethod), successCallback, failCallback)
            }
            // Reported right after the invoke returns without throwing. The real outcome arrives
            // later through successCallback or failCallback.
            TUNIAsyncReporter.reportInvokeSuccess(tuniContext, module, method, params)
        } catch (e: Exception) {
            // Here the params are passed to the report as a JSON string, whereas the earlier error
            // paths pass the raw object.
            callbackAndReportError(
                tuniContext, module, method,
                JSON.toJSONString(params),
                fail, TUNIPluginError.METHOD_UNKNOWN
            )
            ApiManagerLogger.e(module, method, "Failed to call:", e)
        }
    }

    override fun callSync(
        tuniContext: TUNIContext,
        module: String,
        method: String,
        params: Any?
    ): ThingPluginResult<Any> {
        // Unlike callAsync, this early return sends no failure report.
        if (containerDestroyed) {
            return asResult(TUNIPluginError.INTERNAL_ERROR)
        }
        val moduleByName = getModuleByName(module, tuniContext)
        if (moduleByName == null) {
            TUNIAsyncReporter.reportInvokeFailure(
                tuniContext, module, method, params,
                mapOf("errorMsg" to "module $module not found")
            )
            return asResult(TUNIPluginError.UNDEFINED_MODULE)
        }
        val moduleMethod = ModuleInfoRepo.getModuleMethod(module, method)
        if (moduleMethod == null) {
            TUNIAsyncReporter.reportInvokeFailure(
                tuniContext, module, method, params,
                mapOf("errorMsg" to "method $module.$method not found")
            )
            return asResult(TUNIPluginError.UNDEFINED_METHOD)
        }

        try {
            // The synchronous form takes no callbacks: either no argument or the one converted
            // parameter.
            val obj = if (params == null) {
                moduleMethod.invoke(moduleByName)
            } else {
                moduleMethod.invoke(moduleByName, ParamTransformUtil.toParamType(params, moduleMethod))
            }

            @Suppress("UNCHECKED_CAST")
            val thingPluginResult = obj as? ThingPluginResult<Any>

            // Both reports are sent before the null check. A method that returns null is reported
            // as success and complete, and the caller still receives INTERNAL_ERROR.
            TUNIAsyncReporter.reportInvokeSuccess(tuniContext, module, method, params)
            TUNIAsyncReporter.reportInvokeComplete(tuniContext, module, method, params, thingPluginResult)

            if (thingPluginResult != null) {
                return thingPluginResult
            }
            ApiManagerLogger.e("Call sync returns null: $module.$method")
            return asResult(TUNIPluginError.INTERNAL_ERROR)
        } catch (e: Exception) {
            ApiManagerLogger.e(module, method, "Failed to call:", e)
            TUNIAsyncReporter.reportInvokeFailure(
                tuniContext, module, method, params,
                mapOf("errorMsg" to e.message)
            )
            return asResult(TUNIPluginError.INTERNAL_ERROR)
        }
    }

    override fun createDefaultError(): ThingPluginResult<Any> {
        return asResult(TUNIPluginError.METHOD_UNKNOWN)
    }

    /**
     * Each non-null cached module is destroyed and the cache is emptied. A later call would then
     * create modules again, unless containerDestroyed is already set.
     */
    override fun destroy(tuniContext: TUNIContext) {
        for (base in modules.values) {
            base?.destroy()
        }
        modules.clear()
    }

    override fun getConstants(
        tuniContext: TUNIContext,
        success: ApiCallback<Any>,
        fail: ApiCallback<Any>
    ) {
        if (containerDestroyed) {
            callbackAndReportError(tuniContext, "PluginConstants", "getConstants", null, fail, TUNIPluginError.INTERNAL_ERROR)
            return
        }
        // Every module that declares a getConstants method is instantiated here if it has not been
        // created yet.
        val moduleMethodsByName = ModuleInfoRepo.getModuleMethodsByName("getConstants")
        val map: MutableMap<String, Any> = LinkedHashMap()

        for ((key, method) in moduleMethodsByName) {
            val moduleByName = getModuleByName(key, tuniContext)
            if (moduleByName != null) {
                try {
                    val obj = method.invoke(moduleByName)
                    if (obj != null) {
                        // Keyed by the instance's simple class name rather than the module name.
                        // Constants returned as null are left out.
                        map[moduleByName.javaClass.simpleName] = obj
                    }
                } catch (e: Exception) {
                    ApiManagerLogger.e("Failed to get constant of module: $key: ${e.message}")
                    // All or nothing: one module that fails to create or throws makes fail receive
                    // METHOD_UNKNOWN. In that case the constants already gathered are dropped and
                    // success is never called.
                    callbackAndReportError(tuniContext, "PluginConstants", "getConstants", null, fail, TUNIPluginError.METHOD_UNKNOWN)
                    return
                }
            } else {
                ApiManagerLogger.e("Failed to get constant of module: $key")
                callbackAndReportError(tuniContext, "PluginConstants", "getConstants", null, fail, TUNIPluginError.METHOD_UNKNOWN)
                return
            }
        }
        // With no getConstants methods registered, success receives an empty map.
        success.invoke(map)
    }

    override fun onActivityResult(tuniContext: TUNIContext, requestCode: Int, resultCode: Int, data: Intent?) {
        if (containerDestroyed) return
        onActivityResultInternal(tuniContext, requestCode, resultCode, data)
    }

    override fun onContainerDestroy(tuniContext: TUNIContext) {
        // Modules are notified before the flag is set. Once it is set, calls and activity or
        // permission results are refused.
        onContainerDestroyInternal(tuniContext)
        containerDestroyed = true
    }

    override fun onContainerPause(tuniContext: TUNIContext) {
        onContainerPauseInternal(tuniContext)
        // The flag changes only after the modules have been notified. A module created during the
        // dispatch therefore still sees the previous state.
        containerResumed = false
    }

    override fun onContainerResume(tuniContext: TUNIContext) {
        onContainerResumeInternal(tuniContext)
        containerResumed = true
    }

    override fun onRequestPermissionsResult(
        tuniContext: TUNIContext,
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Skipped after destroy so that the authorize module is not created for a container that
        // is already gone.
        if (containerDestroyed) return
        onRequestPermissionsResultInternal(tuniContext, requestCode, permissions, grantResults)
    }
}
