/*
 * Each property is a mutable Pair<String, String> of a cloud API name (first) and its version
 * (second), with one property per scene request. Because every property is a var, an
 * implementation must supply both a getter and a setter. Code that holds this config can then
 * change which name or version a request uses without changing the request code.
 */
package com.calverex.smart.scene.api.service

/** The cloud API name and version of each scene request. */
interface IAtopUrlConfig {
    /**
     * Action data points, read for a single device and for a group device.
     */
    var getActionDeviceDpAll: Pair<String, String>

    var getActionGroupDeviceDpAll: Pair<String, String>

    /**
     * Running a scene, then deleting by home id, one at a time, or in a batch.
     */
    var executeScene: Pair<String, String>

    var deleteSceneWithHomeId: Pair<String, String>

    var deleteScene: Pair<String, String>

    var deleteBatchSceneData: Pair<String, String>

    /**
     * Scene list, detail, save and modify; saveSceneV2 and modifySceneV2 at the end are separate
     * pairs.
     */
    var getSimpleSceneAll: Pair<String, String>

    var getSceneDetail: Pair<String, String>

    var saveScene: Pair<String, String>

    var modifyScene: Pair<String, String>

    /**
     * Device and data point lists for conditions and actions, and for lock or face devices.
     */
    var getConditionDeviceDpAll: Pair<String, String>

    var getConditionDeviceAll: Pair<String, String>

    var getActionDeviceAll: Pair<String, String>

    var getLockOrFaceDeviceAll: Pair<String, String>

    /**
     * Location lookups by coordinate, the city list, by city id, and reporting permission with
     * latitude and longitude.
     */
    var getLocalByCoordinate: Pair<String, String>

    var getLocalCityAll: Pair<String, String>

    var getLocalByCityId: Pair<String, String>

    var reportPermissionAndLatLon: Pair<String, String>

    var getConditionAll: Pair<String, String>

    var sortSceneList: Pair<String, String>

    /**
     * Automation on and off; enableAutomationWithTime is a separate pair from enableAutomation.
     */
    var enableAutomation: Pair<String, String>

    var disableAutomation: Pair<String, String>

    var enableAutomationWithTime: Pair<String, String>

    var getStandardInfo: Pair<String, String>

    var getSceneStyle: Pair<String, String>

    /**
     * Recommendation requests, including the per-device and the match variants.
     */
    var getRecommendAll: Pair<String, String>

    var getUnifiedRecommendAll: Pair<String, String>

    var getRecommendsByDevice: Pair<String, String>

    var getAIGCRecommendsByDevice: Pair<String, String>

    var requestRecommendSceneWithDeviceIds: Pair<String, String>

    var requestRecommendDetail: Pair<String, String>

    var handleRecommend: Pair<String, String>

    var getHomeRecommend: Pair<String, String>

    var unlikeRecommend: Pair<String, String>

    var getSceneAllMemberCache: Pair<String, String>

    var requireRecommendMatch: Pair<String, String>

    var requireRecommendMatchTwo: Pair<String, String>

    /**
     * Log requests: execution lists, device logs and the detail of one execution.
     */
    var getExecuteLogAll: Pair<String, String>

    var getDeviceLogAll: Pair<String, String>

    var getExecuteLogDetail: Pair<String, String>

    /**
     * Remaining quotas, added services and the info requests that come with them.
     */
    var getMobileLeftTimes: Pair<String, String>

    var getSMSLeftTimes: Pair<String, String>

    var getAddServiceAll: Pair<String, String>

    var getMobileInfo: Pair<String, String>

    var getSMSInfo: Pair<String, String>

    var getFaceMemberAll: Pair<String, String>

    var getCollectAll: Pair<String, String>

    var getProductUrl: Pair<String, String>

    var getOemProductUrl: Pair<String, String>

    var getCountLimit: Pair<String, String>

    var getGuideBannerAll: Pair<String, String>

    /**
     * Room rules: removing and sorting them.
     */
    var removeRoomRules: Pair<String, String>

    var sortRoomRules: Pair<String, String>

    var getHomeSceneAllByType: Pair<String, String>

    var getSceneSecuritySwitch: Pair<String, String>

    var getStatusConditionDeviceDpAll: Pair<String, String>

    var getSceneLogInfoAll: Pair<String, String>

    var getSceneDeviceList: Pair<String, String>

    var batchModifySceneRooms: Pair<String, String>

    /**
     * Recommended-scene actions, including bacthAddRecomScene, spelled as it stands.
     */
    var dislikeRecomScene: Pair<String, String>

    var addRecomScene: Pair<String, String>

    var bacthAddRecomScene: Pair<String, String>

    var getRecomDiscoverList: Pair<String, String>

    var getRecomDiscoverAllList: Pair<String, String>

    var getSceneRuleDetail: Pair<String, String>

    var getDeviceSceneRecommend: Pair<String, String>

    var queryNewlyGeneratedSceneLog: Pair<String, String>

    var getConditionDeviceDpAllWithStruct: Pair<String, String>

    /**
     * Extended conditions and actions; getExtendActionsV2 is a separate pair from
     * getExtendActions.
     */
    var getExtendConditions: Pair<String, String>

    var getExtendActions: Pair<String, String>

    var getExtendActionsV2: Pair<String, String>

    var getActionFunctionAll: Pair<String, String>

    /**
     * The get, add and delete requests for a rule's delay time.
     */
    var getSceneRuleDelayTime: Pair<String, String>

    var addSceneRuleDelayTime: Pair<String, String>

    var delSceneRuleDelayTime: Pair<String, String>

    var saveSceneV2: Pair<String, String>

    var modifySceneV2: Pair<String, String>
}
