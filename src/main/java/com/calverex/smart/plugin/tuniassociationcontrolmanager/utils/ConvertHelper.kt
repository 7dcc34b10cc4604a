/*
 * Translates response beans from the device control SDK and the multi-control bean package into
 * this plugin's own bean classes, with one stateless function per source shape. Each function
 * builds fresh target objects in apply blocks and copies fields one by one, descending through
 * nested lists of groups, devices, datapoints and parent rules. Every source list that a function
 * maps with ?.map is replaced by an empty list when null, so callers can iterate those results
 * without null checks. Lists that are assigned directly keep whatever value the source holds. The
 * functions share no state and can run in any order; only convertDpReq goes the other way, turning
 * plugin beans into SDK request objects.
 */
package com.calverex.smart.plugin.tuniassociationcontrolmanager.utils

import com.calverex.smart.device.control.sdk.api.bean.DeviceDoubleControlDPRelationResp
import com.calverex.smart.device.control.sdk.api.bean.DeviceDoubleControlGroupResp
import com.calverex.smart.device.control.sdk.api.bean.DeviceDpParamsReq
import com.calverex.smart.device.control.sdk.api.bean.DeviceMultiControlDpInfoResp
import com.calverex.smart.device.multicontrol.bean.DevLinkBean
import com.calverex.smart.device.multicontrol.bean.DeviceDpInfoBean
import com.calverex.smart.device.multicontrol.bean.GroupMultiExprBean
import com.calverex.smart.device.multicontrol.bean.MenuSwitchDetailBean
import com.calverex.smart.device.multicontrol.bean.PanelLinkageDeviceBean
import com.calverex.smart.device.multicontrol.bean.PanelMultiGroupLinkBean
import com.calverex.smart.plugin.tuniassociationcontrolmanager.bean.DoubleControlDPInfo
import com.calverex.smart.plugin.tuniassociationcontrolmanager.bean.DoubleControlDPRelation
import com.calverex.smart.plugin.tuniassociationcontrolmanager.bean.DoubleControlDevice
import com.calverex.smart.plugin.tuniassociationcontrolmanager.bean.DoubleControlGroup
import com.calverex.smart.plugin.tuniassociationcontrolmanager.bean.GetMultiControlGroupResponse
import com.calverex.smart.plugin.tuniassociationcontrolmanager.bean.MultiControlDevice
import com.calverex.smart.plugin.tuniassociationcontrolmanager.bean.MultiControlDeviceDpsInfo
import com.calverex.smart.plugin.tuniassociationcontrolmanager.bean.MultiControlDpInfo
import com.calverex.smart.plugin.tuniassociationcontrolmanager.bean.MultiControlGroup
import com.calverex.smart.plugin.tuniassociationcontrolmanager.bean.MultiControlGroupDevice
import com.calverex.smart.plugin.tuniassociationcontrolmanager.bean.MultiControlGroupDeviceDp
import com.calverex.smart.plugin.tuniassociationcontrolmanager.bean.MultiControlGroupInfo
import com.calverex.smart.plugin.tuniassociationcontrolmanager.bean.MultiControlGroupParentRule
import com.calverex.smart.plugin.tuniassociationcontrolmanager.bean.MultiControlGroupParentRuleDpInfo
import com.calverex.smart.plugin.tuniassociationcontrolmanager.bean.UpdateMultiControlDPInfo

/**
 * Declared as an object, so there is a single instance with no fields, and each function's result
 * depends only on its argument.
 */
object ConvertHelper {
    /**
     * Builds a double-control group from its SDK response.
     */
    fun convertDeviceDoubleControlGroupResp(
        deviceDoubleControlGroupResp: DeviceDoubleControlGroupResp,
    ): DoubleControlGroup {
        return DoubleControlGroup().apply {
            // A null main device id becomes an empty string, so this field never comes back null.
            // The slave device ids on the next line get no default and are taken exactly as the
            // response holds them.
            mainDeviceId = deviceDoubleControlGroupResp.mainDevId ?: ""
            slaveDeviceIds = deviceDoubleControlGroupResp.slaveDevIds
        }
    }

    /**
     * Copies only dpId, name and code from each bean and keeps the input order. A null input gives
     * an empty list, and so does an empty input, because mapping an empty list yields an empty
     * list.
     */
    fun convertLocalizedDpInfo(deviceDpInfoBeans: List<DeviceDpInfoBean>?): List<DoubleControlDPInfo> {
        return deviceDpInfoBeans?.map { deviceDpInfoBean ->
            DoubleControlDPInfo().apply {
                dpId = deviceDpInfoBean.dpId
                name = deviceDpInfoBean.name
                code = deviceDpInfoBean.code
            }
        } ?: emptyList()
    }

    /**
     * All three fields are assigned directly with no null defaults, so dpIds, subDpIds and dpIdMap
     * come out exactly as the response holds them, null included.
     */
    fun convertDoubleControlDPRelation(resp: DeviceDoubleControlDPRelationResp): DoubleControlDPRelation {
        return DoubleControlDPRelation().apply {
            dpIds = resp.dpIds
            subDpIds = resp.subDpIds
            dpIdMap = resp.dpIdMap
        }
    }

    /**
     * Maps a group and two nested levels of lists. For example, a group with two detail entries,
     * where the second has null datapoints, gives a MultiControlGroup with two
     * MultiControlGroupDevice objects, and the second of these has an empty datapoints list. A
     * null groupDetail gives an empty groupDetail rather than null.
     */
    fun convertUpdateMultiControlGroup(groupMultiExprBean: GroupMultiExprBean): MultiControlGroup {
        return MultiControlGroup().apply {
            multiControlGroupId = groupMultiExprBean.id
            multiControlId = groupMultiExprBean.multiControlId
            groupName = groupMultiExprBean.groupName
            enabled = groupMultiExprBean.enabled
            groupType = groupMultiExprBean.groupType
            groupDetail =
                groupMultiExprBean.groupDetail?.map { groupDetailBean ->
                    MultiControlGroupDevice().apply {
                        multiControlId = groupDetailBean.multiControlId
                        devId = groupDetailBean.devId
                        devName = groupDetailBean.devName
                        dpId = groupDetailBean.dpId
                        dpName = groupDetailBean.dpName
                        status = groupDetailBean.status
                        enabled = groupDetailBean.enabled
                        datapoints =
                            groupDetailBean.datapoints?.map { datapointsBean ->
                                MultiControlGroupDeviceDp().apply {
                                    dpId = datapointsBean.dpId
                                    code = datapointsBean.code
                                    name = datapointsBean.name
                                }
                            } ?: emptyList()
                    }
                } ?: emptyList()
        }
    }

    /**
     * Fills one result from three independent lists on the detail bean: datapoints, mcGroups and
     * parentRules. A null in any one of them only empties that list and does not affect the other
     * two. bindMaxValue is copied as given.
     */
    fun convertAvailableMultiControlDp(menuSwitchDetailBean: MenuSwitchDetailBean): MultiControlDeviceDpsInfo {
        return MultiControlDeviceDpsInfo().apply {
            bindMaxValue = menuSwitchDetailBean.bindMaxValue
            datapoints =
                menuSwitchDetailBean.datapoints?.map { datapointsBean ->
                    MultiControlGroupDeviceDp().apply {
                        dpId = datapointsBean.dpId
                        code = datapointsBean.code
                        name = datapointsBean.name
                    }
                } ?: emptyList()
            mcGroups =
                menuSwitchDetailBean.mcGroups?.map { mcGroupsBean ->
                    MultiControlGroup().apply {
                        multiControlGroupId = mcGroupsBean.id
                        multiControlId = mcGroupsBean.multiControlId
                        groupName = mcGroupsBean.groupName
                        // The enabled flag on these group beans is read through isEnable, not
                        // enabled as in convertUpdateMultiControlGroup, but it is stored in the
                        // same enabled field of the target.
                        enabled = mcGroupsBean.isEnable
                        groupType = mcGroupsBean.groupType
                        groupDetail =
                            mcGroupsBean.groupDetail?.map { groupDetailBean ->
                                MultiControlGroupDevice().apply {
                                    multiControlId = groupDetailBean.multiControlId
                                    devId = groupDetailBean.devId
                                    devName = groupDetailBean.devName
                                    dpId = groupDetailBean.dpId
                                    dpName = groupDetailBean.dpName
                                    status = groupDetailBean.status
                                    // The same applies one level down: detail entries here expose
                                    // the flag as isEnabled.
                                    enabled = groupDetailBean.isEnabled
                                    datapoints =
                                        groupDetailBean.datapoints?.map { datapointsBean ->
                                            MultiControlGroupDeviceDp().apply {
                                                dpId = datapointsBean.dpId
                                                code = datapointsBean.code
                                                name = datapointsBean.name
                                            }
                                        } ?: emptyList()
                                }
                            } ?: emptyList()
                    }
                } ?: emptyList()
            // Each parent rule keeps its id as ruleId. Its dpList is reduced to dpId and dpName
            // pairs, and a null dpList becomes an empty list.
            parentRules =
                menuSwitchDetailBean.parentRules?.map { parentRulesBean ->
                    MultiControlGroupParentRule().apply {
                        ruleId = parentRulesBean.id
                        name = parentRulesBean.name
                        dpList =
                            parentRulesBean.dpList?.map { dpListBean ->
                                MultiControlGroupParentRuleDpInfo().apply {
                                    dpId = dpListBean.dpId
                                    dpName = dpListBean.dpName
                                }
                            } ?: emptyList()
                    }
                } ?: emptyList()
        }
    }

    /**
     * The early return covers both null and empty input. The map on the following line therefore
     * runs only when there is at least one entry, and it keeps the entries in their input order.
     */
    fun convertMultiControlDp(original: List<DeviceMultiControlDpInfoResp>?): List<MultiControlDpInfo> {
        if (original.isNullOrEmpty()) {
            return emptyList()
        }
        return original.map { resp ->
            MultiControlDpInfo().apply {
                dpId = resp.dpId
                dpName = resp.dpName
                dpCode = resp.dpCode
            }
        }
    }

    /**
     * Wraps the converted data in a response whose info holds bindMaxValue, an optional group and
     * the parent rules.
     */
    fun convertMultiControlGroup(original: PanelMultiGroupLinkBean): GetMultiControlGroupResponse {
        return GetMultiControlGroupResponse().apply {
            info =
                MultiControlGroupInfo().apply {
                    bindMaxValue = original.bindMaxValue
                    // ?.let yields null when multiGroup is null, so info.multiGroup stays null in
                    // that case. This differs from the list fields, which are all defaulted to
                    // empty.
                    multiGroup =
                        original.multiGroup?.let { _groupMultiExprBean ->
                            MultiControlGroup().apply {
                                enabled = _groupMultiExprBean.enabled
                                groupName = _groupMultiExprBean.groupName
                                groupType = _groupMultiExprBean.groupType
                                // original.multiGroup here is the same bean passed to the let
                                // block as _groupMultiExprBean. Its id, multiControlId and
                                // groupDetail are read through explicit getter calls instead of
                                // property syntax.
                                multiControlGroupId = original.multiGroup.getId()
                                multiControlId = original.multiGroup.getMultiControlId()
                                groupDetail =
                                    original.multiGroup.getGroupDetail()?.map { _groupDetailBean ->
                                        MultiControlGroupDevice().apply {
                                            devId = _groupDetailBean.devId
                                            devName = _groupDetailBean.devName
                                            dpId = _groupDetailBean.dpId
                                            dpName = _groupDetailBean.dpName
                                            // multiControlId and status come from getter calls on
                                            // the detail bean, while the other fields use property
                                            // access. Each value lands in the field of the same
                                            // meaning.
                                            multiControlId = _groupDetailBean.getMultiControlId()
                                            enabled = _groupDetailBean.enabled
                                            status = _groupDetailBean.getStatus()
                                            datapoints =
                                                _groupDetailBean.datapoints?.map { _datapointsBean ->
                                                    MultiControlGroupDeviceDp().apply {
                                                        code = _datapointsBean.code
                                                        dpId = _datapointsBean.dpId
                                                        name = _datapointsBean.name
                                                    }
                                                } ?: emptyList()
                                        }
                                    } ?: emptyList()
                            }
                        }
                    // Parent rules are converted the same way as in
                    // convertAvailableMultiControlDp: id becomes ruleId, dpList is reduced to dpId
                    // and dpName, and any null list becomes empty.
                    parentRules =
                        original.parentRules?.map { _panelMultiExprParentRules ->
                            MultiControlGroupParentRule().apply {
                                ruleId = _panelMultiExprParentRules.id
                                name = _panelMultiExprParentRules.name
                                dpList =
                                    _panelMultiExprParentRules.dpList?.map { _multiControlGroupParentRuleDpInfo ->
                                        MultiControlGroupParentRuleDpInfo().apply {
                                            dpId = _multiControlGroupParentRuleDpInfo.dpId
                                            dpName = _multiControlGroupParentRuleDpInfo.dpName
                                        }
                                    } ?: emptyList()
                            }
                        } ?: emptyList()
                }
        }
    }

    /**
     * Converts panel linkage devices one for one and in order. A null input gives an empty list.
     */
    fun convertMultiControlDevices(panelLinkageDeviceBeans: List<PanelLinkageDeviceBean>?): List<MultiControlDevice> {
        return panelLinkageDeviceBeans?.map { panelLinkageDeviceBean ->
            MultiControlDevice().apply {
                devId = panelLinkageDeviceBean.devId
                inRule = panelLinkageDeviceBean.inRule
                name = panelLinkageDeviceBean.name
                iconUrl = panelLinkageDeviceBean.iconUrl
                productId = panelLinkageDeviceBean.productId
                roomName = panelLinkageDeviceBean.roomName
                // multiControlIds is assigned directly with no empty default. Only datapoints goes
                // through ?.map and is replaced by an empty list when null.
                multiControlIds = panelLinkageDeviceBean.multiControlIds
                datapoints =
                    panelLinkageDeviceBean.datapoints?.map { datapoints ->
                        MultiControlGroupDeviceDp().apply {
                            dpId = datapoints.dpId
                            code = datapoints.code
                            name = datapoints.name
                        }
                    } ?: emptyList()
            }
        } ?: emptyList()
    }

    /**
     * Each linked device becomes a double-control device carrying its relation flag and parent id.
     * A null input gives an empty list.
     */
    fun convertDoubleControlAvailableSlaveDevices(devLinkBeans: List<DevLinkBean>?): List<DoubleControlDevice> {
        return devLinkBeans?.map { devLinkBean ->
            DoubleControlDevice().apply {
                // devId is turned into text with toString, so the target always receives the
                // string form of whatever the bean holds.
                devId = devLinkBean.devId.toString()
                isRelate = devLinkBean.isRelate
                parentId = devLinkBean.parentId
            }
        } ?: emptyList()
    }

    /**
     * Builds one SDK request per entry, in order, from devId and dpId, with dpId converted by
     * toInt. Each entry must have a non-null devId: the !! operator throws NullPointerException on
     * the first entry without one, and then no list is returned. A null input list gives an empty
     * list, so two entries produce two requests and null produces none.
     */
    fun convertDpReq(deviceDps: List<UpdateMultiControlDPInfo>?): List<DeviceDpParamsReq> {
        return deviceDps?.map { dp ->
            DeviceDpParamsReq(dp.devId!!, dp.dpId.toInt())
        } ?: emptyList()
    }
}
