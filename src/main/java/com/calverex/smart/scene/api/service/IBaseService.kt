package com.calverex.smart.scene.api.service

import com.calverex.smart.scene.api.IResultCallback
import com.calverex.smart.scene.model.FusionPageNormalScenes
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.SavedScene
import com.calverex.smart.scene.model.ext.CountLimit
import com.calverex.smart.scene.model.ext.SceneRuleDelayJobs

/**
 * Results arrive through nullable callbacks. In getSceneDetailV1 and getSceneRuleDelayTime,
 * defaulted parameters come before ones without defaults. Callers who skip ruleGenre, homeModel or
 * lastId must therefore name every later argument. needCleanGidSid is nullable in both modify
 * overloads, so null is a valid input there.
 */
interface IBaseService {
    /**
     * saveScene
     * 保存场景
     */
    fun saveScene(
        relationId: Long,
        sceneData: NormalScene,
        callback: IResultCallback<NormalScene>?
    )

    /**
     * saveSceneV2
     *
     * @param relationId
     * @param sceneData
     * @param callback
     */
    fun saveSceneV2(
        relationId: Long,
        sceneData: NormalScene,
        callback: IResultCallback<SavedScene>?
    )

    /**
     * modifyScene
     * 修改场景
     */
    fun modifyScene(
        sceneId: String,
        sceneData: NormalScene,
        callback: IResultCallback<NormalScene>?
    )

    /**
     * modifyScene
     *
     * @param sceneId
     * @param sceneData
     * @param needCleanGidSid
     * @param callback
     */
    fun modifyScene(
        needCleanGidSid: Boolean?,
        sceneId: String,
        sceneData: NormalScene,
        callback: IResultCallback<NormalScene>?
    )

    /**
     * modifySceneV2
     *
     * @param relationId
     * @param sceneData
     * @param needCleanGidSid
     * @param callback
     */
    fun modifySceneV2(
        relationId: Long,
        needCleanGidSid: Boolean?,
        sceneId: String,
        sceneData: NormalScene,
        callback: IResultCallback<SavedScene>?
    )

    /**
     * deleteScene
     * 删除场景
     */
    @Deprecated(
        message = "Deprecated due to permissions vulnerability",
        level = kotlin.DeprecationLevel.ERROR,
        replaceWith = ReplaceWith(
            expression = "deleteSceneWithHomeId(relationId, sceneId, callback)"
        )
    )
    /**
     * DeprecationLevel.ERROR makes any call fail to compile. Callers must use
     * deleteSceneWithHomeId, which also takes the relationId.
     */
    fun deleteScene(
        sceneId: String,
        callback: IResultCallback<Boolean>?
    )

    /**
     * deleteSceneWithHomeId
     *
     * @param relationId
     * @param sceneId
     * @param callback
     */
    fun deleteSceneWithHomeId(
        relationId: Long,
        sceneId: String,
        callback: IResultCallback<Boolean>?
    )

    /**
     * Get Scene Detail
     * 获取场景详情
     */
    fun getSceneDetail(
        relationId: Long,
        sceneId: String,
        callback: IResultCallback<NormalScene>?
    )

    /**
     * Get scene details
     *
     * @param relationId
     * @param sceneId
     * @param callback
     * @param homeModel
     */
    fun getSceneDetailV1(
        relationId: Long,
        sceneId: String,
        ruleGenre: Int? = null,
        homeModel: Boolean = false,
        callback: IResultCallback<NormalScene>?
    )

    /**
     * Get scene quantity limit
     * 获取场景数量限制
     */
    fun getCountLimit(
        relationId: Long,
        callback: IResultCallback<CountLimit>?
    )

    /**
     * Get scene list
     * 获取场景列表
     */
    fun getSimpleSceneAll(
        relationId: Long,
        callback: IResultCallback<List<NormalScene>>?
    )

    /**
     * Fusion page get scene list
     * 融合首页获取场景列表
     */
    fun getHomeSimpleScenesByType(
        relationId: Long,
        sceneType: Int,
        page: Int?,
        pageSize: Int?,
        callback: IResultCallback<FusionPageNormalScenes>?
    )

    /**
     * getSceneAllMemberCache
     *
     * @param relationId
     * @param callback */
    @Deprecated(
        message = "The current method to take offline",
        replaceWith = ReplaceWith(
            expression = "no method replace this"
        )
    )
    /**
     * The deprecation uses the default warning level, so existing calls still compile. The
     * replacement named does not point to another method.
     */
    fun getSceneAllMemberCache(
        relationId: Long,
        callback: IResultCallback<List<NormalScene>>?
    )

    /**
     * Modify Scene Data
     * 批量修改场景数据，目前只能执行修改房间属性
     * @param relationId
     * @param ruleIds ruleId 逗号拼接的字符串
     * @param roomIds roomId 逗号拼接的字符串
     * @param callback
     */
    fun modifyRoomBatchSceneData(
        relationId: Long,
        ruleIds: String,
        roomIds: String,
        callback: IResultCallback<Boolean>?
    )

    /**
     * Batch Delete Scene Data
     * 批量删除场景数据
     * @param relationId
     * @param sceneIds 场景id列表
     * @param listener
     */
    fun deleteBatchSceneData(
        relationId: Long,
        sceneIds: List<String>?,
        listener: IResultCallback<Boolean>?
    )


    /**
     * 添加场景规则延迟信息
     *
     * @param relationId
     * @param ruleId 规则id
     * @param timeZoneId 时区id
     * @param delaySecond 延迟秒数
     * @param callback
     */
    fun addSceneRuleDelayTime(
        relationId: Long,
        ruleId: String,
        timeZoneId: String,
        delaySecond: Long,
        callback: IResultCallback<Boolean>?
    )


    /**
     * 删除场景规则延迟信息
     *
     * @param relationId
     * @param ruleId
     * @param callback
     */
    fun delSceneRuleDelayTime(
        relationId: Long,
        ruleId: String,
        callback: IResultCallback<Boolean>?
    )

    /**
     * 场景列表启动停止开关
     *
     * @param sceneId
     * @param callback
     */
    fun disableAutomation(
        sceneId: String,
        callback: IResultCallback<Boolean>?
    )

    /**
     * 场景列表启动停止开关
     *
     * @param sceneId
     * @param callback
     */
    fun enableAutomation(
        sceneId: String,
        callback: IResultCallback<Boolean>?
    )

    /**
     * 根据时间开启场景
     *
     * @param sceneId
     * @param time
     * @param callback
     */
    fun enableAutomationWithTime(
        sceneId: String,
        time: Int,
        callback: IResultCallback<Boolean>?
    )

    /**
     * 排序
     *
     * @param relationId
     * @param sceneIds 场景id列表
     * @param callback
     */
    fun sortSceneList(
        relationId: Long,
        sceneIds: List<String>,
        callback: IResultCallback<Boolean>?
    )

    /**
     * 查询场景延时触发列表
     */
    fun getSceneRuleDelayTime(
        relationId: Long,
        startTime: String,
        endTime: String,
        timeZoneId: String,
        lastId: String? = null,
        limit: Int,
        callback: IResultCallback<SceneRuleDelayJobs>?
    )

    /**
     * Same lifecycle entry as the other scene service interfaces. It takes no arguments and
     * returns nothing.
     */
    fun onDestroy()
}
