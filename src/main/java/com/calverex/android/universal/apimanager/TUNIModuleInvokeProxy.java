/*
 * Invokes plugin module methods by name through reflection and fans container events out to the
 * module instances bound to a context. Both call paths resolve, in order, a module class, a method
 * on it and an instance for the context from TUNIModuleManager, stopping at the first gap. The
 * synchronous path returns the JSON-serialized result; the asynchronous path hands the module the
 * success and error callbacks. Lifecycle and activity-result events go to every non-null instance
 * of the context, while permission results go only to the authorize module.
 */
package com.calverex.android.universal.apimanager;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.google.gson.internal.PluginCallLog;
import com.calverex.android.universal.apimanager.util.ApiManagerLogger;
import com.calverex.android.universal.apimanager.util.ParamTransformUtil;
import com.calverex.android.universal.apimanager.util.ReflectionUtils;
import com.calverex.android.universal.apimanager.util.TUNIChannelErrorUtil;
import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ITUNIPermissionCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIReportUtils;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

class TUNIModuleInvokeProxy {

    private static final String TAG = "APIManager:TUNIModuleInvokeProxy";

    private TUNIModuleInvokeProxy() {
    }

    public static TUNIModuleInvokeProxy getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static class InstanceHolder {
        public static final TUNIModuleInvokeProxy INSTANCE = new TUNIModuleInvokeProxy();

        private InstanceHolder() {
        }
    }

    /**
     * Returns the result as JSON text. It returns null after logging and reporting a fail event
     * when the class, method or instance is missing or when the reflective call fails.
     */
    public String call(TUNIContext ref, String moduleName, String method, String param) {
        Map<String, Object> errorMap = new HashMap();
        Class moduleClazz = TUNIModuleManager.getInstance().getModuleClazz(moduleName);
        if (moduleClazz == null) {
            String errorMsg = "===!!! module " + moduleName + " no implementation !!";
            ApiManagerLogger.INSTANCE.e(errorMsg);
            errorMap.put("errorMsg", errorMsg);
            TUNIReportUtils.reportTTTFunctionCallFail(ref, moduleName, method, param, errorMap);
            return null;
        }

        Method targetMethod = ReflectionUtils.getMethod(moduleClazz, method);
        if (targetMethod == null) {
            String errorMsg ="===!!! method " + method + " not found !!";
            ApiManagerLogger.INSTANCE.e(errorMsg);
            errorMap.put("errorMsg",errorMsg );
            TUNIReportUtils.reportTTTFunctionCallFail(ref, moduleName, method, param, errorMap);
            return null;
        }

        Object apiObject = TUNIModuleManager.getInstance().getModuleInstance(ref,moduleName, moduleClazz);
        if (apiObject == null) {
            String errorMsg ="===!!! module " + moduleName + " create instance fail !";
            ApiManagerLogger.INSTANCE.e(errorMsg);
            errorMap.put("errorMsg", errorMsg);
            TUNIReportUtils.reportTTTFunctionCallFail(ref, moduleName, method, param, errorMap);
            return null;
        }

        try {
            String result;
            // A non-empty param is parsed to a bean, converted to the target method's parameter
            // type and passed as its single argument; otherwise the method is invoked with no
            // arguments.
            if (param != null && !TextUtils.isEmpty(param)) {
                result = JSON.toJSONString(targetMethod.invoke(apiObject, ParamTransformUtil.toParamType(ParamTransformUtil.getParamBean(param), targetMethod)));

            } else {
                result = JSON.toJSONString(targetMethod.invoke(apiObject, (Object[]) null));
            }
            // Success and the callback value are reported only after the result has been
            // serialized.
            TUNIReportUtils.reportTTTFunctionCallSuccess(ref, moduleName, method, param);
            TUNIReportUtils.reportTTTFunctionCallback(ref, moduleName, method, param, result);
            return result;
        } catch (IllegalAccessException | InvocationTargetException | IllegalArgumentException e) {
            ApiManagerLogger.INSTANCE.e(moduleName, method, "Failed to call: ", e);
            errorMap.put("errorMsg", e.toString());
            TUNIReportUtils.reportTTTFunctionCallFail(ref, moduleName, method, param, errorMap);
        }
        return null;
    }

    /**
     * Reports every failure through the error callback instead of a return value. The module
     * method must accept the two callbacks as its last parameters, after the converted param when
     * one is given.
     */
    public void call(TUNIContext ref, String moduleName, String method, String param, ITUNIChannelCallback successCallback, ITUNIChannelCallback errorCallback) {
        Class moduleClazz = TUNIModuleManager.getInstance().getModuleClazz(moduleName);
        if (moduleClazz == null) {
            TUNIChannelErrorUtil.callback(ref, moduleName, method, param, errorCallback, TUNIPluginError.UNDEFINED_MODULE);
            return;
        }
        Method targetMethod = ReflectionUtils.getMethod(moduleClazz, method);
        if (targetMethod == null) {
            TUNIChannelErrorUtil.callback(ref, moduleName, method, param, errorCallback, TUNIPluginError.UNDEFINED_METHOD);
            return;
        }

        Object apiObject = TUNIModuleManager.getInstance().getModuleInstance(ref,moduleName, moduleClazz);
        if (apiObject == null) {
            // A missing instance is reported with the same UNDEFINED_MODULE code as a missing
            // class.
            TUNIChannelErrorUtil.callback(ref, moduleName, method, param, errorCallback, TUNIPluginError.UNDEFINED_MODULE);
            return;
        }

        try {
            if (param != null && !TextUtils.isEmpty(param)) {
                Object paramBean = ParamTransformUtil.getParamBean(param);
                // Only this path rejects a param string that does not parse to a bean.
                if (paramBean == null) {
                    TUNIChannelErrorUtil.callback(ref, moduleName, method, param, errorCallback, TUNIPluginError.INCORRECT_PARAM);
                    return;
                }
                targetMethod.invoke(apiObject, ParamTransformUtil.toParamType(paramBean, targetMethod), successCallback, errorCallback);
            } else {
                targetMethod.invoke(apiObject, successCallback, errorCallback);
            }
            // Success here means the method returned without throwing, not that the module has
            // invoked successCallback.
            TUNIReportUtils.reportTTTFunctionCallSuccess(ref, moduleName, method, param);
        } catch (Throwable e) {
            TUNIChannelErrorUtil.callback(ref, moduleName, method, param, errorCallback, TUNIPluginError.METHOD_UNKNOWN);
            ApiManagerLogger.INSTANCE.e(moduleName, method, "Failed to call: ", e);
        }
    }

    public void dispose(TUNIContext ref) {
        TUNIModuleManager.getInstance().release(ref);
    }


    /**
     * Collects the no-argument result of the named method from every module instance of the
     * context into one JSON object, keyed by the instance's simple class name. Modules without the
     * method, and null results, are skipped; if no module contributes, the native callback gets an
     * empty object. Example: if plugin A returns a map with v=1 and plugin B lacks the method, the
     * result is {"A":{"v":1}}.
     */
    public void getPluginConstants(TUNIContext ref, String method, ITUNIChannelCallback nativeCallback, ITUNIChannelCallback errorCallback) {
        Map<String, ThingBaseUniPlugin> moduleInstanceMap = TUNIModuleManager.getInstance().getModuleInstances(ref);
        if (moduleInstanceMap != null) {
            boolean hasErrorResult = false;
            Map<String, Object> resultMap = new HashMap(2);
            for (Map.Entry<String, ThingBaseUniPlugin> stringObjectEntry : moduleInstanceMap.entrySet()) {
                Object result;
                ThingBaseUniPlugin uniPlugin = stringObjectEntry.getValue();
                if (uniPlugin != null) {
                    Method targetMethod = ReflectionUtils.getMethod(uniPlugin.getClass(), method);
                    if (targetMethod != null) {
                        try {
                            result = targetMethod.invoke(uniPlugin, null);
                            if (result != null) {
                                resultMap.put(uniPlugin.getClass().getSimpleName(), result);
                            }
                        } catch (Throwable e) {
                            // A failing module does not stop the loop, but the flag discards the
                            // whole result in favour of METHOD_UNKNOWN.
                            hasErrorResult = true;
                        }
                    }
                }
            }

            if (!hasErrorResult) {
                nativeCallback.invoke(JSON.toJSONString(resultMap));
            } else {
                TUNIChannelErrorUtil.callback(ref, errorCallback, TUNIPluginError.METHOD_UNKNOWN);
            }
        } else {
            TUNIChannelErrorUtil.callback(ref, errorCallback, TUNIPluginError.UNDEFINED_MODULE);
        }
    }

    public void onContainerPause(TUNIContext ref) {
        Map<String, ThingBaseUniPlugin> moduleMap = TUNIModuleManager.getInstance().getModuleInstances(ref);
        if (moduleMap != null) {
            // The plugin calls are not guarded, so an exception from one plugin stops delivery to
            // the remaining ones.
            for (Map.Entry<String, ThingBaseUniPlugin> stringPluginEntry : moduleMap.entrySet()) {
                if (stringPluginEntry.getValue() != null) {
                    stringPluginEntry.getValue().onContainerPause();
                }
            }
        }
    }

    public void onContainerResume(TUNIContext ref) {
        Map<String, ThingBaseUniPlugin> moduleMap = TUNIModuleManager.getInstance().getModuleInstances(ref);
        if (moduleMap != null) {
            for (Map.Entry<String, ThingBaseUniPlugin> stringPluginEntry : moduleMap.entrySet()) {
                if (stringPluginEntry.getValue() != null) {
                    stringPluginEntry.getValue().onContainerResume();
                }
            }
        }
    }

    public void onContainerDestroy(TUNIContext ref) {
        Map<String, ThingBaseUniPlugin> moduleMap = TUNIModuleManager.getInstance().getModuleInstances(ref);
        if (moduleMap != null) {
            for (Map.Entry<String, ThingBaseUniPlugin> stringPluginEntry : moduleMap.entrySet()) {
                if (stringPluginEntry.getValue() != null) {
                    stringPluginEntry.getValue().onContainerDestroy();
                }
            }
        }

    }

    public void onActivityResult(TUNIContext ref, int requestCode, int resultCode, Intent data) {
        Map<String, ThingBaseUniPlugin> moduleMap = TUNIModuleManager.getInstance().getModuleInstances(ref);
        if (moduleMap != null) {
            for (Map.Entry<String, ThingBaseUniPlugin> stringPluginEntry : moduleMap.entrySet()) {
                if (stringPluginEntry.getValue() != null) {
                    stringPluginEntry.getValue().onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    /**
     * Only the module registered as TUNIAuthorizeManager receives permission results, and only
     * when its instance implements ITUNIPermissionCallback; otherwise nothing is logged.
     */
    public void onRequestPermissionsResult(TUNIContext ref, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) throws Exception {
        Class authorizeModule = TUNIModuleManager.getInstance().getModuleClazz("TUNIAuthorizeManager");
        if (authorizeModule != null) {
            Object apiObject = TUNIModuleManager.getInstance().getModuleInstance(ref, "TUNIAuthorizeManager", authorizeModule);
            if (apiObject instanceof ITUNIPermissionCallback) {
                ((ITUNIPermissionCallback) apiObject).onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        } else {
            PluginCallLog.warn("TUNIAuthorizeManager plugin not found!!");
        }
    }
}
