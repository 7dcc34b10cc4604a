/*
 * Declares every method of IDeviceDoubleControlManager and IDeviceMultiControlManager with the
 * same signatures, fifteen in all, though it extends neither. Only the two support checks answer
 * directly, with a boolean; every other call returns nothing and reports through a callback. The
 * three double-control changes take an IDeviceControlNonCallback, which carries no result type;
 * the rest take an IDeviceControlCallback typed to their result.
 */
package com.calverex.smart.device.control.sdk.api;

import com.calverex.smart.device.control.sdk.api.bean.DeviceDoubleControlDPRelationResp;
import com.calverex.smart.device.control.sdk.api.bean.DeviceDoubleControlGroupResp;
import com.calverex.smart.device.control.sdk.api.bean.DeviceDpParamsReq;
import com.calverex.smart.device.control.sdk.api.bean.DeviceMultiControlDpInfoResp;
import com.calverex.smart.device.control.sdk.api.callback.IDeviceControlCallback;
import com.calverex.smart.device.control.sdk.api.callback.IDeviceControlNonCallback;
import com.calverex.smart.device.multicontrol.bean.DevLinkBean;
import com.calverex.smart.device.multicontrol.bean.DeviceDpInfoBean;
import com.calverex.smart.device.multicontrol.bean.GroupMultiExprBean;
import com.calverex.smart.device.multicontrol.bean.MenuSwitchDetailBean;
import com.calverex.smart.device.multicontrol.bean.PanelLinkageDeviceBean;
import com.calverex.smart.device.multicontrol.bean.PanelMultiGroupLinkBean;
import java.util.List;
import java.util.Map;

/** Double and multi control of devices, as panels and mini apps call them. */
public interface IDeviceControlManager {
    /**
     * Answers at once as a boolean, with no callback and no spaceId.
     */
    boolean checkSupportDoubleControl(String devId);

    boolean checkSupportMultiControl(String devId);

    void getAvailableMultiControlDp(String devId, String targetDevId, int targetDpId, long spaceId, IDeviceControlCallback<MenuSwitchDetailBean> callback);

    void getDoubleControlAvailableSlaveDevices(String mainDevId, long spaceId, IDeviceControlCallback<List<DevLinkBean>> callback);

    void getDoubleControlDPRelation(String mainDevId, String slaveDevId, long spaceId, IDeviceControlCallback<DeviceDoubleControlDPRelationResp> callback);

    void getDoubleControlGroup(String devId, long spaceId, IDeviceControlCallback<DeviceDoubleControlGroupResp> callback);

    void getLocalizedDpInfo(String devId, long spaceId, IDeviceControlCallback<List<DeviceDpInfoBean>> callback);

    void getMultiControlDevices(String devId, long spaceId, IDeviceControlCallback<List<PanelLinkageDeviceBean>> callback);

    /**
     * Takes no spaceId, as getMultiControlGroup and updateMultiControlGroupStatus don't either.
     */
    void getMultiControlDp(String devId, IDeviceControlCallback<List<DeviceMultiControlDpInfoResp>> callback);

    void getMultiControlGroup(String devId, int dpId, IDeviceControlCallback<PanelMultiGroupLinkBean> callback);

    /**
     * Names a single device, with no main device id, unlike the other double-control changes.
     */
    void removeDoubleControlSlaveDevice(String devId, long spaceId, IDeviceControlNonCallback callback);

    void updateDoubleControl(String mainDevId, List<String> slaveDeviceIds, long spaceId, IDeviceControlNonCallback callback);

    void updateDoubleControlDpRelation(String mainDevId, String slaveDevId, Map<String, String> relations, long spaceId, IDeviceControlNonCallback callback);

    /**
     * The group is named by the long mcGroupId; its new settings go in as a list of
     * DeviceDpParamsReq, and the answer comes back as a GroupMultiExprBean.
     */
    void updateMultiControlGroup(long mcGroupId, String name, long spaceId, List<DeviceDpParamsReq> deviceDpParams, IDeviceControlCallback<GroupMultiExprBean> callback);

    void updateMultiControlGroupStatus(long mcGroupId, boolean enable, IDeviceControlCallback<Boolean> callback);
}
