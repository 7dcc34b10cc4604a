/*
 * Serves device queries for scene editing by forwarding them to one SceneBusiness instance and
 * turning its Business.ResultListener replies into IResultCallback calls. Most methods pass the
 * server result straight through. The methods that return DeviceBean or GroupBean lists receive
 * bare IDs instead and resolve each one locally through DeviceUtil, silently dropping any ID that
 * does not resolve. Several public methods share one request and differ only in that resolution
 * step, so each *IdAll variant returns the raw IDs of the same query. Failures map to onError with
 * the response's code and message, and a null callback discards the outcome.
 */
package com.calverex.smart.scene.lib.service.device

import android.annotation.SuppressLint
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.scene.api.IResultCallback
import com.calverex.smart.scene.api.service.IDeviceService
import com.calverex.smart.scene.lib.service.SceneBusiness
import com.calverex.smart.scene.lib.util.DeviceUtil
import com.calverex.smart.scene.model.condition.ConditionItemDetail
import com.calverex.smart.scene.model.device.ActionDeviceDataPointList
import com.calverex.smart.scene.model.device.ActionDeviceGroup
import com.calverex.smart.scene.model.device.ActionDeviceGroupId
import com.calverex.smart.scene.model.device.FaceDeviceMember
import com.calverex.smart.scene.model.device.StandardSceneInfo
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.GroupBean

@SuppressLint("ThingCheckDestroy")
object DeviceService :IDeviceService {

    /**
     * One instance is shared by every method, including the synchronous read in
     * getCategoryDeviceGroups, so any state it keeps between calls is visible to all of them.
     */
    private val deviceBusiness = SceneBusiness()

    override fun getActionDeviceAll(relationId: Long, callback: IResultCallback<ActionDeviceGroup>?) {
        // Requests IDs only: the listener type is ActionDeviceGroupId, even though the caller
        // receives an ActionDeviceGroup of resolved beans.
        deviceBusiness.getActionDeviceAll(relationId, object : Business.ResultListener<ActionDeviceGroupId> {
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: ActionDeviceGroupId?, apiName: String?) {
                // On failure the ActionDeviceGroupId payload is ignored and no beans are built; a
                // null bizResponse yields a null code and a null message.
                callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
            }

            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: ActionDeviceGroupId?, apiName: String?) {
                // Builds the result from three parts: device beans, group beans, and exts passed
                // through as is. A null bizResult or a null ID list yields null in that slot
                // rather than an empty list, so callers must handle null in each field.
                callback?.onSuccess(
                    ActionDeviceGroup(bizResult?.deviceIds?.let { deviceIds ->
                        ArrayList<DeviceBean>(deviceIds.size).apply {
                            // return@forEach skips only the current ID; it does not leave
                            // onSuccess. With deviceIds [a, b, c] where DeviceUtil has no bean for
                            // b, the list becomes [a, c], and the initial capacity of 3 is just a
                            // sizing hint.
                            deviceIds.forEach { devId ->
                                add(DeviceUtil.getDevice(devId) ?: return@forEach)
                            }
                        }
                    },
                        bizResult?.groupIds?.let { groupIds ->
                            ArrayList<GroupBean>(groupIds.size).apply {
                                // Groups follow the same skipping rule: a group ID that
                                // getGroupDevice cannot find is left out, so the group list can be
                                // shorter than groupIds.
                                groupIds.forEach { groupId ->
                                    add(DeviceUtil.getGroupDevice(groupId) ?: return@forEach)
                                }
                            }
                        },
                        bizResult?.exts
                    ))
            }

        })
    }

    /**
     * The data-point list comes back from the business layer and is delivered unchanged; deviceId
     * is not checked here.
     */
    override fun getActionDeviceDpAll(deviceId: String, callback: IResultCallback<List<ActionDeviceDataPointList>>?) {
        deviceBusiness.getActionDeviceDpAll(deviceId, object : Business.ResultListener<ArrayList<ActionDeviceDataPointList>> {
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: ArrayList<ActionDeviceDataPointList>?, apiName: String?) {
                callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
            }

            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: ArrayList<ActionDeviceDataPointList>?, apiName: String?) {
                callback?.onSuccess(bizResult)
            }
        })
    }

    /**
     * Sends the same request as getActionDeviceAll but hands the ActionDeviceGroupId through
     * untouched, so IDs unknown to DeviceUtil are still included here.
     */
    override fun getActionDeviceIdAll(relationId: Long, callback: IResultCallback<ActionDeviceGroupId>?) {
        deviceBusiness.getActionDeviceAll(relationId, object : Business.ResultListener<ActionDeviceGroupId> {
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: ActionDeviceGroupId?, apiName: String?) {
                callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
            }

            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: ActionDeviceGroupId?, apiName: String?) {
                callback?.onSuccess(bizResult)
            }
        })
    }

    override fun getActionFunctionAll(
        relationId: Long,
        devId: String?,
        groupId: String?,
        callback: IResultCallback<List<ActionDeviceDataPointList>>?
    ) {
        // devId and groupId are both nullable and forwarded as given; nothing here checks whether
        // either or both are set.
        deviceBusiness.getActionFunctionAll(relationId, devId, groupId, object : Business.ResultListener<ArrayList<ActionDeviceDataPointList>> {
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: ArrayList<ActionDeviceDataPointList>?, apiName: String?) {
                callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
            }

            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: ArrayList<ActionDeviceDataPointList>?, apiName: String?) {
                callback?.onSuccess(bizResult)
            }
        })
    }

    /**
     * Group counterpart of getActionDeviceDpAll: it takes a group device ID and delivers the
     * data-point list unchanged.
     */
    override fun getActionGroupDeviceDpAll(
        groupDeviceId: String,
        callback: IResultCallback<List<ActionDeviceDataPointList>>?
    ) {
        deviceBusiness.getActionGroupDeviceDpAll(groupDeviceId, object : Business.ResultListener<ArrayList<ActionDeviceDataPointList>> {
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: ArrayList<ActionDeviceDataPointList>?, apiName: String?) {
                callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
            }

            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: ArrayList<ActionDeviceDataPointList>?, apiName: String?) {
                callback?.onSuccess(bizResult)
            }
        })
    }

    /**
     * Synchronous, unlike the other methods: it returns the map exposed by categoryId2DeviceGroups
     * without issuing a request or waiting on a callback.
     */
    override fun getCategoryDeviceGroups(): Map<String, Set<String>> {
        return deviceBusiness.categoryId2DeviceGroups
    }

    override fun getConditionDeviceAll(relationId: Long, callback: IResultCallback<List<DeviceBean>>?) {
        // The listener is passed by name because getConditionDeviceAll has a parameter between
        // relationId and listener that is left at its default here. The status-condition methods
        // below fill that slot with "statusCondition".
        deviceBusiness.getConditionDeviceAll(relationId, listener = object : Business.ResultListener<ArrayList<String>> {
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: ArrayList<String>?, apiName: String?) {
                callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
            }

            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: ArrayList<String>?, apiName: String?) {
                // Resolves each returned ID through DeviceUtil.getDevice. IDs with no local bean
                // are skipped, and a null ID list gives onSuccess(null).
                callback?.onSuccess(bizResult?.let { devIds ->
                    ArrayList<DeviceBean>(devIds.size).apply {
                        devIds.forEach{ devId ->
                            add(DeviceUtil.getDevice(devId) ?: return@forEach)
                        }
                    }
                })
            }
        })
    }

    override fun getConditionDeviceDpAll(deviceId: String, callback: IResultCallback<List<ConditionItemDetail>>?) {
        deviceBusiness.getConditionDeviceDpAll(deviceId, object : Business.ResultListener<ArrayList<ConditionItemDetail>> {
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: ArrayList<ConditionItemDetail>?, apiName: String?) {
                callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
            }

            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: ArrayList<ConditionItemDetail>?, apiName: String?) {
                callback?.onSuccess(bizResult)
            }
        })
    }

    /**
     * Unlike getConditionDeviceDpAll, this also sends relationId; the reply is passed on unchanged
     * in both cases.
     */
    override fun getConditionDeviceDpAllWithStruct(relationId: Long, deviceId: String, callback: IResultCallback<List<ConditionItemDetail>>?) {
        deviceBusiness.getConditionDeviceDpAllWithStruct(relationId, deviceId, object : Business.ResultListener<ArrayList<ConditionItemDetail>> {
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: ArrayList<ConditionItemDetail>?, apiName: String?) {
                callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
            }

            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: ArrayList<ConditionItemDetail>?, apiName: String?) {
                callback?.onSuccess(bizResult)
            }
        })
    }

    override fun getConditionDeviceIdAll(relationId: Long, callback: IResultCallback<List<String>>?) {
        // Same request as getConditionDeviceAll, with the middle argument left at its default. It
        // returns the IDs without the DeviceUtil lookup, so it can list devices that
        // getConditionDeviceAll drops.
        deviceBusiness.getConditionDeviceAll(relationId, listener = object : Business.ResultListener<ArrayList<String>> {
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: ArrayList<String>?, apiName: String?) {
                callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
            }

            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: ArrayList<String>?, apiName: String?) {
                callback?.onSuccess(bizResult)
            }
        })
    }

    override fun getFaceDeviceAll(relationId: Long, callback: IResultCallback<List<DeviceBean>>?) {
        // The second argument is 9 in both face methods and 11 in both lock methods. Each ID/bean
        // pair must pass the same value to remain two views of one query.
        deviceBusiness.getLockOrFaceDeviceAll(relationId, 9, object : Business.ResultListener<ArrayList<String>> {
            override fun onFailure(
                bizResponse: BusinessResponse?,
                bizResult: ArrayList<String>?,
                apiName: String?
            ) {
                callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
            }

            override fun onSuccess(
                bizResponse: BusinessResponse?,
                bizResult: ArrayList<String>?,
                apiName: String?
            ) {
                // Same resolution as in getConditionDeviceAll: unknown IDs are dropped, so this
                // list may be shorter than the one from getFaceDeviceIdAll.
                callback?.onSuccess(bizResult?.let { devIds ->
                    ArrayList<DeviceBean>(devIds.size).apply {
                        devIds.forEach{ devId ->
                            add(DeviceUtil.getDevice(devId) ?: return@forEach)
                        }
                    }
                })
            }
        })
    }

    /**
     * Raw-ID counterpart of getFaceDeviceAll; it returns every ID the server sends, whether or not
     * DeviceUtil knows it.
     */
    override fun getFaceDeviceIdAll(relationId: Long, callback: IResultCallback<List<String>>?) {
        deviceBusiness.getLockOrFaceDeviceAll(relationId, 9, object : Business.ResultListener<ArrayList<String>> {
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: ArrayList<String>?, apiName: String?) {
                callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
            }

            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: ArrayList<String>?, apiName: String?) {
                callback?.onSuccess(bizResult)
            }
        })
    }

    /**
     * Uses its own request instead of getLockOrFaceDeviceAll and returns FaceDeviceMember entries
     * without any DeviceUtil lookup.
     */
    override fun getFaceMemberAll(relationId: Long, callback: IResultCallback<List<FaceDeviceMember>>?) {
        deviceBusiness.getFaceMemberAll(relationId, object : Business.ResultListener<ArrayList<FaceDeviceMember>> {
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: ArrayList<FaceDeviceMember>?, apiName: String?) {
                callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
            }

            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: ArrayList<FaceDeviceMember>?, apiName: String?) {
                callback?.onSuccess(bizResult)
            }
        })
    }

    override fun getLockDeviceAll(relationId: Long, callback: IResultCallback<List<DeviceBean>>?) {
        // Differs from getFaceDeviceAll only in passing 11 instead of 9; the conversion from IDs
        // to beans is identical.
        deviceBusiness.getLockOrFaceDeviceAll(relationId, 11, object : Business.ResultListener<ArrayList<String>> {
            override fun onFailure(
                bizResponse: BusinessResponse?,
                bizResult: ArrayList<String>?,
                apiName: String?
            ) {
                callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
            }

            override fun onSuccess(
                bizResponse: BusinessResponse?,
                bizResult: ArrayList<String>?,
                apiName: String?
            ) {
                // As with face devices, IDs from getLockDeviceIdAll that have no local DeviceBean
                // are missing from this list, and a null reply gives onSuccess(null).
                callback?.onSuccess(bizResult?.let { devIds ->
                    ArrayList<DeviceBean>(devIds.size).apply {
                        devIds.forEach{ devId ->
                            add(DeviceUtil.getDevice(devId) ?: return@forEach)
                        }
                    }
                })
            }
        })
    }

    override fun getLockDeviceIdAll(relationId: Long, callback: IResultCallback<List<String>>?) {
        deviceBusiness.getLockOrFaceDeviceAll(relationId, 11, object : Business.ResultListener<ArrayList<String>> {
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: ArrayList<String>?, apiName: String?) {
                callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
            }

            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: ArrayList<String>?, apiName: String?) {
                callback?.onSuccess(bizResult)
            }
        })
    }

    /**
     * meshIds are sent exactly as given, and an empty list is not filtered out here.
     */
    override fun getStandardInfo(meshIds: List<String>, callback: IResultCallback<List<StandardSceneInfo>>?) {
        deviceBusiness.getStandardInfo(meshIds, object : Business.ResultListener<ArrayList<StandardSceneInfo>> {
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: ArrayList<StandardSceneInfo>?, apiName: String?) {
                callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
            }

            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: ArrayList<StandardSceneInfo>?, apiName: String?) {
                callback?.onSuccess(bizResult)
            }
        })
    }

    override fun getStatusConditionDeviceAll(relationId: Long, callback: IResultCallback<List<DeviceBean>>?) {
        // The positional "statusCondition" fills the middle parameter that getConditionDeviceAll
        // otherwise defaults, so this uses the same business method as getConditionDeviceAll with
        // a different value.
        deviceBusiness.getConditionDeviceAll(relationId, "statusCondition", object : Business.ResultListener<ArrayList<String>>{
            override fun onFailure(
                bizResponse: BusinessResponse?,
                bizResult: ArrayList<String>?,
                apiName: String?
            ) {
                callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
            }

            override fun onSuccess(
                bizResponse: BusinessResponse?,
                bizResult: ArrayList<String>?,
                apiName: String?
            ) {
                // Unresolvable IDs are skipped here too, so the bean count can be lower than the
                // ID count from getStatusConditionDeviceIdAll.
                callback?.onSuccess(bizResult?.let { devIds ->
                    ArrayList<DeviceBean>(devIds.size).apply {
                        devIds.forEach{ devId ->
                            add(DeviceUtil.getDevice(devId) ?: return@forEach)
                        }
                    }
                })
            }
        })
    }

    /**
     * relationId is a String here, unlike the Long used by the other relation-scoped methods, and
     * it is forwarded unchanged.
     */
    override fun getStatusConditionDeviceDpAll(
        relationId: String,
        deviceId: String,
        callback: IResultCallback<List<ConditionItemDetail>>?
    ) {
        deviceBusiness.getStatusConditionDeviceDpAll(relationId, deviceId, object : Business.ResultListener<ArrayList<ConditionItemDetail>> {
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: ArrayList<ConditionItemDetail>?, apiName: String?) {
                callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
            }

            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: ArrayList<ConditionItemDetail>?, apiName: String?) {
                callback?.onSuccess(bizResult)
            }
        })
    }

    override fun getStatusConditionDeviceIdAll(relationId: Long, callback: IResultCallback<List<String>>?) {
        // Raw-ID counterpart of getStatusConditionDeviceAll; it must send the same
        // "statusCondition" value for the two methods to list the same devices.
        deviceBusiness.getConditionDeviceAll(relationId, "statusCondition", object : Business.ResultListener<ArrayList<String>> {
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: ArrayList<String>?, apiName: String?) {
                callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
            }

            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: ArrayList<String>?, apiName: String?) {
                callback?.onSuccess(bizResult)
            }
        })
    }

    /**
     * Releases nothing; deviceBusiness stays with the object for its whole life.
     */
    override fun onDestroy() {

    }
}
