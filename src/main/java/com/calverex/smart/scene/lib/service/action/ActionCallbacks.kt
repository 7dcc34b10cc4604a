/*
 * Adapts the network layer's Business.ResultListener to the scene API's IResultCallback.
 * ActionResultCallback forwards a success's result, or a failure's error code and message, and
 * each subclass only fixes the result type of one request. The `in T` on the wrapped callback lets
 * a callback typed to List accept the ArrayList that the listener delivers.
 */
package com.calverex.smart.scene.lib.service.action

import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.scene.api.IResultCallback
import com.calverex.smart.scene.model.action.LinkLightScene
import com.calverex.smart.scene.model.action.SMSServiceInfo
import com.calverex.smart.scene.model.action.ServiceInfo
import com.calverex.smart.scene.model.action.ServiceLeftTime
import com.calverex.smart.scene.model.action.VoiceServiceInfo
import com.calverex.smart.scene.model.ext.ExtendItem

/** Hands a cloud answer of the action requests to the caller's callback (which may be null). */
open class ActionResultCallback<T>(private val resultCallback: IResultCallback<in T>?) : Business.ResultListener<T> {
    /**
     * bizResult is passed on as it comes, even when null; with a null callback the answer is
     * dropped.
     */
    override fun onSuccess(bizResponse: BusinessResponse?, bizResult: T?, apiName: String?) {
        resultCallback?.onSuccess(bizResult)
    }

    /**
     * Only errorCode and errorMsg reach the caller; with a null response both arrive as null.
     */
    override fun onFailure(bizResponse: BusinessResponse?, bizResult: T?, apiName: String?) {
        resultCallback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
    }
}

/**
 * This class and the V2 one below have the same types and behave the same.
 */
class ActionsExtendListCallback(resultCallback: IResultCallback<List<ExtendItem>>?) :
    ActionResultCallback<ArrayList<ExtendItem>>(resultCallback)

class ActionsExtendListV2Callback(resultCallback: IResultCallback<List<ExtendItem>>?) :
    ActionResultCallback<ArrayList<ExtendItem>>(resultCallback)

class AddServiceAllCallback(resultCallback: IResultCallback<List<ServiceInfo>>?) :
    ActionResultCallback<ArrayList<ServiceInfo>>(resultCallback)

/**
 * Unlike the other list callbacks, this one needs a callback typed to ArrayList itself.
 */
class LinkShowLightSceneCallback(resultCallback: IResultCallback<ArrayList<LinkLightScene>>?) :
    ActionResultCallback<ArrayList<LinkLightScene>>(resultCallback)

class MobileInfoCallback(resultCallback: IResultCallback<VoiceServiceInfo>?) :
    ActionResultCallback<VoiceServiceInfo>(resultCallback)

class MobileLeftTimesCallback(resultCallback: IResultCallback<ServiceLeftTime>?) :
    ActionResultCallback<ServiceLeftTime>(resultCallback)

class SMSInfoCallback(resultCallback: IResultCallback<SMSServiceInfo>?) :
    ActionResultCallback<SMSServiceInfo>(resultCallback)

class SMSLeftTimesCallback(resultCallback: IResultCallback<ServiceLeftTime>?) :
    ActionResultCallback<ServiceLeftTime>(resultCallback)

class SupportSecurityCallback(resultCallback: IResultCallback<Boolean>?) :
    ActionResultCallback<Boolean>(resultCallback)
