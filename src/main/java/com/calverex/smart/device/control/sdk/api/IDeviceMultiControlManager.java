/*
 * Declares the multi-control half of IDeviceControlManager, with the same seven signatures; every
 * call but checkSupportMultiControl reports through an IDeviceControlCallback.
 */
package com.calverex.smart.device.control.sdk.api;

import com.calverex.smart.android.network.Business;
import com.calverex.smart.device.control.sdk.api.bean.DeviceDpParamsReq;
import com.calverex.smart.device.control.sdk.api.bean.DeviceMultiControlDpInfoResp;
import com.calverex.smart.device.control.sdk.api.callback.IDeviceControlCallback;
import com.calverex.smart.device.multicontrol.bean.GroupMultiExprBean;
import com.calverex.smart.device.multicontrol.bean.MenuSwitchDetailBean;
import com.calverex.smart.device.multicontrol.bean.PanelLinkageDeviceBean;
import com.calverex.smart.device.multicontrol.bean.PanelMultiGroupLinkBean;
import com.calverex.smart.sdk.bean.DeviceBean;
import java.util.List;

/** Multi control: groups of switches of several devices that follow each other. */
public interface IDeviceMultiControlManager {
    boolean checkSupportMultiControl(String devId);

    /**
     * Asks about a target device and its int data point id alongside devId within a space; the
     * answer is a MenuSwitchDetailBean.
     */
    void getAvailableMultiControlDp(String devId, String targetDevId, int targetDpId, long spaceId, IDeviceControlCallback<MenuSwitchDetailBean> callback);

    void getMultiControlDevices(String devId, long spaceId, IDeviceControlCallback<List<PanelLinkageDeviceBean>> callback);

    void getMultiControlDp(String devId, IDeviceControlCallback<List<DeviceMultiControlDpInfoResp>> callback);

    /**
     * Looks up by device id and an int dpId, while the two group updates below take the long
     * mcGroupId instead.
     */
    void getMultiControlGroup(String devId, int dpId, IDeviceControlCallback<PanelMultiGroupLinkBean> callback);

    void updateMultiControlGroup(long mcGroupId, String name, long spaceId, List<DeviceDpParamsReq> deviceDpParams, IDeviceControlCallback<GroupMultiExprBean> callback);

    /**
     * Sets the group on or off by the enable flag; the callback carries a Boolean.
     */
    void updateMultiControlGroupStatus(long mcGroupId, boolean enable, IDeviceControlCallback<Boolean> callback);
}
