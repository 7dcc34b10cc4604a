/*
 * Forwards each scene-action query to one shared SceneBusiness. Before forwarding, it wraps the
 * caller's nullable IResultCallback in a callback class made for that request. The object keeps no
 * state besides that SceneBusiness, so every method follows the same path: wrap the callback, then
 * make one business call with the arguments passed through unchanged.
 */
package com.calverex.smart.scene.lib.service.action

import android.annotation.SuppressLint
import com.calverex.smart.scene.api.IResultCallback
import com.calverex.smart.scene.api.service.IActionService
import com.calverex.smart.scene.lib.service.SceneBusiness
import com.calverex.smart.scene.model.action.LinkLightScene
import com.calverex.smart.scene.model.action.SMSServiceInfo
import com.calverex.smart.scene.model.action.ServiceInfo
import com.calverex.smart.scene.model.action.ServiceLeftTime
import com.calverex.smart.scene.model.action.VoiceServiceInfo
import com.calverex.smart.scene.model.ext.ExtendItem

@SuppressLint("ThingCheckDestroy")
object ActionService : IActionService {

    /**
     * A single instance serves every call, and it is created once when the object is first
     * initialised.
     */
    private val actionBusiness: SceneBusiness = SceneBusiness()

    override fun getActionsExtendList(
        relationId: Long,
        resultCallback: IResultCallback<List<ExtendItem>>?,
    ) {
        // The caller's callback may be null, and it is wrapped as it is, so any null handling
        // happens inside the wrapper class.
        actionBusiness.getExtendActions(relationId, ActionsExtendListCallback(resultCallback))
    }

    /**
     * The V2 call adds the version and appVersion strings, passed straight to the business call,
     * but it still yields the same list of ExtendItem as the first version.
     */
    override fun getActionsExtendListV2(
        relationId: Long,
        version: String,
        appVersion: String,
        resultCallback: IResultCallback<List<ExtendItem>>?,
    ) {
        actionBusiness.getExtendActionsV2(relationId, version,
            appVersion, ActionsExtendListV2Callback(resultCallback))
    }

    override fun getAddServiceAll(resultCallback: IResultCallback<List<ServiceInfo>>?) {
        actionBusiness.getAddServiceAll(AddServiceAllCallback(resultCallback))
    }

    override fun getLinkShowLightScene(
        relationId: Long,
        resultCallback: IResultCallback<ArrayList<LinkLightScene>>?,
    ) {
        actionBusiness.getLinkShowLightScene(relationId,
            LinkShowLightSceneCallback(resultCallback = resultCallback))
    }

    override fun getMobileInfo(
        sceneId: String,
        resultCallback: IResultCallback<VoiceServiceInfo>?,
    ) {
        actionBusiness.getMobileInfo(sceneId, MobileInfoCallback(resultCallback))
    }

    override fun getMobileLeftTimes(resultCallback: IResultCallback<ServiceLeftTime>?) {
        actionBusiness.getMobileLeftTimes(MobileLeftTimesCallback(resultCallback))
    }

    override fun getSMSInfo(
        sceneId: String,
        resultCallback: IResultCallback<SMSServiceInfo>?,
    ) {
        actionBusiness.getSMSInfo(sceneId, SMSInfoCallback(resultCallback))
    }

    override fun getSMSLeftTimes(resultCallback: IResultCallback<ServiceLeftTime>?) {

        actionBusiness.getSMSLeftTimes(SMSLeftTimesCallback(resultCallback))
    }

    override fun getSupportSecurity(resultCallback: IResultCallback<Boolean>?) {
        // The public name differs from the business method it calls, which is
        // getSceneActionSupportSecurity, and the result is a Boolean.
        actionBusiness.getSceneActionSupportSecurity(SupportSecurityCallback(resultCallback))
    }

    override fun onDestroy() {
    }
}
