/*
 * Queries for the devices, groups and data points that scene conditions and actions can use. Every
 * method except getCategoryDeviceGroups and onDestroy returns nothing and delivers its result
 * through a nullable IResultCallback. Most are scoped by a Long relationId.
 * getCategoryDeviceGroups is the only method that returns a value directly.
 */
package com.calverex.smart.scene.api.service

import com.calverex.smart.scene.api.IResultCallback
import com.calverex.smart.scene.model.condition.ConditionItemDetail
import com.calverex.smart.scene.model.device.ActionDeviceDataPointList
import com.calverex.smart.scene.model.device.ActionDeviceGroup
import com.calverex.smart.scene.model.device.ActionDeviceGroupId
import com.calverex.smart.scene.model.device.FaceDeviceMember
import com.calverex.smart.scene.model.device.StandardSceneInfo
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.GroupBean

/** The devices, groups and data points that scene conditions and actions can use. */
interface IDeviceService {
    /**
     * Each *All method returns full objects, and its *IdAll partner for the same relationId
     * returns an Id-suffixed type or a List<String>.
     */
    fun getActionDeviceAll(relationId: Long, callback: IResultCallback<ActionDeviceGroup>?)

    fun getActionDeviceDpAll(deviceId: String, callback: IResultCallback<List<ActionDeviceDataPointList>>?)

    fun getActionDeviceIdAll(relationId: Long, callback: IResultCallback<ActionDeviceGroupId>?)

    /**
     * devId and groupId are both nullable.
     */
    fun getActionFunctionAll(
        relationId: Long,
        devId: String?,
        groupId: String?,
        callback: IResultCallback<List<ActionDeviceDataPointList>>?
    )

    fun getActionGroupDeviceDpAll(
        groupDeviceId: String,
        callback: IResultCallback<List<ActionDeviceDataPointList>>?
    )

    /**
     * Synchronous: returns a map from string keys to sets of strings, with no callback and no
     * relationId.
     */
    fun getCategoryDeviceGroups(): Map<String, Set<String>>

    fun getConditionDeviceAll(relationId: Long, callback: IResultCallback<List<DeviceBean>>?)

    fun getConditionDeviceDpAll(deviceId: String, callback: IResultCallback<List<ConditionItemDetail>>?)

    /**
     * Unlike getConditionDeviceDpAll, this variant also takes relationId.
     */
    fun getConditionDeviceDpAllWithStruct(relationId: Long, deviceId: String, callback: IResultCallback<List<ConditionItemDetail>>?)

    fun getConditionDeviceIdAll(relationId: Long, callback: IResultCallback<List<String>>?)

    fun getFaceDeviceAll(relationId: Long, callback: IResultCallback<List<DeviceBean>>?)

    fun getFaceDeviceIdAll(relationId: Long, callback: IResultCallback<List<String>>?)

    fun getFaceMemberAll(relationId: Long, callback: IResultCallback<List<FaceDeviceMember>>?)

    fun getLockDeviceAll(relationId: Long, callback: IResultCallback<List<DeviceBean>>?)

    fun getLockDeviceIdAll(relationId: Long, callback: IResultCallback<List<String>>?)

    fun getStandardInfo(meshIds: List<String>, callback: IResultCallback<List<StandardSceneInfo>>?)

    fun getStatusConditionDeviceAll(relationId: Long, callback: IResultCallback<List<DeviceBean>>?)

    /**
     * relationId is a String here, while the neighbouring methods take a Long, so callers must
     * convert it.
     */
    fun getStatusConditionDeviceDpAll(
        relationId: String,
        deviceId: String,
        callback: IResultCallback<List<ConditionItemDetail>>?
    )

    fun getStatusConditionDeviceIdAll(relationId: Long, callback: IResultCallback<List<String>>?)

    fun onDestroy()
}
