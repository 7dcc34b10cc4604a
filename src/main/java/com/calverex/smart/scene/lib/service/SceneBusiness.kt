/*
 * Wraps the home smart-scene backend calls behind one class built on Business. Most public methods
 * follow the same path. They build an ApiParams from an API name and version, usually a
 * SceneAtopUrlConfig pair, and mark the session flag. They attach the home id through setGid, as a
 * post field, or both, then add the call's own post fields. The ApiParams then goes to
 * asyncRequest, asyncArrayList or asyncRequestBoolean, and the parsed model reaches the caller
 * only through its ResultListener. The only shared state is categoryId2DeviceGroups, which
 * getSceneDeviceList fills from each successful device-list response before forwarding it; nothing
 * here ever clears it, so entries from successive calls accumulate.
 */
package com.calverex.smart.scene.lib.service

import com.alibaba.fastjson.JSON
import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.scene.model.FusionPageNormalScenes
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.RecommendScene
import com.calverex.smart.scene.model.SavedScene
import com.calverex.smart.scene.model.action.LinkLightScene
import com.calverex.smart.scene.model.action.SMSServiceInfo
import com.calverex.smart.scene.model.action.ServiceInfo
import com.calverex.smart.scene.model.action.ServiceLeftTime
import com.calverex.smart.scene.model.action.VoiceServiceInfo
import com.calverex.smart.scene.model.condition.ConditionItemDetail
import com.calverex.smart.scene.model.condition.ConditionItemList
import com.calverex.smart.scene.model.condition.GeoPermissionProperty
import com.calverex.smart.scene.model.condition.LocationCity
import com.calverex.smart.scene.model.device.ActionDeviceDataPointList
import com.calverex.smart.scene.model.device.ActionDeviceGroupId
import com.calverex.smart.scene.model.device.FaceDeviceMember
import com.calverex.smart.scene.model.device.StandardSceneInfo
import com.calverex.smart.scene.model.device.WholeHouseDeviceGroupIds
import com.calverex.smart.scene.model.edit.SceneStyle
import com.calverex.smart.scene.model.ext.BannerList
import com.calverex.smart.scene.model.ext.CountLimit
import com.calverex.smart.scene.model.ext.ExtendItem
import com.calverex.smart.scene.model.ext.ProductUrl
import com.calverex.smart.scene.model.ext.PublicProductUrl
import com.calverex.smart.scene.model.ext.SceneRuleDelayJobs
import com.calverex.smart.scene.model.log.ExecuteLogDetail
import com.calverex.smart.scene.model.log.ExecuteLogList
import com.calverex.smart.scene.model.recommend.AIGCRecommendScene
import com.calverex.smart.scene.model.recommend.AIGCRecommendSceneAddResult
import com.calverex.smart.scene.model.recommend.DeviceRecommendScene
import com.calverex.smart.scene.model.recommend.RecommendPlainScene
import com.calverex.smart.scene.model.recommend.RecommendSceneV2
import com.calverex.smart.scene.model.recommend.SectionRecommendSceneV2
import java.math.BigDecimal

/**
 * SceneBusiness
 *
 * Network requests of the home smart scene.
 */
class SceneBusiness : Business() {

    /** Category id mapped to the device ids and group ids that belong to it. */
    val categoryId2DeviceGroups = mutableMapOf<String, MutableSet<String>>()
    /**
     * Retrieves the extended conditions list.
     */
    fun getExtendConditions(relationId: Long, listener: ResultListener<ArrayList<ExtendItem>>) {
        // Takes only the API name from SceneAtopUrlConfig.getExtendConditions and fixes the
        // version at "1.0". The appVersion overload further down uses the paired version instead.
        // The home id goes in as the post field gid rather than through setGid.
        ApiParams(SceneAtopUrlConfig.getExtendConditions.first, "1.0").apply {
            setSessionRequire(true)
            putPostData("gid", relationId)
        }.let { asyncArrayList(it, ExtendItem::class.java, listener) }
    }

    /**
     * Retrieves recommendations based on the specified device ID.
     *
     * @param relationId The relationship ID.
     * @param deviceId The device ID.
     * @param size The desired size of the recommendations.
     * @param listener The result listener to handle the response.
     */
    fun getRecommendsByDevice(
        relationId: Long,
        deviceId: String,
        size: Int,
        listener: ResultListener<ArrayList<RecommendScene>>,
    ) {
        // This overload sends devId and size, and returns a list. The overload taking deviceIds
        // returns one AIGCRecommendScene.
        ApiParams(
            SceneAtopUrlConfig.getRecommendsByDevice.first,
            SceneAtopUrlConfig.getRecommendsByDevice.second
        ).apply {
            // setGid attaches the home id at the request level. Unlike getExtendConditions, no gid
            // entry is added to the post data here, so the only post fields are devId and size.
            setSessionRequire(true)
            setGid(relationId)
            putPostData("devId", deviceId)
            // size is passed as given and is not checked here, so a zero or negative count reaches
            // the request unchanged.
            putPostData("size", size)
        }.let { asyncArrayList(it, RecommendScene::class.java, listener) }
    }

    /**
     * Retrieves the scene device list based on the provided parameters
     * and records the devices and groups of each category.
     *
     * @param relationId The relationship ID.
     * @param sourceType The source type.
     * @param listener The result listener.
     */
    private fun getSceneDeviceList(
        relationId: Long,
        sourceType: String = "condition",
        listener: ResultListener<WholeHouseDeviceGroupIds>,
    ) {
        // Both public device-list entry points come through here. getActionDeviceAll passes
        // "action", and getConditionDeviceAll passes its own sourceType, which defaults to
        // "condition". The default on this private parameter is therefore reached only if a caller
        // in this class leaves it out.
        ApiParams(
            SceneAtopUrlConfig.getSceneDeviceList.first,
            SceneAtopUrlConfig.getSceneDeviceList.second
        ).apply {
            setSessionRequire(true)
            putPostData("gid", relationId)
            putPostData("sourceType", sourceType)
        }.let {
            // The caller's listener is wrapped so that the category map is updated before the
            // caller hears of success. The wrapper, not the caller's listener, is what
            // asyncRequest receives.
            asyncRequest(it, WholeHouseDeviceGroupIds::class.java, object :
                ResultListener<WholeHouseDeviceGroupIds> {
                override fun onSuccess(
                    bizResponse: BusinessResponse?,
                    bizResult: WholeHouseDeviceGroupIds?,
                    apiName: String?
                ) {
                    // A null result skips the map update but is still forwarded to the listener
                    // below, so callers must handle a null bizResult on success themselves.
                    bizResult?.apply {
                        // deviceIds maps a device id to its category id, and the loop inverts this
                        // into category id to a set of ids. Example: {"d1":"c1","d2":"c1","d3":""}
                        // adds d1 and d2 under c1 and skips d3, because its category is empty. A
                        // null category is skipped the same way.
                        deviceIds?.forEach { (key, value) ->
                            if (!value.isNullOrEmpty()) {
                                // Existing members are kept because ids are added to a set. A
                                // device reported again under the same category, in this response
                                // or a later one, is stored once.
                                if (categoryId2DeviceGroups.containsKey(value)) {
                                    categoryId2DeviceGroups[value]?.add(key)
                                } else {
                                    // The first id seen for a category starts a new set. A
                                    // category that is already present is never replaced, so ids
                                    // from earlier calls are not lost.
                                    val tmpSet = mutableSetOf<String>()
                                    tmpSet.add(key)
                                    categoryId2DeviceGroups[value] = tmpSet
                                }
                            }
                        }
                        // Group ids go into the same map as devices, with each key converted by
                        // toString. A numeric group key 5 under category c2 lands as "5" beside
                        // any device ids of c2. Device and group ids therefore share one set per
                        // category and cannot be told apart there.
                        groupIds?.forEach { (key, value) ->
                            if (!value.isNullOrEmpty()) {
                                if (categoryId2DeviceGroups.containsKey(value)) {
                                    categoryId2DeviceGroups[value]?.add(key.toString())
                                } else {
                                    val tmpSet = mutableSetOf<String>()
                                    tmpSet.add(key.toString())
                                    categoryId2DeviceGroups[value] = tmpSet
                                }
                            }
                        }
                    }
                    // Forwarding happens after both loops, so a listener that reads
                    // categoryId2DeviceGroups in onSuccess already sees this response's entries.
                    // Entries from earlier calls, including calls with the other sourceType, are
                    // still present as well.
                    listener.onSuccess(bizResponse, bizResult, apiName)
                }

                // Failure makes no change to the category map, so whatever earlier successful
                // calls stored stays in place.
                override fun onFailure(
                    bizResponse: BusinessResponse?,
                    bizResult: WholeHouseDeviceGroupIds?,
                    apiName: String?
                ) {
                    // The failure is forwarded with the original response, result and API name
                    // untouched.
                    listener.onFailure(bizResponse, bizResult, apiName)
                }

            })
        }
    }

    /**
     * Retrieves the devices and groups supported by the actions
     *
     * @param relationId the relationship ID
     * @param listener the result listener
     */
    fun getActionDeviceAll(
        relationId: Long,
        listener: ResultListener<ActionDeviceGroupId>,
    ) {
        // Requests the device list with sourceType "action" and adapts the
        // WholeHouseDeviceGroupIds reply into ActionDeviceGroupId. On success the category map is
        // filled as a side effect before the adapter runs.
        getSceneDeviceList(
            relationId, "action",
            actionDeviceAllListener(listener)
        )
    }

    /** Turns the home's device list into the device and group ids that actions can use. */
    private fun actionDeviceAllListener(listener: ResultListener<ActionDeviceGroupId>) =
        object : ResultListener<WholeHouseDeviceGroupIds> {
            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: WholeHouseDeviceGroupIds?, apiName: String?) {
                // The keys of the deviceIds and groupIds maps become the two id lists, in the
                // maps' iteration order. Categories are dropped here and survive only in
                // categoryId2DeviceGroups. If bizResult is null, all three constructor arguments
                // are null and the call is still reported as a success.
                listener.onSuccess(bizResponse, ActionDeviceGroupId(
                    bizResult?.deviceIds?.keys?.toList(),
                    bizResult?.groupIds?.keys?.toList(),
                    bizResult?.exts
                ), apiName)
            }

            override fun onFailure(bizResponse: BusinessResponse?, bizResult: WholeHouseDeviceGroupIds?, apiName: String?) {
                // The typed WholeHouseDeviceGroupIds result cannot be handed to a listener of
                // ActionDeviceGroupId, so the caller receives null alongside the response.
                listener.onFailure(bizResponse, null, apiName)
            }
        }

    /** Turns the home's device list into the device ids that conditions can use. */
    private fun conditionDeviceAllListener(listener: ResultListener<ArrayList<String>>) =
        object : ResultListener<WholeHouseDeviceGroupIds> {
            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: WholeHouseDeviceGroupIds?, apiName: String?) {
                // Only device ids are returned and group ids are discarded. A null result or null
                // deviceIds gives a null list, while an empty map gives an empty ArrayList.
                listener.onSuccess(bizResponse, bizResult?.deviceIds?.keys?.let { ArrayList(it) }, apiName)
            }

            override fun onFailure(bizResponse: BusinessResponse?, bizResult: WholeHouseDeviceGroupIds?, apiName: String?) {
                // As in the action adapter, the differently typed failure result is replaced by
                // null.
                listener.onFailure(bizResponse, null, apiName)
            }
        }

    /**
     * Retrieves the data points of the device supported by the actions.
     *
     * @param deviceId String
     * @param listener ResultListener<ArrayList<ActionDeviceDataPointList>>
     */
    fun getActionDeviceDpAll(
        deviceId: String,
        listener: ResultListener<ArrayList<ActionDeviceDataPointList>>,
    ) {
        // Query by device alone: no home id is attached, and devId is the only post field.
        ApiParams(
            SceneAtopUrlConfig.getActionDeviceDpAll.first,
            SceneAtopUrlConfig.getActionDeviceDpAll.second
        ).apply {
            setSessionRequire(true)
            putPostData("devId", deviceId)
        }.let {
            asyncArrayList(it, ActionDeviceDataPointList::class.java, listener)
        }
    }

    /**
     *
     * @param relationId Long
     * @param devId String?
     * @param groupId String?
     * @param listener ResultListener<ArrayList<ActionDeviceDataPointList>>
     */
    fun getActionFunctionAll(
        relationId: Long,
        devId: String?,
        groupId: String?,
        listener: ResultListener<ArrayList<ActionDeviceDataPointList>>,
    ) {
        ApiParams(
            SceneAtopUrlConfig.getActionFunctionAll.first,
            SceneAtopUrlConfig.getActionFunctionAll.second
        ).apply {
            setSessionRequire(true)
            // Every value in this map is a string, so gid is converted from Long. Example:
            // relationId 42, devId "d7", groupId null gives {"gid":"42","devId":"d7"}. With both
            // ids null only gid is sent.
            val tmpMap = mutableMapOf<String, String>()
            tmpMap["gid"] = relationId.toString()
            // devId and groupId are each optional; a null one leaves its key out rather than
            // sending an empty value.
            devId?.let {
                tmpMap["devId"] = it
            }
            groupId?.let {
                tmpMap["groupId"] = it
            }
            // The whole map goes under the single key "params" rather than as separate post
            // fields, unlike getActionDeviceDpAll, which sends devId directly.
            putPostData("params", tmpMap)
        }.let {
            asyncArrayList(it, ActionDeviceDataPointList::class.java, listener)
        }
    }

    /**
     * getActionGroupDeviceDpAll
     *
     * @param groupDeviceId String
     * @param listener ResultListener<ArrayList<ActionDeviceDataPointList>>
     */
    fun getActionGroupDeviceDpAll(
        groupDeviceId: String,
        listener: ResultListener<ArrayList<ActionDeviceDataPointList>>,
    ) {
        ApiParams(
            SceneAtopUrlConfig.getActionGroupDeviceDpAll.first,
            SceneAtopUrlConfig.getActionGroupDeviceDpAll.second,
        ).apply {
            setSessionRequire(true)
            // groupDeviceId is sent under the key "groupId", the same key getActionFunctionAll
            // uses inside its params map.
            putPostData("groupId", groupDeviceId)
        }.let {
            asyncArrayList(it, ActionDeviceDataPointList::class.java, listener)
        }
    }

    /**
     *
     * @param listener ResultListener<ArrayList<ServiceInfo>>
     */
    fun getAddServiceAll(listener: ResultListener<ArrayList<ServiceInfo>>) {
        ApiParams(
            SceneAtopUrlConfig.getAddServiceAll.first,
            SceneAtopUrlConfig.getAddServiceAll.second
        ).apply {
            // No home id or other input is set; the request carries only the session requirement.
            setSessionRequire(true)
        }.let {
            asyncArrayList(it, ServiceInfo::class.java, listener)
        }
    }

    /**
     * @description 业务已下线，不再提供服务
     */
    @Deprecated("The business is offline and services are no longer provided.")
    fun getCollectAll(relationId: Long, listResultListener: ResultListener<ArrayList<RecommendScene>>) {
        // The deprecation only marks the method. Calling it still builds and sends the request
        // with setGid and parses a list of RecommendScene.
        ApiParams(
            SceneAtopUrlConfig.getCollectAll.first,
            SceneAtopUrlConfig.getCollectAll.second
        ).apply {
            setSessionRequire(true)
            setGid(relationId)
        }.let {
            asyncArrayList(it, RecommendScene::class.java, listResultListener)
        }
    }

    /**
     * Obtain all the conditions supported by the home smart scene.
     * @param relationId Long
     * @param showFahrenheit Boolean
     * @param windSpeedUnit String?
     * @param listener ResultListener<ConditionItemList>
     */
    fun getConditionAll(
        relationId: Long,
        showFahrenheit: Boolean,
        windSpeedUnit: String?,
        listener: ResultListener<ConditionItemList>,
    ) {
        ApiParams(
            SceneAtopUrlConfig.getConditionAll.first,
            SceneAtopUrlConfig.getConditionAll.second
        ).apply {
            setSessionRequire(true)
            setGid(relationId)
            // condAbility is the same fixed Long on every call, and showFahrenheit is sent as a
            // boolean.
            putPostData("condAbility",14L)
            putPostData("showFahrenheit",showFahrenheit)
            // A null windSpeedUnit is sent as an empty string rather than left out, so the key is
            // always present.
            putPostData("windSpeedUnit",windSpeedUnit ?: "")
        }.let {
            asyncRequest(it, ConditionItemList::class.java, listener)
        }

    }

    /**
     * The home smart scene queries the devices supported by the trigger conditions.
     *
     * @param relationId Home id
     * @param sourceType String, condition by default
     * @param listener ResultListener<ArrayList<String>>
     */
    fun getConditionDeviceAll(
        relationId: Long,
        sourceType: String = "condition",
        listener: ResultListener<ArrayList<String>>,
    ) {
        // Unlike getActionDeviceAll, the source type here comes from the caller. Passing "action"
        // would fetch the action device list but still return only its device ids.
        getSceneDeviceList(relationId, sourceType, conditionDeviceAllListener(listener))
    }

    /**
     * 居家智能场景查询触发条件支持的设备的DP点
     *
     * @param deviceId String
     * @param listener ResultListener<ArrayList<ConditionItemDetail>>
     */
    fun getConditionDeviceDpAll(
        deviceId: String,
        listener: ResultListener<ArrayList<ConditionItemDetail>>,
    ) {
        ApiParams(
            SceneAtopUrlConfig.getConditionDeviceDpAll.first,
            SceneAtopUrlConfig.getConditionDeviceDpAll.second
        ).apply {
            // The device id is the only input; no home id is attached to this query.
            putPostData("devId", deviceId)
            setSessionRequire(true)
        }.let {
            asyncArrayList(it, ConditionItemDetail::class.java, listener)
        }
    }

    /**
     * 居家智能场景查询触发条件支持的设备的DP点
     *
     * @param relationId Long
     * @param deviceId String
     * @param listener ResultListener<ArrayList<ConditionItemDetail>>
     */
    fun getConditionDeviceDpAllWithStruct(
        relationId: Long,
        deviceId: String,
        listener: ResultListener<ArrayList<ConditionItemDetail>>,
    ) {
        ApiParams(
            SceneAtopUrlConfig.getConditionDeviceDpAllWithStruct.first,
            SceneAtopUrlConfig.getConditionDeviceDpAllWithStruct.second
        ).apply {
            // devId and gid travel as a string map under the singular key "param", whereas
            // getActionFunctionAll uses "params". Example: relationId 42 with deviceId "d7" gives
            // {"devId":"d7","gid":"42"}.
            putPostData("param", mutableMapOf<String, String>().apply {
                this["devId"] = deviceId
                this["gid"] = relationId.toString()
            })
            setSessionRequire(true)
        }.let {
            asyncArrayList(it, ConditionItemDetail::class.java, listener)
        }
    }

    /**
     * 居家智能场景查询用户居家智能场景执行的限制个数
     *
     * @param relationId Long
     * @param listener ResultListener<CountLimit>
     */
    fun getCountLimit(relationId: Long, listener: ResultListener<CountLimit>) {
        ApiParams(
            SceneAtopUrlConfig.getCountLimit.first,
            SceneAtopUrlConfig.getCountLimit.second
        ).apply {
            setSessionRequire(true)
            // The home id is attached through setGid only; the request has no post fields.
            setGid(relationId)
        }.let {
            asyncRequest(it, CountLimit::class.java, listener)
        }
    }

    /**
     * 居家智能场景查询设备的日志详情
     *
     * @param relationId Long
     * @param deviceId String
     * @param startTime Long
     * @param endTime Long
     * @param size Int
     * @param lastId String?
     * @param lastRecordTime Long?
     * @param listener ResultListener<ExecuteLogList>
     */
    fun getDeviceLogAll(
        relationId: Long,
        deviceId: String,
        startTime: Long,
        endTime: Long,
        size: Int,
        lastId: String?,
        lastRecordTime: Long?,
        listener: ResultListener<ExecuteLogList>,
    ) {
        ApiParams(
            SceneAtopUrlConfig.getDeviceLogAll.first,
            SceneAtopUrlConfig.getDeviceLogAll.second
        ).apply {
            setSessionRequire(true)
            // The home id goes through setGid, while devId, the time window and size go in as
            // separate post fields.
            setGid(relationId)
            putPostData("devId", deviceId)
            putPostData("startTime", startTime)
            putPostData("endTime", endTime)
            putPostData("size", size)
            // A null lastId is sent as an empty string, so that key is always present. A null
            // lastRecordTime leaves its key out entirely. getExecuteLogAll and getSceneLogInfoAll
            // handle the two values the same way.
            putPostData("lastId", lastId ?: "")
            lastRecordTime?.let { putPostData("lastRecordTime", it) }
        }.let {
            asyncRequest(it, ExecuteLogList::class.java, listener)
        }
    }

    /**
     * 居家智能场景查询日志
     *
     * @param relationId Long
     * @param startTime Long
     * @param endTime Long
     * @param size Int
     * @param lastId String?
     * @param lastRecordTime Long?
     * @param listener ResultListener<ExecuteLogList>
     */
    fun getExecuteLogAll(
        relationId: Long,
        startTime: Long,
        endTime: Long,
        size: Int,
        lastId: String?,
        lastRecordTime: Long?,
        listener: ResultListener<ExecuteLogList>,
    ) {
        // Same request shape as getDeviceLogAll without devId: setGid for the home, then the time
        // window, size and the two optional position values.
        ApiParams(
            SceneAtopUrlConfig.getExecuteLogAll.first,
            SceneAtopUrlConfig.getExecuteLogAll.second
        ).apply {
            setSessionRequire(true)
            setGid(relationId)
            putPostData("startTime", startTime)
            putPostData("endTime", endTime)
            putPostData("size", size)
            putPostData("lastId", lastId ?: "")
            lastRecordTime?.let { putPostData("lastRecordTime", it) }
        }.let { asyncRequest(it, ExecuteLogList::class.java, listener) }
    }

    /**
     * 居家智能场景查询日志详情
     *
     * @param relationId Long
     * @param eventId String?
     * @param startTime Long
     * @param endTime Long
     * @param returnType Long
     * @param listener ResultListener<ArrayList<ExecuteLogDetail>>
     */
    fun getExecuteLogDetail(
        relationId: Long,
        eventId: String?,
        startTime: Long,
        endTime: Long,
        returnType: Long,
        listener: ResultListener<ArrayList<ExecuteLogDetail>>,
    ) {
        ApiParams(
            SceneAtopUrlConfig.getExecuteLogDetail.first,
            SceneAtopUrlConfig.getExecuteLogDetail.second
        ).apply {
            setSessionRequire(true)
            setGid(relationId)
            // eventId may be null and is passed to putPostData as is, without the empty-string
            // fallback the list queries apply to lastId.
            putPostData("eventId", eventId)
            putPostData("startTime", startTime)
            putPostData("endTime", endTime)
            // returnType is a Long passed through unchanged.
            putPostData("returnType", returnType)
        }.let { asyncArrayList(it, ExecuteLogDetail::class.java, listener) }
    }

    /**
     * 居家智能场景查询执行动作支持的扩展项
     *
     * @param relationId Long
     * @param listener ResultListener<ArrayList<ExtendItem>>
     */
    fun getExtendActions(relationId: Long, listener: ResultListener<ArrayList<ExtendItem>>) {
        ApiParams(
            SceneAtopUrlConfig.getExtendActions.first,
            SceneAtopUrlConfig.getExtendActions.second
        ).apply {
            setSessionRequire(true)
            // The home id is a post field here, not set through setGid.
            putPostData("gid", relationId)
        }.let { asyncArrayList(it, ExtendItem::class.java, listener) }
    }

    /**
     * 居家智能场景查询执行动作支持的扩展项
     *
     * @param relationId Long
     * @param version String
     * @param appVersion String
     * @param listener ResultListener<ArrayList<ExtendItem>>
     */
    fun getExtendActionsV2(
        relationId: Long,
        version: String = "1",
        appVersion: String,
        listener: ResultListener<ArrayList<ExtendItem>>
    ) {
        // version defaults to "1". Because it comes before the required appVersion, a caller
        // keeping the default must name appVersion and listener in the call.
        ApiParams(
            SceneAtopUrlConfig.getExtendActionsV2.first,
            SceneAtopUrlConfig.getExtendActionsV2.second
        ).apply {
            setSessionRequire(true)
            putPostData("gid", relationId)
            putPostData("version", version)
            putPostData("appVersion", appVersion)
        }.let { asyncArrayList(it, ExtendItem::class.java, listener) }
    }

    /**
     * 居家智能场景查询触发条件支持的扩展项
     *
     * @param relationId Long
     * @param appVersion String
     * @param listener ResultListener<ArrayList<ExtendItem>>
     */
    fun getExtendConditions(
        relationId: Long,
        appVersion: String,
        listener: ResultListener<ArrayList<ExtendItem>>
    ) {
        // This overload uses the version paired with the API name in SceneAtopUrlConfig and adds
        // appVersion. The two-argument overload at the top fixes "1.0" instead.
        ApiParams(
            SceneAtopUrlConfig.getExtendConditions.first,
            SceneAtopUrlConfig.getExtendConditions.second
        ).apply {
            setSessionRequire(true)
            putPostData("gid", relationId)
            putPostData("appVersion",appVersion)
        }.let { asyncArrayList(it, ExtendItem::class.java, listener) }
    }

    /**
     * 居家智能场景获取场景机的家庭成员列表
     *
     * @param relationId Long
     * @param listResultListener ResultListener<ArrayList<FaceDeviceMember>>
     */
    fun getFaceMemberAll(
        relationId: Long,
        listResultListener: ResultListener<ArrayList<FaceDeviceMember>>,
    ) {
        ApiParams(
            SceneAtopUrlConfig.getFaceMemberAll.first,
            SceneAtopUrlConfig.getFaceMemberAll.second
        ).apply {
            setSessionRequire(true)
            // The home id is sent only as the post field gid.
            putPostData("gid", relationId)
        }.let {
            asyncArrayList(it, FaceDeviceMember::class.java, listResultListener)
        }
    }

    /**
     * 居家智能场景banner查询列表
     *
     * @param listener ResultListener<BannerList>
     */
    fun getGuideBannerAll(listener: ResultListener<BannerList>) {
        ApiParams(
            SceneAtopUrlConfig.getGuideBannerAll.first,
            SceneAtopUrlConfig.getGuideBannerAll.second
        ).apply {
            setSessionRequire(true)
            // type is the same fixed value on every call, and no home id is attached.
            putPostData("type", 2)
        }.let { asyncRequest(it, BannerList::class.java, listener) }
    }

    /**
     * 居家智能场景查询首页场景推荐
     *
     * @param relationId Long
     * @param listener ResultListener<ArrayList<RecommendScene>>
     */
    fun getHomeRecommend(
        relationId: Long,
        listener: ResultListener<ArrayList<RecommendScene>>,
    ) {
        ApiParams(
            SceneAtopUrlConfig.getHomeRecommend.first,
            SceneAtopUrlConfig.getHomeRecommend.second,
        ).apply {
            setSessionRequire(true)
            // The home id is the only input, attached through setGid.
            setGid(relationId)
        }.let { asyncArrayList(it, RecommendScene::class.java, listener) }
    }

    /**
     * 居家智能场景按类型分页查询场景列表
     * @param relationId Long
     * @param sceneType Int
     * @param page Int?
     * @param pageSize Int?
     * @param listener ResultListener<FusionPageNormalScenes>
     */
    fun getHomeSceneListByType(
        relationId: Long,
        sceneType: Int,
        page: Int?,
        pageSize: Int?,
        listener: ResultListener<FusionPageNormalScenes>,
    ) {
        ApiParams(
            SceneAtopUrlConfig.getHomeSceneAllByType.first,
            SceneAtopUrlConfig.getHomeSceneAllByType.second
        ).apply {
            // The home id appears twice: through setGid as a Long, and inside rulePageQuery as a
            // string.
            setGid(relationId)
            // rulePageQuery mixes types: ruleGenre, offset and limit stay Int while gid is a
            // string. page goes under offset exactly as given, not multiplied by pageSize.
            // Example: sceneType 1, page 2, pageSize 20, relationId 42 gives ruleGenre 1, gid
            // "42", offset 2, limit 20. A null page or pageSize drops offset or limit.
            putPostData("rulePageQuery", mutableMapOf<String, Any>().apply {
                this["ruleGenre"] = sceneType
                this["gid"] = relationId.toString()
                page?.let { this["offset"] = page }
                pageSize?.let { this["limit"] = pageSize }
            })
            setSessionRequire(true)
        }.let { asyncRequest(it, FusionPageNormalScenes::class.java, listener) }
    }

    /**
     * 查询联动页展示的场景（扩展接口）
     *
     * @param relationId Long
     * @param listener ResultListener<ArrayList<LinkLightScene>>
     */
    fun getLinkShowLightScene(
        relationId: Long,
        listener: ResultListener<ArrayList<LinkLightScene>>,
    ) {
        // The API name and version are literals here rather than a SceneAtopUrlConfig pair, so
        // changes to the config do not reach this call.
        ApiParams(
            "thing.m.app.smart.scene.getBizEntryList",
            "1.0"
        ).apply {
            setGid(relationId)
            // The same home id is sent through setGid and as the string post field homeId.
            putPostData("homeId", relationId.toString())
            setSessionRequire(true)
        }.let { asyncArrayList(it, LinkLightScene::class.java, listener) }
    }

    /**
     * 居家智能场景根据城市 ID 获取天气点
     *
     * @param cityId Long
     * @param listener ResultListener<LocationCity>?
     */
    fun getLocalByCityId(cityId: Long, listener: ResultListener<LocationCity>?) {
        ApiParams(
            SceneAtopUrlConfig.getLocalByCityId.first,
            SceneAtopUrlConfig.getLocalByCityId.second,
        ).apply {
            // Only cityId is sent. setSessionRequire is not called, so the session flag keeps the
            // ApiParams default. The listener may be null and is handed on as is.
            putPostData("cityId", cityId)
        }.let { asyncRequest(it, LocationCity::class.java, listener) }
    }

    /**
     * 居家智能场景根据经纬度获取天气点
     *
     * @param lon String
     * @param lat String
     * @param listener ResultListener<LocationCity>
     */
    fun getLocalByCoordinate(lon: String, lat: String, listener: ResultListener<LocationCity>) {
        ApiParams(
            SceneAtopUrlConfig.getLocalByCoordinate.first,
            SceneAtopUrlConfig.getLocalByCoordinate.second
        ).apply {
            putPostData("lon", preciseDecimalPoints(lon.toDouble(), 4, BigDecimal.ROUND_HALF_UP).toString())
            // Latitude is rounded in exactly the same way as longitude. BigDecimal.valueOf works
            // from the double's decimal string form, so the rounding acts on the digits as
            // printed.
            putPostData("lat", preciseDecimalPoints(lat.toDouble(), 4, BigDecimal.ROUND_HALF_UP).toString())
        }.let { asyncRequest(it, LocationCity::class.java, listener) }
    }

    /**
     * 居家智能场景根据国家码获取下级天气信息
     *
     * @param countryCode String
     * @param listener ResultListener<ArrayList<LocationCity>>
     */
    fun getLocalCityAll(
        countryCode: String,
        listener: ResultListener<ArrayList<LocationCity>>,
    ) {
        ApiParams(
            SceneAtopUrlConfig.getLocalCityAll.first,
            SceneAtopUrlConfig.getLocalCityAll.second,
        ).apply {
            // Only the country code is sent; no home id is attached.
            putPostData("countryCode", countryCode)
            setSessionRequire(true)
        }.let { asyncArrayList(it, LocationCity::class.java, listener) }
    }

    /**
     * 居家智能场景查询门锁+场景机设备
     *
     * @param relationId Long
     * @param type Int = 11
     * @param listener ResultListener<ArrayList<String>>
     */
    fun getLockOrFaceDeviceAll(
        relationId: Long,
        type: Int = 11,
        listener: ResultListener<ArrayList<String>>,
    ) {
        ApiParams(
            SceneAtopUrlConfig.getLockOrFaceDeviceAll.first,
            SceneAtopUrlConfig.getLockOrFaceDeviceAll.second,
        ).apply {
            setSessionRequire(true)
            setGid(relationId)
            // type defaults to 11. Any other value a caller passes is sent unchanged, and the
            // reply is parsed as a list of plain strings.
            putPostData("type", type)
        }.let { asyncArrayList(it, String::class.java, listener) }
    }

    /**
     * 居家智能场景获取电话服务信息
     *
     * @param sceneId String
     * @param listener ResultListener<VoiceServiceInfo>
     */
    fun getMobileInfo(
        sceneId: String,
        listener: ResultListener<VoiceServiceInfo>,
    ) {
        ApiParams(
            SceneAtopUrlConfig.getMobileInfo.first,
            SceneAtopUrlConfig.getMobileInfo.second,
        ).apply {
            setSessionRequire(true)
            // The scene id is sent under "ruleId", the field name that most scene endpoints below
            // also use.
            putPostData("ruleId", sceneId)
        }.let { asyncRequest(it, VoiceServiceInfo::class.java, listener) }
    }

    /**
     * 居家智能场景获取电话服务 剩余次数
     *
     * @param listener ResultListener<ServiceLeftTime>
     */
    fun getMobileLeftTimes(
        listener: ResultListener<ServiceLeftTime>,
    ) {
        ApiParams(
            SceneAtopUrlConfig.getMobileLeftTimes.first,
            SceneAtopUrlConfig.getMobileLeftTimes.second,
        ).apply {
            // No input beyond the session requirement; the reply is parsed as ServiceLeftTime.
            setSessionRequire(true)
        }.let { asyncRequest(it, ServiceLeftTime::class.java, listener) }
    }

    /**
     * 根据国家编码、产品 ID 获取 OEM 产品链接
     *
     * @param relationId Long
     * @param productId String
     * @param countryCode String
     * @param listener ResultListener<ProductUrl>
     */
    fun getOemProductUrl(
        relationId: Long,
        productId: String,
        countryCode: String,
        listener: ResultListener<ProductUrl>,
    ) {
        ApiParams(
            SceneAtopUrlConfig.getOemProductUrl.first,
            SceneAtopUrlConfig.getOemProductUrl.second,
        ).apply {
            setSessionRequire(true)
            setGid(relationId)
            // pid and site are nested in one "input" map. The read-only mapOf is enough because
            // nothing is added later, unlike the mutable map in getProductUrl.
            putPostData("input", mapOf("pid" to productId, "site" to countryCode))
        }.let { asyncRequest(it, ProductUrl::class.java, listener) }
    }

    /**
     * 根据国家编码、产品 ID 获取产品链接
     *
     * @param relationId Long
     * @param productId String 产品 ID，多个用逗号隔开
     * @param countryCode String
     * @param listener ResultListener<PublicProductUrl>
     */
    fun getProductUrl(
        relationId: Long,
        productId: String,
        countryCode: String,
        listener: ResultListener<PublicProductUrl>,
    ) {
        ApiParams(
            SceneAtopUrlConfig.getProductUrl.first,
            SceneAtopUrlConfig.getProductUrl.second,
        ).apply {
            setSessionRequire(true)
            setGid(relationId)
            val tmpMap = mutableMapOf<String, Any>()
            // site carries the country code, and type is the same fixed value on every call.
            tmpMap["site"] = countryCode
            tmpMap["type"] = 2
            // productId is split on commas and the pieces go under pidList. "p1,p2" gives
            // ["p1","p2"] and "p1" gives ["p1"]. Split does not trim, so "p1, p2" keeps the
            // leading space in " p2".
            val list = productId.split(",")
            if (list.isEmpty()) {
                tmpMap["pid"] = productId
            } else {
                tmpMap["pidList"] = list
            }
            putPostData("input", tmpMap)
        }.let { asyncRequest(it, PublicProductUrl::class.java, listener) }
    }

    /**
     * 发现页查询场景列表
     *
     * @param ruleGenre Int?
     * @param quantity Int?
     * @param listener ResultListener<ArrayList<SectionRecommendSceneV2>>
     */
    fun getRecomDiscoverAllList(
        ruleGenre: Int?,
        quantity: Int?,
        listener: ResultListener<ArrayList<SectionRecommendSceneV2>>,
    ) {
        ApiParams(
            SceneAtopUrlConfig.getRecomDiscoverAllList.first,
            SceneAtopUrlConfig.getRecomDiscoverAllList.second,
        ).apply {
            // Both filters are optional: a null ruleGenre or quantity leaves that key out instead
            // of sending a default. No home id is attached.
            ruleGenre?.let { putPostData("ruleGenre", it) }
            quantity?.let { putPostData("quantity", it) }
            setSessionRequire(true)
        }.let { asyncArrayList(it, SectionRecommendSceneV2::class.java, listener) }
    }

    /**
     * 发现页详情查询
     *
     * @param ruleGenre Int?
     * @param quantity Int?
     * @param listener ResultListener<ArrayList<RecommendSceneV2>>
     */
    fun getRecomDiscoverList(
        ruleGenre: Int?,
        quantity: Int?,
        listener: ResultListener<ArrayList<RecommendSceneV2>>,
    ) {
        ApiParams(
            SceneAtopUrlConfig.getRecomDiscoverList.first,
            SceneAtopUrlConfig.getRecomDiscoverList.second,
        ).apply {
            // Same optional-filter handling as getRecomDiscoverAllList; only the response type
            // differs, a list of RecommendSceneV2.
            ruleGenre?.let { putPostData("ruleGenre", it) }
            quantity?.let { putPostData("quantity", it) }
            setSessionRequire(true)
        }.let { asyncArrayList(it, RecommendSceneV2::class.java, listener) }
    }

    /**
     * 居家智能场景返回列表推荐场景
     *
     * @param relationId Long
     * @param listener ResultListener<ArrayList<RecommendScene>>
     *
     * @deprecated not recommend to use, use [getUnifiedRecommendAll] instead
     */
    @Deprecated(
        "not recommend to use",
        ReplaceWith("getUnifiedRecommendAll(relationId, source, size, withAdded, devId, listener)")
    )
    fun getRecommendAll(
        relationId: Long,
        listener: ResultListener<ArrayList<RecommendScene>>,
    ) {
        ApiParams(
            SceneAtopUrlConfig.getRecommendAll.first,
            SceneAtopUrlConfig.getRecommendAll.second
        ).apply {
            setSessionRequire(true)
            // The home id through setGid is the only input; the reply is parsed as a list of
            // RecommendScene.
            setGid(relationId)
        }.let { asyncArrayList(it, RecommendScene::class.java, listener) }
    }

    /**
     * 获取短信服务 收集手机号码信息
     *
     * @param sceneId String
     * @param listener ResultListener<SMSServiceInfo>
     */
    fun getSMSInfo(sceneId: String, listener: ResultListener<SMSServiceInfo>) {
        ApiParams(
            SceneAtopUrlConfig.getSMSInfo.first,
            SceneAtopUrlConfig.getSMSInfo.second
        ).apply {
            setSessionRequire(true)
            // notificationType is fixed to "sms_notification" here and in getSMSLeftTimes, so both
            // requests carry the same value.
            putPostData("notificationType", "sms_notification")
            putPostData("ruleId", sceneId)
        }.let { asyncRequest(it, SMSServiceInfo::class.java, listener) }
    }

    /**
     * 居家智能场景获取短信服务 剩余次数
     *
     * @param listener ResultListener<ServiceLeftTime>
     */
    fun getSMSLeftTimes(listener: ResultListener<ServiceLeftTime>) {
        ApiParams(
            SceneAtopUrlConfig.getSMSLeftTimes.first,
            SceneAtopUrlConfig.getSMSLeftTimes.second
        ).apply {
            putPostData("notificationType", "sms_notification")
            setSessionRequire(true)
        }.let { asyncRequest(it, ServiceLeftTime::class.java, listener) }
    }

    /**
     * 居家智能场景获取所有成员的缓存
     *
     * @param relationId Long
     * @param listener ResultListener<ArrayList<NormalScene>>
     */
    fun getSceneAllMemberCache(
        relationId: Long,
        listener: ResultListener<ArrayList<NormalScene>>?,
    ) {
        // The listener may be null and is passed on to asyncArrayList as is.
        ApiParams(
            SceneAtopUrlConfig.getSceneAllMemberCache.first,
            SceneAtopUrlConfig.getSceneAllMemberCache.second
        ).apply {
            setSessionRequire(true)
            setGid(relationId)
        }.let { asyncArrayList(it, NormalScene::class.java, listener) }
    }

    /**
     * 居家智能场景获取安全设备开关信息
     *
     * @param listener ResultListener<Boolean>
     */
    fun getSceneActionSupportSecurity(listener: ResultListener<Boolean>) {
        ApiParams(
            SceneAtopUrlConfig.getSceneSecuritySwitch.first,
            SceneAtopUrlConfig.getSceneSecuritySwitch.second
        ).apply {
            // The reply is parsed through asyncRequest with Boolean::class.java rather than
            // through asyncRequestBoolean.
            setSessionRequire(true)
        }.let { asyncRequest(it, Boolean::class.java, listener) }
    }

    /**
     * 居家智能场景查询详情
     *
     * @param relationId Long
     * @param sceneId String
     * @param listener ResultListener<NormalScene>
     */
    fun getSceneDetail(
        relationId: Long,
        sceneId: String,
        listener: ResultListener<NormalScene>,
    ) {
        ApiParams(
            SceneAtopUrlConfig.getSceneDetail.first,
            SceneAtopUrlConfig.getSceneDetail.second
        ).apply {
            setSessionRequire(true)
            setGid(relationId)
            // The home id goes through setGid and the scene id under ruleId.
            putPostData("ruleId", sceneId)
        }.let { asyncRequest(it, NormalScene::class.java, listener) }
    }

    /**
     * 居家智能场景查询详情 V1
     *
     * @param relationId 家庭 ID
     * @param sceneId 场景规则 ID
     * @param ruleGenre 场景类型
     * @param homeModel Boolean
     * @param listener ResultListener<NormalScene>
     */
    fun getSceneDetailV1(
        relationId: Long,
        sceneId: String,
        ruleGenre: Int? = null,
        homeModel: Boolean = false,
        listener: ResultListener<NormalScene>,
    )
    {
        ApiParams(
            SceneAtopUrlConfig.getSceneRuleDetail.first,
            SceneAtopUrlConfig.getSceneRuleDetail.second)
            .apply {
                setSessionRequire(true)
                setGid(relationId)
                // LinkedHashMap keeps insertion order, so iterating the map yields homeModel, gid
                // and ruleId, then ruleGenre when it is non-null. homeModel defaults to false, and
                // a null ruleGenre leaves that key out.
                putPostData("ruleDetailQuery", LinkedHashMap<String,Any>().apply {
                    this["homeModel"] = homeModel
                    this["gid"] = relationId.toString()
                    this["ruleId"] = sceneId
                    ruleGenre?.let { this["ruleGenre"] = ruleGenre }
                })
            }.let { asyncRequest(it, NormalScene::class.java, listener) }
    }

    /**
     * 居家智能场景获取最近日志详情
     *
     * @param relationId Long
     * @param startTime Long
     * @param endTime Long
     * @param size Int
     * @param lastId String?
     * @param lastRecordTime Long?
     * @param logType String
     * @param listener ResultListener<ExecuteLogList>
     */
    fun getSceneLogInfoAll(
        relationId: Long,
        startTime: Long,
        endTime: Long,
        size: Int,
        lastId: String?,
        lastRecordTime: Long?,
        logType: String,
        listener: ResultListener<ExecuteLogList>,
    ) {
        ApiParams(
            SceneAtopUrlConfig.getSceneLogInfoAll.first,
            SceneAtopUrlConfig.getSceneLogInfoAll.second
        ).apply {
            setSessionRequire(true)
            // Unlike getExecuteLogAll, the home id here is a post field only, with no setGid.
            putPostData("gid", relationId)
            putPostData("startTime", startTime)
            putPostData("endTime", endTime)
            putPostData("size", size)
            putPostData("lastId", lastId ?: "")
            lastRecordTime?.let { putPostData("lastRecordTime", it) }
            // logType is sent under the companion constant SCENE_TAB_PARAMS_KEY, so its key in the
            // post data is "logSources".
            putPostData(SCENE_TAB_PARAMS_KEY, logType)
        }.let { asyncRequest(it, ExecuteLogList::class.java, listener) }
    }

    /**
     * 居家智能场景获取延时任务列表
     *
     * @param relationId Long
     * @param startTime String
     * @param endTime String
     * @param timeZoneId String
     * @param lastId String?
     * @param limit Int
     * @param listener ResultListener<SceneRuleDelayJobs>
     */
    fun getSceneRuleDelayTime(
        relationId: Long,
        startTime: String,
        endTime: String,
        timeZoneId: String,
        lastId: String?,
        limit: Int,
        listener: ResultListener<SceneRuleDelayJobs>,
    ) {
        ApiParams(
            SceneAtopUrlConfig.getSceneRuleDelayTime.first,
            SceneAtopUrlConfig.getSceneRuleDelayTime.second,
        ).apply {
            // gid is sent as a string, and startTime, endTime and timeZoneId are strings passed
            // unchanged.
            putPostData("gid", relationId.toString())
            putPostData("startTime", startTime)
            putPostData("endTime", endTime)
            putPostData("timeZoneId", timeZoneId)
            // A null lastId is left out, unlike the log queries, which send an empty string
            // instead.
            lastId?.let { putPostData("lastId", it) }
            putPostData("limit", limit)
            setSessionRequire(true)
        }.let { asyncRequest(it, SceneRuleDelayJobs::class.java, listener) }
    }

    /**
     * 居家智能场景查询用户场景风格
     *
     * @param listener ResultListener<SceneStyle>
     */
    fun getSceneStyle(listener: ResultListener<SceneStyle>) {
        ApiParams(
            SceneAtopUrlConfig.getSceneStyle.first,
            SceneAtopUrlConfig.getSceneStyle.second
        ).apply {
            setSessionRequire(true)
        }.let { asyncRequest(it, SceneStyle::class.java, listener) }
    }

    /**
     * 居家智能场景获取简要信息
     *
     * @param relationId Long
     * @param listener ResultListener<ArrayList<NormalScene>>
     */
    fun getSimpleSceneAll(relationId: Long, listener: ResultListener<ArrayList<NormalScene>>) {
        ApiParams(
            SceneAtopUrlConfig.getSimpleSceneAll.first,
            SceneAtopUrlConfig.getSimpleSceneAll.second
        ).apply {
            // Both filter flags are false on every call. gid is sent as a string inside params, as
            // well as through setGid below.
            putPostData("params", mutableMapOf(
                    "filterNewGeofence" to false,
                    "filterStruct" to false,
                    "gid" to relationId.toString(),
                ))
            setSessionRequire(true)
            setGid(relationId)
        }.let { asyncArrayList(it, NormalScene::class.java, listener) }
    }

    /**
     * 根据网关 ID,获取标准设备信息
     *
     * @param meshIds List<String>
     * @param listener ResultListener<ArrayList<StandardSceneInfo>>
     */
    fun getStandardInfo(
        meshIds: List<String>,
        listener: ResultListener<ArrayList<StandardSceneInfo>>,
    ) {
        ApiParams(
            SceneAtopUrlConfig.getStandardInfo.first,
            SceneAtopUrlConfig.getStandardInfo.second,
        ).apply {
            // meshIds is sent as the list itself under "gwIds". This request sets no session flag
            // and no home id.
            putPostData("gwIds", meshIds)
        }.let { asyncArrayList(it, StandardSceneInfo::class.java, listener) }
    }

    /**
     * 居家智能场景查询触发条件支持的设备的DP点 V2
     *
     * @param relationId String
     * @param deviceId String
     * @param listener ResultListener<ArrayList<ConditionItemDetail>>
     */
    fun getStatusConditionDeviceDpAll(
        relationId: String,
        deviceId: String,
        listener: ResultListener<ArrayList<ConditionItemDetail>>,
    ) {
        ApiParams(
            SceneAtopUrlConfig.getStatusConditionDeviceDpAll.first,
            SceneAtopUrlConfig.getStatusConditionDeviceDpAll.second
        ).apply {
            // relationId is a String here, so it is sent exactly as given, with no conversion.
            putPostData("gid", relationId)
            putPostData("devId", deviceId)
            setSessionRequire(true)
        }.let { asyncArrayList(it, ConditionItemDetail::class.java, listener) }
    }

    /**
     * 居家智能场景操作推荐场景
     *
     * @param relationId Long
     * @param sceneId String
     * @param action String 默认 save
     * @param sceneData NormalScene?
     * @param listener ResultListener<Boolean>
     */
    fun handleRecommend(
        relationId: Long,
        sceneId: String,
        action: String = "save",
        sceneData: NormalScene?,
        listener: ResultListener<Boolean>,
    ) {
        ApiParams(
            SceneAtopUrlConfig.handleRecommend.first,
            SceneAtopUrlConfig.handleRecommend.second,
        ).apply {
            setGid(relationId)
            setSessionRequire(true)
            // The recommendation's id goes under recomRuleId. action defaults to "save", and any
            // other string is sent unchanged.
            putPostData("recomRuleId", sceneId)
            putPostData("action", action)
            // sceneData is attached under ruleExpr only when it is non-null; with null, only
            // recomRuleId and action are sent.
            sceneData?.let {
                putPostData("ruleExpr", sceneData)
            }
        }.let { asyncRequestBoolean(it, listener) }
    }

    /**
     * 居家智能场景修改场景规则
     *
     * @param sceneId String
     * @param sceneData NormalScene
     * @param needCleanGidSid Boolean?
     * @param listener ResultListener<NormalScene>
     */
    fun modifyScene(
        sceneId: String,
        sceneData: NormalScene,
        needCleanGidSid: Boolean?,
        listener: ResultListener<NormalScene>,
    ) {
        ApiParams(
            SceneAtopUrlConfig.modifyScene.first,
            SceneAtopUrlConfig.modifyScene.second,
        ).apply {
            setSessionRequire(true)
            putPostData("id", sceneId)
            // A non-null needCleanGidSid is written onto the caller's sceneData before it is
            // attached, so the caller's object keeps that change after the call. A null leaves the
            // flag as it was.
            needCleanGidSid?.let { sceneData.needCleanGidSid = it }
            putPostData("ruleExpr", sceneData)
        }.let { asyncRequest(it, NormalScene::class.java, listener) }
    }

    /**
     * 居家智能场景修改场景规则 V2
     *
     * @param relationId Long
     * @param sceneId String
     * @param sceneData NormalScene
     * @param needCleanGidSid Boolean?
     * @param listener ResultListener<SavedScene>
     */
    fun modifySceneV2(
        relationId: Long,
        sceneId: String,
        sceneData: NormalScene,
        needCleanGidSid: Boolean?,
        listener: ResultListener<SavedScene>,
    ) {
        ApiParams(
            SceneAtopUrlConfig.modifySceneV2.first,
            SceneAtopUrlConfig.modifySceneV2.second,
        ).apply {
            setSessionRequire(true)
            // V2 differs from modifyScene by adding gid as a post field and parsing the reply as
            // SavedScene. It sets needCleanGidSid on the caller's sceneData in the same way.
            putPostData("gid", relationId)
            putPostData("id", sceneId)
            needCleanGidSid?.let { sceneData.needCleanGidSid = it }
            putPostData("ruleExpr", sceneData)
        }.let { asyncRequest(it, SavedScene::class.java, listener) }
    }

    /**
     * 居家智能场景查询新生成的场景
     *
     * @param relationId Long
     * @param listener ResultListener<Boolean>
     */
    fun queryNewlyGeneratedSceneLog(relationId: Long, listener: ResultListener<Boolean>) {
        ApiParams(
            SceneAtopUrlConfig.queryNewlyGeneratedSceneLog.first,
            SceneAtopUrlConfig.queryNewlyGeneratedSceneLog.second,
        ).apply {
            setSessionRequire(true)
            setGid(relationId)
            // gid is sent twice: through setGid and as a Long post field.
            putPostData("gid", relationId)
        }.let { asyncRequest(it, Boolean::class.java, listener) }
    }

    /**
     * 居家智能场景批量删除房间规则列表中的规则
     *
     * @param relationId Long
     * @param roomId String
     * @param ruleIds String 规则 ID，用逗号隔开
     * @param listener ResultListener<Boolean>
     */
    fun removeRoomRules(
        relationId: Long,
        roomId: String,
        ruleIds: String,
        listener: ResultListener<Boolean>,
    ) {
        ApiParams(
            SceneAtopUrlConfig.removeRoomRules.first,
            SceneAtopUrlConfig.removeRoomRules.second,
        ).apply {
            setSessionRequire(true)
            setGid(relationId)
            putPostData("roomId", roomId)
            // ruleIds is one comma-separated string passed as is; this method neither splits nor
            // checks it.
            putPostData("ruleIds", ruleIds)
        }.let { asyncRequest(it, Boolean::class.java, listener) }
    }

    /**
     * 居家智能场景上报定位权限和经纬度
     *
     * @param hasPositionPermission Boolean
     * @param lon String?
     * @param lat String?
     */
    fun reportPermissionAndLatlon(hasPositionPermission: Boolean, lon: String?, lat: String?) {
        ApiParams(
            SceneAtopUrlConfig.reportPermissionAndLatLon.first,
            SceneAtopUrlConfig.reportPermissionAndLatLon.second
        ).apply {
            // lon and lat go inside a GeoPermissionProperty under ruleExpr. They may be null and
            // are not rounded, unlike in getLocalByCoordinate, which rounds to four places. There
            // is no listener, so the outcome is not reported back, and the session flag is not
            // set.
            val geoPermissionProperty = GeoPermissionProperty()
            geoPermissionProperty.hasPositionPermission = hasPositionPermission
            geoPermissionProperty.lon = lon
            geoPermissionProperty.lat = lat
            putPostData("ruleExpr", geoPermissionProperty)
        }.let { asyncRequest(it) }
    }

    /**
     * 居家智能场景查询推荐场景详情
     *
     * @param relationId Long
     * @param sceneId String
     * @param listener ResultListener<RecommendScene>?
     */
    fun requestRecommendDetail(
        relationId: Long,
        sceneId: String,
        listener: ResultListener<RecommendScene>?,
    ) {
        ApiParams(
            SceneAtopUrlConfig.requestRecommendDetail.first,
            SceneAtopUrlConfig.requestRecommendDetail.second,
        ).apply {
            setSessionRequire(true)
            setGid(relationId)
            // The recommended scene's id is sent under "id", not "ruleId". The listener may be
            // null and is handed on as is.
            putPostData("id", sceneId)
        }.let { asyncRequest(it, RecommendScene::class.java, listener) }
    }

    /**
     * 居家智能场景根据设备列表获取推荐场景
     *
     * @param relationId Long
     * @param devIds String
     * @param from String?
     * @param listener ResultListener<String>
     */
    fun requestRecommendSceneWithDevList(
        relationId: Long,
        devIds: String,
        from: String? = null,
        listener: ResultListener<DeviceRecommendScene>,
    ) {
        ApiParams(
            SceneAtopUrlConfig.getDeviceSceneRecommend.first,
            SceneAtopUrlConfig.getDeviceSceneRecommend.second
        ).apply {
            setSessionRequire(true)
            setGid(relationId)
            // devIds is one string passed as given; this method does not split it.
            putPostData("devIds", devIds)
            // gid is sent as a string in addition to setGid, and os is fixed to "Android". from is
            // added only when non-null.
            putPostData("gid", relationId.toString())
            putPostData("os", "Android")
            from?.let { putPostData("from", it) }
        }.let { asyncRequest(it, DeviceRecommendScene::class.java, listener) }
    }

    /**
     * 居家智能场景获取推荐场景 设备列表
     *
     * @param relationId Long
     * @param devIds String
     * @param source Int 来源
     * @param listener ResultListener<ArrayList<RecommendPlainScene>>
     */
    fun requestRecommendSceneWithDeviceIds(
        relationId: Long,
        devIds: String,
        source: Int,
        listener: ResultListener<ArrayList<RecommendPlainScene>>,
    ) {
        ApiParams(
            SceneAtopUrlConfig.requestRecommendSceneWithDeviceIds.first,
            SceneAtopUrlConfig.requestRecommendSceneWithDeviceIds.second
        ).apply {
            setSessionRequire(true)
            setGid(relationId)
            putPostData("devIds", devIds)
            // source is an Int here, while getUnifiedRecommendAll takes its source as a String.
            putPostData("source", source)
        }.let {
            asyncArrayList(it, RecommendPlainScene::class.java, listener)
        }
    }

    /**
     * 居家智能场景请求推荐匹配
     *
     * @param relationId Long
     * @param listener ResultListener<Boolean>
     */
    fun requireRecommendMatch(
        relationId: Long,
        listener: ResultListener<Boolean>,
    ) {
        ApiParams(
            SceneAtopUrlConfig.requireRecommendMatch.first,
            SceneAtopUrlConfig.requireRecommendMatch.second
        ).apply {
            setSessionRequire(true)
            setGid(relationId)
        }.let {
            // The reply goes through asyncRequestBoolean; the home id through setGid is the only
            // input.
            asyncRequestBoolean(it, listener)
        }
    }

    /**
     * 居家智能场景请求推荐匹配（不使用缓存）
     *
     * @param relationId Long
     * @param listener ResultListener<Boolean>
     */
    fun requireRecommendMatchTwo(
        relationId: Long,
        listener: ResultListener<Boolean>,
    ) {
        ApiParams(
            SceneAtopUrlConfig.requireRecommendMatchTwo.first,
            SceneAtopUrlConfig.requireRecommendMatchTwo.second
        ).apply {
            setSessionRequire(true)
            setGid(relationId)
            // useCache false is the only field that sets this apart from requireRecommendMatch,
            // which sends no useCache field at all.
            putPostData("useCache", false)
        }.let {
            asyncRequestBoolean(it, listener)
        }
    }

    /**
     * 居家智能场景保存场景规则
     *
     * @param relationId Long
     * @param sceneData NormalScene
     * @param listener ResultListener<NormalScene>
     */
    fun saveScene(
        relationId: Long,
        sceneData: NormalScene,
        listener: ResultListener<NormalScene>,
    ) {
        ApiParams(
            SceneAtopUrlConfig.saveScene.first,
            SceneAtopUrlConfig.saveScene.second
        ).apply {
            // saveScene attaches the home id through setGid only. saveSceneV2 also adds it as a
            // post field and parses SavedScene instead of NormalScene.
            putPostData("ruleExpr", sceneData)
            setGid(relationId)
            setSessionRequire(true)
        }.let {
            asyncRequest(it, NormalScene::class.java, listener)
        }
    }

    /**
     * 居家智能场景保存场景规则 V2
     *
     * @param relationId Long
     * @param sceneData NormalScene
     * @param listener ResultListener<SavedScene>
     */
    fun saveSceneV2(
        relationId: Long,
        sceneData: NormalScene,
        listener: ResultListener<SavedScene>,
    ) {
        ApiParams(
            SceneAtopUrlConfig.saveSceneV2.first,
            SceneAtopUrlConfig.saveSceneV2.second
        ).apply {
            putPostData("ruleExpr", sceneData)
            // gid is a Long post field, sent in addition to setGid on the next line.
            putPostData("gid", relationId)
            setGid(relationId)
            setSessionRequire(true)
        }.let { asyncRequest(it, SavedScene::class.java, listener) }
    }

    /**
     * 居家智能场景排序房间规则列表中的规则
     *
     * @param relationId Long
     * @param roomId String
     * @param ruleIds String 规则 ID，用逗号隔开
     * @param listener ResultListener<Boolean>
     */
    fun sortRoomRule(
        relationId: Long,
        roomId: String,
        ruleIds: String,
        listener: ResultListener<Boolean>,
    ) {
        ApiParams(
            SceneAtopUrlConfig.sortRoomRules.first,
            SceneAtopUrlConfig.sortRoomRules.second,
        ).apply {
            setSessionRequire(true)
            setGid(relationId)
            putPostData("roomId", roomId)
            // ruleIds uses the same comma-separated form as removeRoomRules and is sent unchanged.
            putPostData("ruleIds", ruleIds)
        }.let { asyncRequest(it, Boolean::class.java, listener) }
    }

    /**
     * 场景支持根据用户拖拽排序
     *
     * @param relationId Long
     * @param sceneIds List<String> 当前拖拽后的场景列表
     * @param listener ResultListener<Boolean>
     */
    fun sortSceneList(
        relationId: Long,
        sceneIds: List<String>,
        listener: ResultListener<Boolean>,
    ) {
        ApiParams(
            SceneAtopUrlConfig.sortSceneList.first,
            SceneAtopUrlConfig.sortSceneList.second
        ).apply {
            setGid(relationId)
            // No session flag and no gid post field are set. sceneIds is sent in the order given
            // under sortedRuleIds, so it must already be the list after dragging.
            putPostData("sortedRuleIds", sceneIds)
        }.let { asyncRequest(it, Boolean::class.java, listener) }
    }

    /**
     * 居家智能场景不喜欢指定推荐场景
     *
     * @param relationId Long
     * @param recommendId Long
     * @param listener ResultListener<Boolean>
     */
    fun unlikeRecommend(
        relationId: Long,
        recommendId: Long,
        listener: ResultListener<Boolean>,
    ) {
        ApiParams(
            SceneAtopUrlConfig.unlikeRecommend.first,
            SceneAtopUrlConfig.unlikeRecommend.second,
        ).apply {
            setGid(relationId)
            setSessionRequire(true)
            // recommendId is a Long here, while dislikeRecommendScene takes a String id together
            // with its recommendSource.
            putPostData("recommendId", recommendId)
        }.let { asyncRequestBoolean(it, listener) }
    }

    /**
     * 居家智能场景获取推荐场景列表（新）
     *
     * @param relationId Long
     * @param source String 列表来源
     * @param size Int 返回个数
     * @param withAdded Boolean 是否返回已创建的推荐场景
     * @param devId String? 设备id，查询指定设备推荐场景时传入
     * @param recommendSource String?
     * @param listener ResultListener<ArrayList<RecommendScene>>
     */
    fun getUnifiedRecommendAll(
        relationId: Long,
        source: String,
        size: Int,
        withAdded: Boolean,
        devId: String?,
        recommendSource: String? = null,
        listener: ResultListener<ArrayList<RecommendScene>>
    ) {
        ApiParams(
            SceneAtopUrlConfig.getUnifiedRecommendAll.first,
            SceneAtopUrlConfig.getUnifiedRecommendAll.second,
        ).apply {
            setSessionRequire(true)
            setGid(relationId)
            // The fields are collected in a map, and fastjson turns the map into one JSON string.
            // The request therefore carries a single string field "param" rather than nested post
            // data. Example: source "home", size 10, withAdded false, with devId and
            // recommendSource null, gives JSON holding only source, size and withAdded.
            mutableMapOf<String,Any>().apply {
                put("source", source)
                put("size", size)
                put("withAdded", withAdded)
                devId?.let { put("devId", it) }
                recommendSource?.let{put("recommendSource", it)}
            }.let { putPostData("param", JSON.toJSONString(it)) }
        }.let { asyncArrayList(it, RecommendScene::class.java, listener) }
    }

    /**
     * 根据设备获取AIGC推荐场景
     *
     * @param relationId Long
     * @param deviceIds String 设备Ids，多个以","分割
     * @param size Int? 返回个数
     * @param os String? 客户端类型，默认 Android
     * @param from String?
     * @param recommendSource String?
     * @param listener ResultListener<String>
     */
    fun getRecommendsByDevice(
        relationId: Long,
        deviceIds: String,
        size: Int? = null,
        os: String? = "Android",
        from: String? = null,
        recommendSource: String? = null,
        listener: ResultListener<AIGCRecommendScene>
    ) {
        // This shares its name with the four-argument getRecommendsByDevice, which returns a
        // list of RecommendScene.
        ApiParams(
            SceneAtopUrlConfig.getAIGCRecommendsByDevice.first,
            SceneAtopUrlConfig.getAIGCRecommendsByDevice.second
        ).apply {
            // gid is sent twice: through setGid and as a Long post field.
            setSessionRequire(true)
            setGid(relationId)
            putPostData("gid", relationId)
            putPostData("devIds", deviceIds)
            // A null os falls back to "Android", so passing null behaves the same as the default.
            putPostData("os", os ?: "Android")
            // size goes under the key limitCount and is left out when null; from and
            // recommendSource are likewise sent only when non-null.
            size?.let { putPostData("limitCount", size) }
            from?.let { putPostData("from", it) }
            recommendSource?.let { putPostData("recommendSource", it) }
        }.let { asyncRequest(it, AIGCRecommendScene::class.java, listener) }
    }

    /**
     *  计算函数：按指定规则保留小数位
     *
     *  @param d 要计算的值
     *  @param targetScale 要保留的小数位
     *  @param  roundingMode 保留规则
     *  @return 精确计算后的结果
     */
    private fun preciseDecimalPoints(d: Double, targetScale: Int, roundingMode: Int): Double =
        BigDecimal.valueOf(d).setScale(targetScale, roundingMode).toDouble()

    /**
     * 居家智能场景单个增加AIGC场景推荐
     *
     * @param relationId Long
     * @param devId String
     * @param templateId String
     * @param listener  ResultListener<AIGCRecommendSceneAddResult>
     */
    fun addAIGCRecommendScene(
        relationId: Long,
        devId: String,
        templateId: String,
        listener: ResultListener<AIGCRecommendSceneAddResult>
    ){
        ApiParams(
            SceneAtopUrlConfig.addRecomScene.first,
            SceneAtopUrlConfig.addRecomScene.second,
        ).apply {
            setSessionRequire(true)
            // The home id is a post field only, with no setGid. The reply is parsed as
            // AIGCRecommendSceneAddResult rather than as a boolean.
            putPostData("gid", relationId)
            putPostData("devId", devId)
            putPostData("templateId", templateId)
        }.let { asyncRequest(it,AIGCRecommendSceneAddResult::class.java,listener) }
    }

    /**
     * 居家智能场景增加延时任务
     *
     * @param relationId Long
     * @param ruleId String
     * @param timeZoneId String
     * @param delaySecond Long
     * @param listener ResultListener<Boolean>
     */
    fun addSceneRuleDelayTime(
        relationId: Long,
        ruleId: String,
        timeZoneId: String,
        delaySecond: Long,
        listener: ResultListener<Boolean>,
    ){
        ApiParams(
            SceneAtopUrlConfig.addSceneRuleDelayTime.first,
            SceneAtopUrlConfig.addSceneRuleDelayTime.second,
        ).apply {
            // gid is sent as a string, and delaySecond as a Long passed through unchanged.
            putPostData("gid", relationId.toString())
            putPostData("ruleId", ruleId)
            putPostData("timeZoneId", timeZoneId)
            putPostData("delaySecond", delaySecond)
            setSessionRequire(true)
        }.let { asyncRequestBoolean(it,listener) }
    }

    /**
     * 居家智能场景AIGC推荐场景批量添加和更新
     *
     * @param relationId Long
     * @param devId String 设备id
     * @param templateIds String 场景模板ID列表，使用逗号分隔
     * @param listener  ResultListener<Boolean>
     */
    fun batchAddAIGCRecommendScene(
        relationId: Long,
        devId: String,
        templateIds: String,
        listener: ResultListener<Boolean>
    ){
        ApiParams(
            SceneAtopUrlConfig.bacthAddRecomScene.first,
            SceneAtopUrlConfig.bacthAddRecomScene.second,
        ).apply {
            setSessionRequire(true)
            putPostData("gid", relationId)
            putPostData("devId", devId)
            // templateIds is one comma-separated string sent unchanged; it is not split here.
            putPostData("templateIds", templateIds)
        }.let { asyncRequestBoolean(it, listener) }
    }

    /**
     * 居家智能场景批量修改场景所在房间
     *
     * @param relationId Long
     * @param ruleIds String 规则 ID，用逗号隔开
     * @param roomIds String  房间 ID，用逗号分开
     * @param listener ResultListener<Boolean>
     */
    fun batchModifySceneRooms(
        relationId: Long,
        ruleIds: String,
        roomIds : String,
        listener: ResultListener<Boolean>
    ){
        ApiParams(
            SceneAtopUrlConfig.batchModifySceneRooms.first,
            SceneAtopUrlConfig.batchModifySceneRooms.second
        ).apply {
            setSessionRequire(true)
            putPostData("gid",relationId)
            putPostData("ruleIds",ruleIds )
            // gid is a Long post field, and the reply is parsed through asyncRequest with
            // Boolean::class.java rather than through asyncRequestBoolean.
            putPostData("roomIds",roomIds)
        }.let { asyncRequest(it,Boolean::class.java,listener) }
    }

    /**
     * 居家智能场景删除延时任务
     *
     * @param relationId Long
     * @param ruleId String
     * @param listener ResultListener<Boolean>
     */
    fun delSceneRuleDelayTime(
        relationId: Long,
        ruleId: String,
        listener: ResultListener<Boolean>,
    ){
        ApiParams(
            SceneAtopUrlConfig.delSceneRuleDelayTime.first,
            SceneAtopUrlConfig.delSceneRuleDelayTime.second,
        ).apply {
            // gid here is a Long, while addSceneRuleDelayTime and getSceneRuleDelayTime send it as
            // a string.
            putPostData("gid", relationId)
            putPostData("ruleId", ruleId)
            setSessionRequire(true)
        }.let { asyncRequestBoolean(it, listener) }
    }

    /**
     * 居家智能场景批量删除场景
     *
     * @param homeId Long
     * @param ruleIds String?
     * @param listener ResultListener<Boolean>?
     */
    fun deleteBatchSceneData(
        homeId: Long,
        ruleIds: String?,
        listener: ResultListener<Boolean>?
    ){
        ApiParams(
            SceneAtopUrlConfig.deleteBatchSceneData.first,
            SceneAtopUrlConfig.deleteBatchSceneData.second
        ).apply {
            setSessionRequire(true)
            setGid(homeId)
            // ruleIds may be null and is passed to putPostData unchanged. The listener may also be
            // null and is passed on as is.
            putPostData("ruleIds",ruleIds)
        }.let { asyncRequestBoolean(it,listener) }
    }

    /**
     * 居家智能场景删除指定场景
     *
     * @param sceneId String
     * @param listener ResultListener<Boolean>
     */
    fun deleteScene(
        sceneId: String,
        listener: ResultListener<Boolean>
    ){
        ApiParams(
            SceneAtopUrlConfig.deleteScene.first,
            SceneAtopUrlConfig.deleteScene.second
        ).apply {
            setSessionRequire(true)
            // Only the rule id is sent; deleteSceneWithHomeId below also attaches the home id
            // through setGid.
            putPostData("ruleId",sceneId)
        }.let { asyncRequestBoolean(it,listener) }
    }

    /**
     * 居家智能场景删除指定家庭下场景
     *
     * @param homeId Long
     * @param sceneId String
     * @param listener ResultListener<Boolean>
     */
    fun deleteSceneWithHomeId(
        homeId: Long,
        sceneId: String,
        listener: ResultListener<Boolean>
    ){
        ApiParams(
            SceneAtopUrlConfig.deleteSceneWithHomeId.first,
            SceneAtopUrlConfig.deleteSceneWithHomeId.second
        ).apply {
            setSessionRequire(true)
            setGid(homeId)
            // Same rule id field as deleteScene, with the home id added through setGid.
            putPostData("ruleId",sceneId)
        }.let { asyncRequestBoolean(it,listener) }
    }

    /**
     * 居家智能场景禁用场景
     *
     * @param sceneId String
     * @param listener ResultListener<Boolean>
     */
    fun disableAutomation(sceneId: String, listener : ResultListener<Boolean>){
        ApiParams(
            SceneAtopUrlConfig.disableAutomation.first,
            SceneAtopUrlConfig.disableAutomation.second
        ).apply {
            // No session flag is set here, nor in enableAutomation or enableAutomationWithTime;
            // the rule id is the only field.
            putPostData("ruleId",sceneId)
        }.let { asyncRequest(it, Boolean::class.java, listener) }
    }

    /**
     * 居家智能场景不喜欢推荐场景方法
     *
     * @param relationId Long
     * @param recommendId String 推荐场景ID
     * @param recommendSource String 推荐接口返回的source值
     * @param listener ResultListener<Boolean>
     */
    fun dislikeRecommendScene(
        relationId: Long,
        recommendId: String,
        recommendSource : String,
        listener: ResultListener<Boolean>,
    ){
        ApiParams(
            SceneAtopUrlConfig.dislikeRecomScene.first,
            SceneAtopUrlConfig.dislikeRecomScene.second
        ).apply {
            setSessionRequire(true)
            putPostData("recommendId",recommendId)
            putPostData("recommendSource",recommendSource)
            putPostData("gid",relationId)
        }.let { asyncRequestBoolean(it, listener) }
    }

    /**
     * 居家智能场景启用场景
     *
     * @param sceneId String
     * @param listener ResultListener<Boolean>
     */
    fun enableAutomation(sceneId: String, listener: ResultListener<Boolean>){
        ApiParams(
            SceneAtopUrlConfig.enableAutomation.first,
            SceneAtopUrlConfig.enableAutomation.second
        ).apply {
            putPostData("ruleId", sceneId)
        }.let { asyncRequest(it, Boolean::class.java, listener) }
    }

    /**
     * 居家智能场景按指定时间启用场景
     *
     * @param sceneId String
     * @param time Int 启用的时间
     * @param listener ResultListener<Boolean>
     */
    fun enableAutomationWithTime(sceneId: String, time: Int, listener: ResultListener<Boolean>){
        ApiParams(
            SceneAtopUrlConfig.enableAutomationWithTime.first,
            SceneAtopUrlConfig.enableAutomationWithTime.second
        ).apply {
            putPostData("ruleId", sceneId)
            // time is an Int sent unchanged beside ruleId. This method does not convert or check
            // it.
            putPostData("time",time)
        }.let { asyncRequest(it, Boolean::class.java, listener) }
    }

    /**
     * 居家智能场景执行场景
     *
     * @param sceneId String
     * @param listener ResultListener<Boolean>
     */
    fun executeScene(sceneId:String, listener: ResultListener<Boolean>){
        ApiParams(
            SceneAtopUrlConfig.executeScene.first,
            SceneAtopUrlConfig.executeScene.second
        ).apply {
            setSessionRequire(true)
            // The rule id is sent under ruleId, and the outcome comes back through
            // asyncRequestBoolean.
            putPostData("ruleId",sceneId)
        }.let { asyncRequestBoolean(it, listener) }
    }

    companion object {
        /**
         * getSceneLogInfoAll sends logType under this key. Being public, the constant lets other
         * code use the same key.
         */
        const val SCENE_TAB_PARAMS_KEY = "logSources"
    }
}
