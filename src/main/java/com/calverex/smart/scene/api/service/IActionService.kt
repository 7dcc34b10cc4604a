/*
 * Declares the scene-action service: lookups for voice-assistant and SMS service info and their
 * remaining counts, linked-light scenes, available services, action extension items and security
 * support. Every method returns nothing and hands its result to an IResultCallback, which is
 * nullable, so the result arrives asynchronously.
 */
package com.calverex.smart.scene.api.service

import com.calverex.smart.scene.api.IResultCallback
import com.calverex.smart.scene.model.action.LinkLightScene
import com.calverex.smart.scene.model.action.SMSServiceInfo
import com.calverex.smart.scene.model.action.ServiceInfo
import com.calverex.smart.scene.model.action.ServiceLeftTime
import com.calverex.smart.scene.model.action.VoiceServiceInfo
import com.calverex.smart.scene.model.ext.ExtendItem

interface IActionService {

    /**
     * Get Mobile VoiceService Info
     * 获取手机语音助手信息
     * @param sceneId 场景id
     */
    fun getMobileInfo(
        sceneId: String,
        callback: IResultCallback<VoiceServiceInfo>?
    )

    /**
     * Get Mobile VoiceService Left Times
     * 获取手机语音助手剩余次数
     */
    fun getMobileLeftTimes(
        callback: IResultCallback<ServiceLeftTime>?
    )

    /**
     * 获取联动灯显示场景
     * @param relationId
     */
    fun getLinkShowLightScene(
        relationId: Long,
        callback: IResultCallback<ArrayList<LinkLightScene>>?
    )

    /**
     * Get AddService All
     * 获取所有服务
     */
    fun getAddServiceAll(
        callback: IResultCallback<List<ServiceInfo>>?
    )

    /**
     * Get SMSService Info
     * 获取短信服务信息
     * @param sceneId 场景id
     */
    fun getSMSInfo(
        sceneId: String,
        callback: IResultCallback<SMSServiceInfo>?
    )

    /**
     * Get SMSService Left Times
     * 获取短信剩余次数
     */
    fun getSMSLeftTimes(
        callback: IResultCallback<ServiceLeftTime>?
    )

    fun getActionsExtendList(
        relationId: Long,
        callback: IResultCallback<List<ExtendItem>>?
    )

    /**
     * Because version has a default but comes before appVersion, which has none, a caller that
     * omits version must pass appVersion and callback by name.
     */
    fun getActionsExtendListV2(
        relationId: Long,
        version: String = "1",
        appVersion: String,
        callback: IResultCallback<List<ExtendItem>>?
    )

    /**
     * Delivers a single Boolean through the callback rather than a list.
     */
    fun getSupportSecurity(
        callback: IResultCallback<Boolean>?
    )

    /**
     * The only member here that takes no callback.
     */
    fun onDestroy()
}
