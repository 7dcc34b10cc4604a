/*
 * BaseService is a singleton that implements IBaseService by sending each scene request to one
 * shared SceneBusiness and turning its Business.ResultListener replies into IResultCallback calls.
 * Every method except onDestroy follows the same path: it builds an anonymous listener, passes the
 * arguments on, and on success hands bizResult to onSuccess as it is, while on failure it ignores
 * bizResult and reports the BusinessResponse's errorCode and errorMsg to onError.
 * getHomeSimpleScenesByType alone changes data: before it replies, it rewrites the status of
 * scenes marked normal using local device state from clientCorrectionSceneStatus. Every callback
 * is nullable, and a null callback means the reply is simply dropped.
 */
package com.calverex.smart.scene.lib.service.base

import android.annotation.SuppressLint
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.scene.api.IResultCallback
import com.calverex.smart.scene.api.service.IBaseService
import com.calverex.smart.scene.lib.service.SceneBusiness
import com.calverex.smart.scene.lib.util.DeviceUtil
import com.calverex.smart.scene.model.FusionPageNormalScenes
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.SavedScene
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.condition.SceneCondition
import com.calverex.smart.scene.model.constant.SceneStatusType
import com.calverex.smart.scene.model.constant.SceneType
import com.calverex.smart.scene.model.ext.CountLimit
import com.calverex.smart.scene.model.ext.SceneRuleDelayJobs

@SuppressLint(value = ["ThingCheckDestroy"])
object BaseService : IBaseService {

    /**
     * Created once when the object is first used and shared by every call for the life of the
     * process, because BaseService is an object; no method replaces or releases it.
     */
    private val baseBusiness = SceneBusiness()

    override fun getSimpleSceneAll(relationId: Long, callback: IResultCallback<List<NormalScene>>?) {
        // The listener is typed on ArrayList, which is passed through as the List the callback
        // expects; a null bizResult reaches onSuccess as null rather than as an empty list.
        baseBusiness.getSimpleSceneAll(relationId, object : Business.ResultListener<ArrayList<NormalScene>> {
            override fun onSuccess(
                bizResponse: BusinessResponse?,
                bizResult: ArrayList<NormalScene>?,
                apiName: String?
            ) {
                callback?.onSuccess(bizResult)
            }

            override fun onFailure(
                bizResponse: BusinessResponse?,
                bizResult: ArrayList<NormalScene>?,
                apiName: String?
            ) {
                // bizResponse is nullable here, so when it is null both the code and the message
                // passed to onError are null; the partial bizResult given on failure is never
                // forwarded.
                callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
            }
        })
    }

    override fun getCountLimit(relationId: Long, callback: IResultCallback<CountLimit>?) {
        // The CountLimit result is forwarded without any check, so callers must handle a null
        // value on success.
        baseBusiness.getCountLimit(relationId, object : Business.ResultListener<CountLimit> {
            override fun onSuccess(
                bizResponse: BusinessResponse?,
                bizResult: CountLimit?,
                apiName: String?
            ) {
                callback?.onSuccess(bizResult)
            }

            override fun onFailure(
                bizResponse: BusinessResponse?,
                bizResult: CountLimit?,
                apiName: String?
            ) {
                callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
            }
        })
    }

    override fun getHomeSimpleScenesByType(
        relationId: Long,
        sceneType: Int,
        page: Int?,
        pageSize: Int?,
        callback: IResultCallback<FusionPageNormalScenes>?
    ) {
        // The caller's method name maps to getHomeSceneListByType on the business layer; page and
        // pageSize stay nullable and are passed on as they are.
        baseBusiness.getHomeSceneListByType(
            relationId,
            sceneType,
            page,
            pageSize,
            object :
                Business.ResultListener<FusionPageNormalScenes> {
                override fun onFailure(
                    bizResponse: BusinessResponse?,
                    bizResult: FusionPageNormalScenes?,
                    apiName: String?
                ) {
                    callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
                }

                override fun onSuccess(
                    bizResponse: BusinessResponse?,
                    bizResult: FusionPageNormalScenes?,
                    apiName: String?
                ) {
                    // Each scene is changed in place, and the same FusionPageNormalScenes object
                    // is then given to the callback, so the caller sees the corrected values. If
                    // bizResult or its datas list is null, nothing is corrected and the null or
                    // unchanged result is still forwarded.
                    bizResult?.datas?.forEach {
                        // Only scenes the server reports as SCENE_STATE_NORMAL are rechecked; any
                        // other status is kept as the server sent it. For example, a normal scene
                        // whose single action device is offline leaves here marked
                        // SCENE_STATE_HAS_OFFLINE.
                        if (it.outOfWork == SceneStatusType.SCENE_STATE_NORMAL.type) {
                            // The helper returns either SCENE_STATE_HAS_OFFLINE or the status
                            // looked up from the current outOfWork, and its numeric type is
                            // written back into the same field.
                            it.outOfWork = clientCorrectionSceneStatus(it).type
                        }
                    }
                    callback?.onSuccess(bizResult)
                }
            })
    }

    /**
     * DeprecationLevel.ERROR makes any Kotlin call to this method fail to compile;
     * deleteSceneWithHomeId is the named replacement and also sends the relationId.
     */
    @Deprecated(
        message = "Deprecated due to permissions vulnerability",
        replaceWith = ReplaceWith("deleteSceneWithHomeId(relationId, sceneId, callback)"),
        level = DeprecationLevel.ERROR
    )
    override fun deleteScene(sceneId: String, callback: IResultCallback<Boolean>?) {
        baseBusiness.deleteScene(sceneId, object : Business.ResultListener<Boolean> {
            // In the Boolean listeners, onSuccess receives a non-null Boolean while onFailure
            // receives a nullable one, following the listener signatures shown.
            override fun onSuccess(
                bizResponse: BusinessResponse?,
                bizResult: Boolean,
                apiName: String?
            ) {
                callback?.onSuccess(bizResult)
            }

            override fun onFailure(
                bizResponse: BusinessResponse?,
                bizResult: Boolean?,
                apiName: String?
            ) {
                callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
            }
        })
    }

    override fun deleteSceneWithHomeId(
        relationId: Long,
        sceneId: String,
        callback: IResultCallback<Boolean>?
    ) {
        // Same delete as deleteScene, but relationId is passed along with sceneId to the business
        // layer.
        baseBusiness.deleteSceneWithHomeId(
            relationId,
            sceneId,
            object : Business.ResultListener<Boolean> {
                override fun onSuccess(
                    bizResponse: BusinessResponse?,
                    bizResult: Boolean,
                    apiName: String?
                ) {
                    callback?.onSuccess(bizResult)
                }

                override fun onFailure(
                    bizResponse: BusinessResponse?,
                    bizResult: Boolean?,
                    apiName: String?
                ) {
                    callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
                }
            })
    }

    override fun saveScene(
        relationId: Long,
        sceneData: NormalScene,
        callback: IResultCallback<NormalScene>?
    ) {
        // Returns the saved scene as a NormalScene; saveSceneV2 below takes the same inputs but
        // replies with a SavedScene.
        baseBusiness.saveScene(relationId, sceneData, object : Business.ResultListener<NormalScene> {
            override fun onSuccess(
                bizResponse: BusinessResponse?,
                bizResult: NormalScene?,
                apiName: String?
            ) {
                callback?.onSuccess(bizResult)
            }

            override fun onFailure(
                bizResponse: BusinessResponse?,
                bizResult: NormalScene?,
                apiName: String?
            ) {
                callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
            }
        })
    }

    override fun saveSceneV2(
        relationId: Long,
        sceneData: NormalScene,
        callback: IResultCallback<SavedScene>?
    ) {
       // Differs from saveScene only in the business method called and in the result type passed
       // to the callback.
       baseBusiness.saveSceneV2(relationId,sceneData, object : Business.ResultListener<SavedScene> {
           override fun onSuccess(
               bizResponse: BusinessResponse?,
               bizResult: SavedScene?,
               apiName: String?
           ) {
               callback?.onSuccess(bizResult)
           }

           override fun onFailure(
               bizResponse: BusinessResponse?,
               bizResult: SavedScene?,
               apiName: String?
           ) {
               callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
           }
       })
    }

    override fun modifyScene(sceneId: String, sceneData: NormalScene, callback: IResultCallback<NormalScene>?) {
        // This overload always passes false for the flag that the other overload takes from its
        // caller.
        baseBusiness.modifyScene(sceneId, sceneData, false, object : Business.ResultListener<NormalScene> {
            override fun onSuccess(
                bizResponse: BusinessResponse?,
                bizResult: NormalScene?,
                apiName: String?
            ) {
                callback?.onSuccess(bizResult)
            }

            override fun onFailure(
                bizResponse: BusinessResponse?,
                bizResult: NormalScene?,
                apiName: String?
            ) {
                callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
            }
        })
    }

    override fun modifyScene(
        needCleanGidSid: Boolean?,
        sceneId: String,
        sceneData: NormalScene,
        callback: IResultCallback<NormalScene>?
    ) {
        // needCleanGidSid stays nullable and is passed on as is, so null is forwarded rather than
        // turned into false as in the first overload.
        baseBusiness.modifyScene(sceneId, sceneData, needCleanGidSid, object : Business.ResultListener<NormalScene> {
            override fun onSuccess(
                bizResponse: BusinessResponse?,
                bizResult: NormalScene?,
                apiName: String?
            ) {
                callback?.onSuccess(bizResult)
            }

            override fun onFailure(
                bizResponse: BusinessResponse?,
                bizResult: NormalScene?,
                apiName: String?
            ) {
                callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
            }
        })
    }

    override fun modifySceneV2(
        relationId: Long,
        needCleanGidSid: Boolean?,
        sceneId: String,
        sceneData: NormalScene,
        callback: IResultCallback<SavedScene>?
    ) {
        // The business method takes sceneId and sceneData before needCleanGidSid, which differs
        // from this method's own parameter order, so keep the order when editing.
        baseBusiness.modifySceneV2(
            relationId,
            sceneId,
            sceneData,
            needCleanGidSid,
            object : Business.ResultListener<SavedScene> {
                override fun onSuccess(
                    bizResponse: BusinessResponse?,
                    bizResult: SavedScene?,
                    apiName: String?
                ) {
                    callback?.onSuccess(bizResult)
                }

                override fun onFailure(
                    bizResponse: BusinessResponse?,
                    bizResult: SavedScene?,
                    apiName: String?
                ) {
                    callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
                }
            }
        )
    }

    override fun deleteBatchSceneData(
        relationId: Long,
        sceneIds: List<String>?,
        listener: IResultCallback<Boolean>?
    ) {
        baseBusiness.deleteBatchSceneData(
            relationId,
            sceneIds.orEmpty().toString().replace("[", "").replace("]", "").replace(" ", ""),
            object : Business.ResultListener<Boolean> {
                override fun onSuccess(
                    bizResponse: BusinessResponse?,
                    bizResult: Boolean,
                    apiName: String?
                ) {
                    listener?.onSuccess(bizResult)
                }

                override fun onFailure(
                    bizResponse: BusinessResponse?,
                    bizResult: Boolean?,
                    apiName: String?
                ) {
                    listener?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
                }
            }
        )
    }

    override fun modifyRoomBatchSceneData(
        relationId: Long,
        ruleIds: String,
        roomIds: String,
        callback: IResultCallback<Boolean>?
    ) {
        // Unlike deleteBatchSceneData, ruleIds and roomIds arrive as strings that are already
        // formatted and go to batchModifySceneRooms unchanged.
        baseBusiness.batchModifySceneRooms(
            relationId,
            ruleIds,
            roomIds,
            object : Business.ResultListener<Boolean> {
                override fun onSuccess(
                    bizResponse: BusinessResponse?,
                    bizResult: Boolean,
                    apiName: String?
                ) {
                    callback?.onSuccess(bizResult)
                }

                override fun onFailure(
                    bizResponse: BusinessResponse?,
                    bizResult: Boolean?,
                    apiName: String?
                ) {
                    callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
                }
            }
        )
    }

    override fun enableAutomation(sceneId: String, callback: IResultCallback<Boolean>?) {
        // Sends only the scene id; the Boolean from the business layer goes straight to the
        // callback.
        baseBusiness.enableAutomation(sceneId, object : Business.ResultListener<Boolean> {
            override fun onSuccess(
                bizResponse: BusinessResponse?,
                bizResult: Boolean,
                apiName: String?
            ) {
                callback?.onSuccess(bizResult)
            }

            override fun onFailure(
                bizResponse: BusinessResponse?,
                bizResult: Boolean?,
                apiName: String?
            ) {
                callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
            }
        })
    }

    override fun enableAutomationWithTime(
        sceneId: String,
        time: Int,
        callback: IResultCallback<Boolean>?
    ) {
        // time is passed through as given, with no range check here.
        baseBusiness.enableAutomationWithTime(
            sceneId,
            time,
            object : Business.ResultListener<Boolean> {
                override fun onSuccess(
                    bizResponse: BusinessResponse?,
                    bizResult: Boolean,
                    apiName: String?
                ) {
                    callback?.onSuccess(bizResult)
                }

                override fun onFailure(
                    bizResponse: BusinessResponse?,
                    bizResult: Boolean?,
                    apiName: String?
                ) {
                    callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
                }
            })
    }

    override fun disableAutomation(sceneId: String, callback: IResultCallback<Boolean>?) {
        // The counterpart to enableAutomation, with the same listener shape and error mapping.
        baseBusiness.disableAutomation(sceneId, object : Business.ResultListener<Boolean> {
            override fun onSuccess(
                bizResponse: BusinessResponse?,
                bizResult: Boolean,
                apiName: String?
            ) {
                callback?.onSuccess(bizResult)
            }

            override fun onFailure(
                bizResponse: BusinessResponse?,
                bizResult: Boolean?,
                apiName: String?
            ) {
                callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
            }
        })
    }

    /**
     * The default deprecation level applies, so callers get a warning but can still compile and
     * run this method.
     */
    @Deprecated(
        message = "The current method to take offline",
        replaceWith = ReplaceWith("no method replace this")
    )
    override fun getSceneAllMemberCache(
        relationId: Long,
        callback: IResultCallback<List<NormalScene>>?
    ) {
        // The member-cache list returns as an ArrayList and is forwarded as a List, just as in
        // getSimpleSceneAll.
        baseBusiness.getSceneAllMemberCache(
            relationId,
            object : Business.ResultListener<ArrayList<NormalScene>> {
                override fun onSuccess(
                    bizResponse: BusinessResponse?,
                    bizResult: ArrayList<NormalScene>?,
                    apiName: String?
                ) {
                    callback?.onSuccess(bizResult)
                }

                override fun onFailure(
                    bizResponse: BusinessResponse?,
                    bizResult: ArrayList<NormalScene>?,
                    apiName: String?
                ) {
                    callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
                }
            }
        )
    }

    override fun getSceneDetail(
        relationId: Long,
        sceneId: String,
        callback: IResultCallback<NormalScene>?
    ) {
        // Fetches one scene by relationId and sceneId; getSceneDetailV1 adds ruleGenre and
        // homeModel.
        baseBusiness.getSceneDetail(
            relationId,
            sceneId,
            object : Business.ResultListener<NormalScene> {
                override fun onSuccess(
                    bizResponse: BusinessResponse?,
                    bizResult: NormalScene?,
                    apiName: String?
                ) {
                    callback?.onSuccess(bizResult)
                }

                override fun onFailure(
                    bizResponse: BusinessResponse?,
                    bizResult: NormalScene?,
                    apiName: String?
                ) {
                    callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
                }
            }
        )
    }

    override fun getSceneDetailV1(
        relationId: Long,
        sceneId: String,
        ruleGenre: Int?,
        homeModel: Boolean,
        callback: IResultCallback<NormalScene>?
    ) {
        // ruleGenre may be null and is forwarded as null; homeModel is a required Boolean.
        baseBusiness.getSceneDetailV1(
            relationId,
            sceneId,
            ruleGenre,
            homeModel,
            object : Business.ResultListener<NormalScene> {
                override fun onSuccess(
                    bizResponse: BusinessResponse?,
                    bizResult: NormalScene?,
                    apiName: String?
                ) {
                    callback?.onSuccess(bizResult)
                }

                override fun onFailure(
                    bizResponse: BusinessResponse?,
                    bizResult: NormalScene?,
                    apiName: String?
                ) {
                    callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
                }
            }
        )
    }

    override fun sortSceneList(
        relationId: Long,
        sceneIds: List<String>,
        callback: IResultCallback<Boolean>?
    ) {
        // sceneIds is passed as a List, unlike deleteBatchSceneData, which joins its ids into a
        // string first; the list order is the order the caller sends.
        baseBusiness.sortSceneList(
            relationId,
            sceneIds,
            object : Business.ResultListener<Boolean> {
                override fun onSuccess(
                    bizResponse: BusinessResponse?,
                    bizResult: Boolean,
                    apiName: String?
                ) {
                    callback?.onSuccess(bizResult)
                }

                override fun onFailure(
                    bizResponse: BusinessResponse?,
                    bizResult: Boolean?,
                    apiName: String?
                ) {
                    callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
                }

            })
    }

    override fun addSceneRuleDelayTime(
        relationId: Long,
        ruleId: String,
        timeZoneId: String,
        delaySecond: Long,
        callback: IResultCallback<Boolean>?
    ) {
        // delaySecond is a Long and timeZoneId a String, and both are forwarded without checks or
        // conversion.
        baseBusiness.addSceneRuleDelayTime(
            relationId,
            ruleId,
            timeZoneId,
            delaySecond,
            object : Business.ResultListener<Boolean> {
                override fun onSuccess(
                    bizResponse: BusinessResponse?,
                    bizResult: Boolean,
                    apiName: String?
                ) {
                    callback?.onSuccess(bizResult)
                }

                override fun onFailure(
                    bizResponse: BusinessResponse?,
                    bizResult: Boolean?,
                    apiName: String?
                ) {
                    callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
                }
            }
        )
    }

    override fun delSceneRuleDelayTime(
        relationId: Long,
        ruleId: String,
        callback: IResultCallback<Boolean>?
    ) {
        // Takes only relationId and ruleId, so the timeZoneId and delaySecond given to
        // addSceneRuleDelayTime are not needed here.
        baseBusiness.delSceneRuleDelayTime(
            relationId,
            ruleId,
            object : Business.ResultListener<Boolean> {
                override fun onSuccess(
                    bizResponse: BusinessResponse?,
                    bizResult: Boolean,
                    apiName: String?
                ) {
                    callback?.onSuccess(bizResult)
                }

                override fun onFailure(
                    bizResponse: BusinessResponse?,
                    bizResult: Boolean?,
                    apiName: String?
                ) {
                    callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
                }
            }
        )
    }

    override fun getSceneRuleDelayTime(
        relationId: Long,
        startTime: String,
        endTime: String,
        timeZoneId: String,
        lastId: String?,
        limit: Int,
        callback: IResultCallback<SceneRuleDelayJobs>?
    ) {
        // The time range, time zone, cursor lastId (nullable) and limit are all passed on
        // unchanged; this layer does no paging of its own.
        baseBusiness.getSceneRuleDelayTime(
            relationId,
            startTime,
            endTime,
            timeZoneId,
            lastId,
            limit,
            object : Business.ResultListener<SceneRuleDelayJobs> {
                override fun onSuccess(
                    bizResponse: BusinessResponse?,
                    bizResult: SceneRuleDelayJobs?,
                    apiName: String?
                ) {
                    callback?.onSuccess(bizResult)
                }

                override fun onFailure(
                    bizResponse: BusinessResponse?,
                    bizResult: SceneRuleDelayJobs?,
                    apiName: String?
                ) {
                    callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
                }
            }
        )
    }

    /**
     * Does nothing here: baseBusiness is left as it is and no listener is detached.
     */
    override fun onDestroy() {}


    /**
     * Scene Correction Processing
     *
     * @param scene The scene to be corrected
     * @return the corrected scene status
     */
    private fun clientCorrectionSceneStatus(scene: NormalScene): SceneStatusType {
        // Once either flag is set the loops stop, and a set flag stops the condition pass from
        // running at all.
        var sceneOffline = false
        var isDevRemove = false

        val actions: List<SceneAction>? = scene.actions
        // A null or empty action list leaves both flags false, so for a manual scene the result
        // then depends only on outOfWork.
        if (!actions.isNullOrEmpty()) {
            for (sceneAction in actions) {
                // A missing entityId is looked up as an empty string instead of being skipped.
                val entityId = sceneAction.entityId ?: ""
                val deviceBean = DeviceUtil.getDevice(entityId)
                // A device not found locally is not treated as offline; the loop then goes on to
                // the delete-mark check for the same action.
                if (deviceBean != null) {
                    // The first offline action device ends the loop, so later actions are not
                    // checked for delete marks; both flags lead to the same returned status
                    // anyway.
                    if (!deviceBean.isOnline) {
                        sceneOffline = true
                        break
                    }
                }
                // The delete mark is checked whether or not a device was found, so a removed
                // device still flags the scene.
                if (sceneAction.isDevDelMark) {
                    isDevRemove = true
                    break
                }
            }
        }

        // Conditions are checked only for automation scenes, and only when the actions raised no
        // flag. Example: a manual scene with online action devices keeps its status even if a
        // condition device is offline.
        if (scene.sceneType() == SceneType.SCENE_TYPE_AUTOMATION &&
            !sceneOffline &&
            !isDevRemove) {
            val conditions: List<SceneCondition>? = scene.conditions
            if (conditions != null) {
                // Same order as the action loop, but this one checks null explicitly instead of
                // using isNullOrEmpty, which gives the same result for an empty list.
                for (condition in conditions) {
                    val entityId = condition.entityId ?: ""
                    val device = DeviceUtil.getDevice(entityId)
                    // Here a missing device and an online device are both passed over before the
                    // condition's delete mark is read.
                    if (device != null && !device.isOnline) {
                        sceneOffline = true
                        break
                    }
                    if (condition.isDevDelMark) {
                        isDevRemove = true
                        break
                    }
                }
            }
        }
        // Offline and removed devices map to the same status. Example: an automation scene whose
        // actions are all online but whose one condition device is offline sets sceneOffline and
        // returns SCENE_STATE_HAS_OFFLINE.
        return if (sceneOffline || isDevRemove) {
            SceneStatusType.SCENE_STATE_HAS_OFFLINE
        } else {
            // With no flags, the status comes from outOfWork, and SCENE_STATE_NORMAL is used when
            // getByValue finds no match.
            SceneStatusType.getByValue(scene.outOfWork) ?: SceneStatusType.SCENE_STATE_NORMAL
        }
    }

}
