package com.calverex.smart.panel.base.utils;

import com.calverex.sdk.home.ThingHomeDataManager;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.api.IThingGateway;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;

import java.util.List;

/** The panels' way to the SDK's device cache and device handles. */
public class InnerDeviceCoreProxy {

    public static DeviceBean getDeviceBean(String devId) {
        return com.huawei.hms.adapter.CacheAndLogHelper.cachedDevice(devId);
    }

    public static GroupBean getGroupBean(long groupId) {
        return com.huawei.hms.adapter.CacheAndLogHelper.cachedGroup(groupId);
    }

    public static IThingDevice newDeviceInstance(String devId) {
        return ThingHomeSdk.newDeviceInstance(devId);
    }

    /** The SDK holds no gateway handle yet, so a panel hears no sub-device changes. */
    public static IThingGateway newGatewayInstance(String devId) {
        return null;
    }

    public static List<DeviceBean> getGroupDeviceList(long groupId) {
        return com.calverex.smart.businessinject.BusinessInjectManager.getInstance().getDeviceCoreCache().getGroupDeviceList(groupId);
    }

    public static com.calverex.smart.sdk.api.IThingGroup newGroupInstance(long groupId) {
        return ThingHomeSdk.newGroupInstance(groupId);
    }

    /** A mesh group: its commands go to each member like any group's (the mesh multicast is the mesh control's). */
    public static com.calverex.smart.sdk.api.IThingGroup newMeshGroupInstance(long groupId, boolean isSigMesh) {
        return ThingHomeSdk.newGroupInstance(groupId);
    }

    /** A BLE mesh node's control through the mesh proxy, while the phone has one; else none, and mesh panels take the cloud paths. */
    public static com.calverex.smart.android.blemesh.IMeshCommonControl getMeshControl(String devId) {
        DeviceBean bean = getDeviceBean(devId);
        com.calverex.smart.interior.api.IThingBlePlugin ble = com.calverex.sdk.core.PluginManager.service(com.calverex.smart.interior.api.IThingBlePlugin.class);
        if (bean == null || ble == null || !com.calverex.sdk.bluetooth.DeviceKeyUtil.isBleMeshDevice(bean) || !ble.getBleMeshControlManager().isConnected()) {
            return null;
        }
        return new com.calverex.sdk.ble.core.blemesh.BleMeshCommonControl(ble.getBleMeshControlManager(), bean.getMeshId());
    }

    public static com.calverex.smart.interior.device.bean.DeviceRespBean getDeviceRespBean(String devId) {
        return getDeviceBean(devId);
    }

    /** The sub-device of a gateway with the given node id, among the cached devices. */
    public static DeviceBean getSubDeviceBeanByNodeId(String gatewayId, String nodeId) {
        for (com.calverex.smart.home.sdk.bean.HomeBean home : ThingHomeDataManager.getInstance().homes()) {
            List<DeviceBean> devices = ThingHomeDataManager.getInstance().getHomeDeviceList(home.getHomeId());
            for (DeviceBean device : devices) {
                if (gatewayId.equals(device.getParentDevId()) && nodeId.equals(device.getNodeId())) {
                    return device;
                }
            }
        }
        return null;
    }
}
