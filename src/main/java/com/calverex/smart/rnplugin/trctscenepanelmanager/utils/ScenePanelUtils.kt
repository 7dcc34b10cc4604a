/*
 * Converts scene-model objects into the beans used by the scene panel and gives access to the
 * scene plugin's services. convertToSceneAndAuto copies a NormalScene's display fields and builds
 * its icon strip with getSmartSceneIcons. That method walks conditions, one arrow and then
 * actions, resolving each icon from the live device or group cache when the matching plugin is
 * present and otherwise from fields carried on the condition or action. convertToSceneLog and
 * convertToSceneLogDetailBean copy execution-log data field by field. getHomeId and the two
 * service getters look services up through the service and plugin managers; scenePlugin is
 * resolved once, when the companion object is initialised.
 */
package com.calverex.smart.rnplugin.trctscenepanelmanager.utils

import android.text.TextUtils
import com.calverex.sdk.core.PluginManager
import com.calverex.smart.api.MicroContext
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.interior.api.IThingDevicePlugin
import com.calverex.smart.interior.api.IThingGroupPlugin
import com.calverex.smart.rnplugin.trctscenepanelmanager.R
import com.calverex.smart.rnplugin.trctscenepanelmanager.SceneAndAutoBean
import com.calverex.smart.rnplugin.trctscenepanelmanager.bean.SceneLog
import com.calverex.smart.rnplugin.trctscenepanelmanager.bean.SceneLogDetailBean
import com.calverex.smart.scene.api.IThingNewScenePlugin
import com.calverex.smart.scene.api.service.IBaseService
import com.calverex.smart.scene.api.service.ILogService
import com.calverex.smart.scene.business.extensions.getCloudIcon
import com.calverex.smart.scene.business.extensions.getLocalIcon
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.condition.SceneCondition
import com.calverex.smart.scene.model.log.ExecuteLogDetail
import com.calverex.smart.scene.model.log.ExecuteLogItem
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.GroupBean

class ScenePanelUtils {

    companion object {
        /**
         * Looked up a single time and then shared by getSceneBaseService and getSceneLogService.
         */
        private val scenePlugin = PluginManager.service(
            IThingNewScenePlugin::class.java
        )


        /**
         * Fallback order is: cached device icon, then productPic, then deleteDevIcon, then
         * defaultIconUrl. A found device wins even when its iconUrl is empty, so the later
         * fallbacks are skipped; for example, with no device, an empty productPic and
         * deleteDevIcon "x", the result is "x".
         */
        private fun getDeviceActionImageUrl(sceneTask: SceneAction, dev: DeviceBean?): String? {
            if (dev != null) {
                return dev.iconUrl
            }
            if (!TextUtils.isEmpty(sceneTask.productPic)) {
                return sceneTask.productPic
            }
            return if (!TextUtils.isEmpty(sceneTask.deleteDevIcon)) {
                sceneTask.deleteDevIcon
            } else sceneTask.defaultIconUrl
        }

        /**
         * 获取设备图标
         */
        private fun getDeviceImageUrl(
            sceneCondition: SceneCondition,
            dev: DeviceBean?,
        ): String? {
            // Follows the same fallback chain as getDeviceActionImageUrl, but reads the fields
            // from the condition.
            if (dev != null) {
                return dev.iconUrl
            }
            if (!TextUtils.isEmpty(sceneCondition.productPic)) {
                return sceneCondition.productPic
            }
            return if (!TextUtils.isEmpty(sceneCondition.deleteDevIcon)) {
                sceneCondition.deleteDevIcon
            } else sceneCondition.defaultIconUrl
        }

        /**
         * With a cached group, the group's own iconUrl is used first, then the first sub-device's
         * iconUrl, and otherwise an empty string; with no group, deleteDevIcon is used. Any empty
         * result then falls back to defaultIconUrl.
         */
        private fun getGroupImageUrl(sceneTask: SceneAction, groupBean: GroupBean?): String? {
            var groupIcon = ""
            if (groupBean != null) {
                groupIcon = if (!TextUtils.isEmpty(groupBean.iconUrl)) {
                    groupBean.iconUrl
                } else {
                    val subDevList = groupBean.deviceBeans
                    if (subDevList != null && subDevList.size > 0) {
                        val devTemp = subDevList[0]
                        if (TextUtils.isEmpty(groupBean.iconUrl)) devTemp.iconUrl else ""
                    } else {
                        ""
                    }
                }
            } else {
                groupIcon = sceneTask.deleteDevIcon
            }

            return if (!TextUtils.isEmpty(groupIcon)) {
                groupIcon
            } else sceneTask.defaultIconUrl
        }

        /**
         * The strip holds conditions, then one arrow, then actions, capped at four slots in total.
         * For example, 2 conditions and 3 actions give 6 slots capped to 4: condition 0, condition
         * 1, the arrow, then action 0. With no conditions and 2 actions there are 3 slots: the
         * arrow, action 0 and action 1.
         */
        private fun getSmartSceneIcons(smartSceneBean: NormalScene): List<SceneIcon> {
            val conditionList = smartSceneBean.conditions
            val actionList = smartSceneBean.actions
            var result: Int =
                (if (conditionList != null) conditionList.size else 0) + (if (actionList != null) actionList.size else 0)
            // This count is the total number of slots including the single arrow, not a count of
            // arrows.
            val arrowCount = result + 1
            result = if (arrowCount <= 4) arrowCount else 4
            val list = ArrayList<SceneIcon>()
            for (i in 0 until result) {

                // The arrow sits at index 0 when there are no conditions, and otherwise right
                // after the last condition.
                if ((conditionList == null || conditionList.isEmpty()) && i == 0 || (conditionList != null && conditionList.isNotEmpty()) && i == conditionList.size) {
                    list.add(SceneIcon("arrow", smartSceneBean.arrowIconUrl, false,"","", 0))
                } else if (conditionList != null && conditionList.isNotEmpty() && i < conditionList.size) {
                    // A null condition entry ends the loop early and returns the icons built so
                    // far.
                    val sceneCondition = conditionList[i] ?: return list
                    sceneCondition.getCloudIcon()
                    sceneCondition.getLocalIcon()
                    var icon: String? = ""
                    var localIcon = 0
                    // These listed entity types are resolved through the device cache by entityId;
                    // the numbers are compared as they stand.
                    if (sceneCondition.entityType == 1 || sceneCondition.entityType == 11
                        || sceneCondition.entityType == 9 || sceneCondition.entityType == 13
                        || sceneCondition.entityType == 7
                    ) {
                        val devicePlugin =
                            PluginManager.service(
                                IThingDevicePlugin::class.java,
                            )

                        // When no device plugin is available, the icon falls back to
                        // defaultIconUrl.
                        icon = if (devicePlugin != null) getDeviceImageUrl(sceneCondition, devicePlugin.thingSmartDeviceInstance.getDev(sceneCondition.entityId)) else sceneCondition.defaultIconUrl
                        localIcon = R.drawable.scene_control_device
                    } else if (sceneCondition.entityType == 6) {
                        icon = sceneCondition.defaultIconUrl
                        localIcon = R.drawable.scene_timer
                    } else if (sceneCondition.entityType == 10) {
                        icon = sceneCondition.defaultIconUrl
                        localIcon = R.drawable.scene_geofence_location
                    } else {
                        // For any other entity type the order is the condition's iconUrl, then
                        // productPic, then defaultIconUrl.
                        if (!TextUtils.isEmpty(sceneCondition.iconUrl)) {
                            icon = sceneCondition.iconUrl
                        } else if (!TextUtils.isEmpty(sceneCondition.productPic)) {
                            icon = sceneCondition.productPic
                        } else {
                            icon = sceneCondition.defaultIconUrl
                        }
                        localIcon = R.drawable.scene_control_device
                    }
                    // The remote URL and the local drawable are both set; the default and
                    // removed-state icon names are fixed strings, and isRemoved follows the
                    // condition's delete mark.
                    val sceneIcon = SceneIcon()
                    sceneIcon.type = "condition"
                    sceneIcon.url = icon
                    sceneIcon.localResId = localIcon
                    sceneIcon.defaultIconName = "scene_control_device"
                    sceneIcon.isRemoved = sceneCondition.isDevDelMark
                    sceneIcon.removeIconName = "scene_device_remove_status_icon"
                    list.add(sceneIcon)
                } else if (actionList != null && actionList.isNotEmpty()) {

                    // The index subtracts the arrow slot as well as the conditions. For example,
                    // with 2 conditions, i = 3 maps to action 0; with no conditions, i = 1 maps to
                    // action 0.
                    val sceneTaskIndex =
                        if (conditionList == null || conditionList.isEmpty()) i - 1 else i - conditionList.size - 1
                    val sceneAction = actionList[sceneTaskIndex]

                    val sceneIcon = SceneIcon()
                    sceneAction.getCloudIcon()
                    sceneAction.getLocalIcon()
                    var icon: String? = ""
                    var sceneLocalIcon = 0

                    // Executors outside these six device and group executors always take
                    // defaultIconUrl; only the local drawable varies, chosen by the executor name.
                    if (!TextUtils.equals("dpIssue", sceneAction.actionExecutor) && !TextUtils.equals(
                            "toggle",
                            sceneAction.actionExecutor
                        ) && !TextUtils.equals(
                            "dpStep",
                            sceneAction.actionExecutor
                        ) && !TextUtils.equals(
                            "irIssue",
                            sceneAction.actionExecutor
                        ) && !TextUtils.equals(
                            "deviceGroupDpIssue",
                            sceneAction.actionExecutor
                        ) && !TextUtils.equals(
                            "irIssueVii",
                            sceneAction.actionExecutor
                        ) ) {
                        // Any executor whose name contains "rule" matches here, so "ruleTrigger"
                        // maps to scene_manual and every other rule executor maps to scene_smart.
                        if (!TextUtils.isEmpty(sceneAction.actionExecutor) && sceneAction.actionExecutor.contains(
                                "rule"
                            ) ) {
                            icon = sceneAction.defaultIconUrl
                            sceneLocalIcon =
                                if (TextUtils.equals("ruleTrigger", sceneAction.actionExecutor)) {
                                    R.drawable.scene_manual
                                } else {
                                    R.drawable.scene_smart
                                }

                        } else if (TextUtils.equals(
                                "appPushTrigger",
                                sceneAction.actionExecutor
                            ) ) {
                            icon = sceneAction.defaultIconUrl
                            sceneLocalIcon = R.drawable.scene_action_message
                        } else if (TextUtils.equals(
                                "mobileVoiceSend",
                                sceneAction.actionExecutor
                            ) ) {
                            icon = sceneAction.defaultIconUrl
                            sceneLocalIcon = R.drawable.scene_action_phone
                        } else if (TextUtils.equals(
                                "smsSend",
                                sceneAction.actionExecutor
                            ) ) {
                            icon = sceneAction.defaultIconUrl
                            sceneLocalIcon = R.drawable.scene_action_sms
                        } else if (TextUtils.equals("delay", sceneAction.actionExecutor) ) {
                            icon = sceneAction.defaultIconUrl
                            sceneLocalIcon = R.drawable.scene_delay
                        } else {
                            icon = sceneAction.defaultIconUrl
                            sceneLocalIcon = R.drawable.scene_control_device
                        }

                    } else {
                        // 如果是设备
                        val service =PluginManager.service(
                            IThingDevicePlugin::class.java,
                        )
                        val groupPlugin =
                            PluginManager.service(
                                IThingGroupPlugin::class.java,
                            )
                        // Group actions look up the group cache using entityId converted to Long.
                        // A non-numeric id, or any exception thrown by the cache, falls back to
                        // defaultIconUrl.
                        if (sceneAction.actionExecutor == "deviceGroupDpIssue") {
                            if (groupPlugin != null) {
                                try {
                                    icon = getGroupImageUrl(
                                        sceneAction,
                                        groupPlugin.groupCacheInstance.getGroupBean(sceneAction.entityId.toLong()),
                                    )
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    icon = sceneAction.defaultIconUrl
                                }

                            } else {
                                icon = sceneAction.defaultIconUrl
                            }
                        } else {
                            // Other device actions resolve through the device cache when the
                            // plugin exists, and otherwise use defaultIconUrl.
                            icon = if (service != null) getDeviceActionImageUrl(sceneAction, service.thingSmartDeviceInstance.getDev(sceneAction.entityId)) else sceneAction.defaultIconUrl
                        }

                        // Every device and group action shares the same local drawable; only the
                        // remote URL differs between them.
                        sceneLocalIcon = R.drawable.scene_control_device
                    }

                    sceneIcon.type = "action"
                    sceneIcon.url = icon
                    sceneIcon.localResId = sceneLocalIcon

                    sceneIcon.defaultIconName = "scene_control_device"
                    sceneIcon.isRemoved = sceneAction.isDevDelMark
                    sceneIcon.removeIconName = "scene_device_remove_status_icon"
                    list.add(sceneIcon)
                }
            }
            return list
        }

        /**
         * The scene's coverIcon becomes displayIcon, and the icon strip is computed fresh on each
         * call.
         */
        fun convertToSceneAndAuto(sceneBean: NormalScene): SceneAndAutoBean {
            val sceneAndAutoBean = SceneAndAutoBean()
            sceneAndAutoBean.id = sceneBean.id
            sceneAndAutoBean.name = sceneBean.name
            sceneAndAutoBean.displayColor = sceneBean.displayColor
            sceneAndAutoBean.displayIcon = sceneBean.coverIcon
            sceneAndAutoBean.sceneIcons = getSmartSceneIcons(sceneBean)
            sceneAndAutoBean.enabled=sceneBean.isEnabled

            return sceneAndAutoBean
        }

        /**
         * Copies the log item field by field; the scene type is flattened to its type value.
         */
        fun convertToSceneLog(executeLogItem: ExecuteLogItem): SceneLog {
            val log = SceneLog()

            log.eventId = executeLogItem.eventId
            log.ruleId = executeLogItem.ruleId
            log.ruleName = executeLogItem.ruleName
            log.ownerId = executeLogItem.ownerId
            log.uid = executeLogItem.uid
            log.execResult = executeLogItem.execResult
            log.execResultMsg = executeLogItem.execResultMsg
            log.failureCode = executeLogItem.failureCode
            log.failureCause = executeLogItem.failureCause
            log.execTime = executeLogItem.execTime
            log.sceneType = executeLogItem.sceneType.type
            return log
        }

        /**
         * Copies one log detail, including its list of sub-details, into the panel's bean.
         */
        fun convertToSceneLogDetailBean(logDetail: ExecuteLogDetail): SceneLogDetailBean {
            val sceneLogDetailBean = SceneLogDetailBean()
            sceneLogDetailBean.actionId = logDetail.actionId
            sceneLogDetailBean.actionEntityId = logDetail.actionEntityId
            sceneLogDetailBean.actionEntityName = logDetail.actionEntityName
            sceneLogDetailBean.actionExecutor = logDetail.actionExecutor
            sceneLogDetailBean.actionEntityUrl = logDetail.actionEntityUrl
            try {
                // executeTime arrives as text and is parsed to Long; for example "12345" becomes
                // 12345, while unparseable text becomes 0.
                sceneLogDetailBean.executeTime = logDetail.executeTime.toLong()
            } catch (e: Exception) {
                e.printStackTrace()
                sceneLogDetailBean.executeTime = 0
            }

            sceneLogDetailBean.errorCode = logDetail.errorCode
            sceneLogDetailBean.execStatus = logDetail.execStatus.value
            sceneLogDetailBean.errorMsg = logDetail.errorMsg
            // The detail list is set only when the source has entries; otherwise the bean keeps
            // its own default.
            if (logDetail.detail != null && logDetail.detail.size > 0) {
                val detailList =
                    ArrayList<SceneLogDetailBean.Detail>()
                for (temp in logDetail.detail) {
                    val detail = SceneLogDetailBean.Detail()
                    detail.detailId = temp.detailId
                    detail.detailName = temp.detailName
                    detail.status = temp.status
                    detail.code = temp.code
                    detail.msg = temp.msg
                    detail.icon = temp.icon
                    detailList.add(detail)
                }
                sceneLogDetailBean.detail = detailList
            }
            return sceneLogDetailBean
        }

        /**
         * Returns 0 when no family service is registered with the service manager.
         */
        fun getHomeId(): Long {
            val familyBaseService = MicroContext.serviceManager
                .findServiceByInterface(AbsFamilyService::class.java.name) as AbsFamilyService?
            if (familyBaseService != null) {
                return familyBaseService.currentHomeId
            }
            return 0
        }

        /**
         * Both getters go through the scene plugin resolved at companion initialisation.
         */
        fun getSceneBaseService(): IBaseService {
            return scenePlugin.sceneServiceInstance().baseService()
        }

        fun getSceneLogService(): ILogService {
            return scenePlugin.sceneServiceInstance().logService()
        }
    }
}
