/*
 * Builds ThingPluginResult objects for plugin calls, either returned directly by the sync methods
 * or delivered to a channel callback by error and success. Success results carry code 0 and
 * message "success". Error results take their code and message from a TUNIPluginError, a TUNIError
 * or raw values. An ITUNIWrapChannelCallback receives the result object itself, and any other
 * callback receives it serialized to JSON with fastjson. A null callback makes the callback
 * methods do nothing.
 */
package com.calverex.android.universal.base;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;

public class TUNIResultUtil {


    /**
     * cause is appended to the error's message and no inner error is attached, since both later
     * slots are null.
     */
    public static void error(ITUNIChannelCallback<ThingPluginResult> callback, TUNIPluginError pluginError, String cause){
        error(callback,pluginError,cause,null,null);
    }

    /**
     * The arguments shift one slot in the five-argument form, so pluginName becomes the inner
     * error's code and method its message. For example, ("Device", "open") gives innerError
     * {errorCode: "Device", errorMsg: "open"}.
     */
    public static void error(ITUNIChannelCallback<ThingPluginResult> callback, TUNIPluginError pluginError, String pluginName,String method){
        error(callback,pluginError,null,pluginName,method);
    }

    /**
     * The three strings go by position into syncError's cause, pluginName and innerId slots.
     * pluginName is therefore appended to the message, and method becomes the inner error's code
     * when it is non-empty. No result is built when callback is null.
     */
    public static void error(ITUNIChannelCallback<ThingPluginResult> callback, TUNIPluginError pluginError, String pluginName,String method,String innerId){
        if (callback != null) {
            if (callback instanceof ITUNIWrapChannelCallback) {
                ((ITUNIWrapChannelCallback) callback).callback(syncError(pluginError, pluginName, method, innerId));
            } else {
                callback.invoke(JSON.toJSONString(syncError(pluginError,pluginName,method,innerId)));
            }
        }
    }

    public static void success(ITUNIChannelCallback<ThingPluginResult> callback){
        ThingPluginResult pluginResult = new ThingPluginResult();
        pluginResult.errorCode = 0;
        pluginResult.errorMsg = "success";
        if (callback != null) {
            if (callback instanceof ITUNIWrapChannelCallback) {
                ((ITUNIWrapChannelCallback) callback).callback(pluginResult);
            } else {
                callback.invoke(JSON.toJSONString(pluginResult));
            }
        }
    }

    /**
     * Passes a null cause, so the message is the error's own, with no suffix and no inner error.
     */
    public static void error(ITUNIChannelCallback<ThingPluginResult> callback, TUNIPluginError pluginError){
        error(callback,pluginError,null);
    }

    @Deprecated
    public static void error(ITUNIChannelCallback<ThingPluginResult> callback, int errCode, String errMsg){
        ThingPluginResult pluginResult = new ThingPluginResult();
        pluginResult.errorCode = errCode;
        pluginResult.errorMsg = errMsg;
        if (callback == null) {
            return;
        }
        if (callback instanceof ITUNIWrapChannelCallback) {
            ((ITUNIWrapChannelCallback) callback).callback(pluginResult);
        } else {
            callback.invoke(JSON.toJSONString(pluginResult));
        }
    }

    @Deprecated
    public static void error(ITUNIChannelCallback<ThingPluginResult<String>> callback, int errCode, String pluginName,String method){
        ThingPluginResult pluginResult = new ThingPluginResult();
        pluginResult.errorCode = errCode;
        // The message is built as "plugin:method"; for example, ("Device", "open") gives
        // "Device:open".
        pluginResult.errorMsg = pluginName+ ":" +method;
        if (callback == null) {
            return;
        }
        if (callback instanceof ITUNIWrapChannelCallback) {
            ((ITUNIWrapChannelCallback) callback).callback(pluginResult);
        } else {
            callback.invoke(JSON.toJSONString(pluginResult));
        }
    }

    /**
     * The result is built raw and returned as ThingPluginResult<T>, with data stored as given,
     * null included.
     */
    public static <T> ThingPluginResult<T> syncSuccess(T data){
        ThingPluginResult pluginResult = new ThingPluginResult();
        pluginResult.errorCode = 0;
        pluginResult.errorMsg = "success";
        pluginResult.data = data;
        return pluginResult;
    }


    public static <T> ThingPluginResult<T> syncSuccess(){
        ThingPluginResult pluginResult = new ThingPluginResult();
        pluginResult.errorCode = 0;
        pluginResult.errorMsg = "success";
        return pluginResult;
    }


    /**
     * cause becomes a suffix of the message; no inner error is attached.
     */
    public static ThingPluginResult syncError(TUNIPluginError pluginError, String cause){
        return syncError(pluginError,cause,null,null);
    }

    /**
     * pluginName and method become the inner error's code and message, and the top-level message
     * stays the error's own.
     */
    public static ThingPluginResult syncError(TUNIPluginError pluginError, String pluginName,String method){
        return syncError(pluginError,null,pluginName,method);
    }

    public static ThingPluginResult syncError(TUNIPluginError pluginError){
        return syncError(pluginError,null,null,null);
    }

    /**
     * Example: message "failed", cause "timeout", pluginName "Device" and innerId "open" give
     * errorMsg "failed,timeout" and innerError {errorCode: "Device", errorMsg: "open"}. A null or
     * empty cause or pluginName leaves that part out, and innerId is kept only when pluginName is
     * non-empty.
     */
    public static ThingPluginResult syncError(TUNIPluginError pluginError,String cause,String pluginName,String innerId){
        ThingPluginResult pluginResult = new ThingPluginResult();
        pluginResult.errorCode = pluginError.getCode();
        pluginResult.errorMsg = pluginError.getMsg();
        if (!TextUtils.isEmpty(cause)) {
            pluginResult.errorMsg = pluginResult.errorMsg + "," + cause;
        }
        if (!TextUtils.isEmpty(pluginName)) {
            ThingPluginResult.ExtBean innerError = new ThingPluginResult.ExtBean();
            innerError.errorCode = pluginName;
            innerError.errorMsg = innerId;
            pluginResult.innerError = innerError;
        }
        return pluginResult;
    }


    @Deprecated
    public static ThingPluginResult syncError(TUNIError error){
        ThingPluginResult pluginResult = new ThingPluginResult();
        pluginResult.errorCode = error.getErrorCode();
        pluginResult.errorMsg = error.getErrorMsg();
        if (!TextUtils.isEmpty(error.getDesc())) {
            // The description is joined with ":", while a cause in the TUNIPluginError form is
            // joined with ",".
            pluginResult.errorMsg = pluginResult.errorMsg + ":" + error.getDesc();
        }
        return pluginResult;
    }

    @Deprecated
    public static ThingPluginResult syncError(int errCode, String errMsg){
        ThingPluginResult pluginResult = new ThingPluginResult();
        pluginResult.errorCode = errCode;
        pluginResult.errorMsg = errMsg;
        return pluginResult;
    }

    @Deprecated
    public static ThingPluginResult syncError(int errCode, String pluginName,String method){
        ThingPluginResult pluginResult = new ThingPluginResult();
        pluginResult.errorCode = errCode;
        pluginResult.errorMsg = pluginName+":"+method;
        return pluginResult;
    }


    @Deprecated
    public static void error(ITUNIChannelCallback<ThingPluginResult> callback, TUNIError error){
        int code = error.getErrorCode();
        String errMsg = error.getErrorMsg();

        if (!TextUtils.isEmpty(error.getDesc())) {
            StringBuilder builder = new StringBuilder();
            builder.append(errMsg);
            builder.append(":");
            builder.append(error.getDesc());
            errMsg = builder.toString();
        }
        // Builds the same message as syncError(TUNIError), then delivers it through the
        // code-and-message form.
        error(callback, code, errMsg);
    }

    public static <T> void success(ITUNIChannelCallback<ThingPluginResult<T>> callback ,T data){
        ThingPluginResult pluginResult = new ThingPluginResult();
        pluginResult.errorCode = 0;
        pluginResult.errorMsg = "success";
        if (data != null) {
            pluginResult.data = data;
        }
        if (callback != null) {
            if (callback instanceof ITUNIWrapChannelCallback) {
                ((ITUNIWrapChannelCallback) callback).callback(pluginResult);
            } else {
                // DisableCircularReferenceDetect makes fastjson write repeated objects in full
                // instead of as "$ref" references. Only this success path uses it, so the other
                // JSON results use fastjson's default.
                callback.invoke(JSON.toJSONString(pluginResult,SerializerFeature.DisableCircularReferenceDetect));
            }
        }
    }

}
