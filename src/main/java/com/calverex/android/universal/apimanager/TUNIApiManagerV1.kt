/*
 * Implements the string-typed ApiManager by forwarding calls and container lifecycle events to
 * TUNIApiManager, keyed by the TUNIContext passed in. Its own logic is null handling: synchronous
 * results and callback values that come back null are replaced with a cached JSON error string
 * built from TUNIPluginError.INTERNAL_ERROR. Callers' ApiCallbacks are adapted into
 * ITUNIChannelCallback through wrap, which applies that substitution before invoking them.
 */
package com.calverex.android.universal.apimanager

import android.content.Intent
import com.alibaba.fastjson.JSON
import com.calverex.android.universal.base.ITUNIChannelCallback
import com.calverex.android.universal.base.ThingPluginResult
import com.calverex.android.universal.base.TUNIContext
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError

class TUNIApiManagerV1 : ApiManager<String, String, String> {

    /**
     * Built once on first use, so fastjson serialization runs only when an error string is first
     * needed, and every later fallback returns the same string.
     */
    private val defaultError: String by lazy {
        val errorResult = ThingPluginResult<Any>().apply {
            val internalError = TUNIPluginError.INTERNAL_ERROR
            errorCode = internalError.code
            errorMsg = internalError.msg
        }
        JSON.toJSONString(errorResult)
    }

    override fun callAsync(
        context: TUNIContext,
        module: String,
        method: String,
        params: String?,
        success: ApiCallback<String>,
        fail: ApiCallback<String>
    ) {
        TUNIApiManager.call(context, module, method, params, wrap(success), wrap(fail))
    }

    override fun callSync(
        context: TUNIContext,
        module: String,
        method: String,
        params: String?
    ): String {
        // A null reply from TUNIApiManager becomes the internal-error JSON, so callers never
        // receive null.
        return TUNIApiManager.callSync(context, module, method, params) ?: defaultError
    }

    override fun getConstants(
        context: TUNIContext,
        success: ApiCallback<String>,
        fail: ApiCallback<String>
    ) {
        TUNIApiManager.getPluginConstantsWithContext(context, wrap(success), wrap(fail))
    }

    override fun onActivityResult(
        context: TUNIContext,
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        TUNIApiManager.onActivityResult(context, requestCode, resultCode, data)
    }

    override fun onContainerDestroy(context: TUNIContext) {
        TUNIApiManager.onContainerDestroy(context)
    }

    override fun onContainerPause(context: TUNIContext) {
        TUNIApiManager.onContainerPause(context)
    }

    override fun onContainerResume(context: TUNIContext) {
        TUNIApiManager.onContainerResume(context)
    }

    override fun onRequestPermissionsResult(
        context: TUNIContext,
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        TUNIApiManager.onRequestPermissionsResult(context, requestCode, permissions, grantResults)
    }

    override fun destroy(context: TUNIContext) {
        TUNIApiManager.unRegister(context)
    }

    override fun createDefaultError(): String {
        return defaultError
    }

    /**
     * Substitutes the default error for a null value, so the ApiCallback always gets a non-null
     * string.
     */
    private fun ApiCallback<String>.callback(value: String?) {
        invoke(value ?: defaultError)
    }

    private fun wrap(callback: ApiCallback<String>): ITUNIChannelCallback<String> {
        return ITUNIChannelCallback { callback.callback(it) }
    }
}
