package com.calverex.android.universal.apimanager

import android.content.Intent
import com.calverex.android.universal.base.TUNIContext

/**
 * What a container calls plug-ins through: named calls with parameters P and results R, the
 * plug-ins' constants C, and the container's lifecycle.
 */
interface ApiManager<P, R, C> {
    fun callAsync(context: TUNIContext, module: String, method: String, params: P?, success: ApiCallback<R>, fail: ApiCallback<R>)

    fun callSync(context: TUNIContext, module: String, method: String, params: P?): R

    fun getConstants(context: TUNIContext, success: ApiCallback<C>, fail: ApiCallback<C>)

    fun onActivityResult(context: TUNIContext, requestCode: Int, resultCode: Int, data: Intent?)

    fun onContainerDestroy(context: TUNIContext)

    fun onContainerPause(context: TUNIContext)

    fun onContainerResume(context: TUNIContext)

    fun onRequestPermissionsResult(context: TUNIContext, requestCode: Int, permissions: Array<String>, grantResults: IntArray)

    fun destroy(context: TUNIContext)

    fun createDefaultError(): R
}
