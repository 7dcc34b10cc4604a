/*
 * Static facade that hands out device, group, product and space data plus SDK objects by
 * delegating to three sources: the relation and device-core caches of BusinessInjectManager,
 * plugin services looked up through PluginManager by interface class, and the cachedGroup and
 * cachedDevice helpers of CacheAndLogHelper. It keeps no state of its own, so each call fetches
 * the singleton or service again and returns whatever that source holds at that moment.
 */
package com.calverex.smart.base.util;

import androidx.annotation.Nullable;

import com.huawei.hms.adapter.CacheAndLogHelper;
import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.ble.IThingBleManager;
import com.calverex.smart.android.blemesh.api.IThingBlueMeshDevice;
import com.calverex.smart.android.mqtt.IThingMqttChannel;
import com.calverex.smart.businessinject.BusinessInjectManager;
import com.calverex.smart.businessinject.api.bean.SubSpaceBean;
import com.calverex.smart.home.sdk.api.IThingDeviceActivator;
import com.calverex.smart.interior.api.IThingBlePlugin;
import com.calverex.smart.interior.api.IThingBlueMeshPlugin;
import com.calverex.smart.interior.api.IThingDeviceActivatorPlugin;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.api.IThingGateway;
import com.calverex.smart.sdk.api.IThingGroup;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;
import com.calverex.smart.sdk.bean.ProductBean;
import com.calverex.smart.trctpanelmanager.inject.api.ITRCTPanelManagerInject;
import com.calverex.smart.trctpanelmanager.inject.api.TRCTPanelManagerInjectManager;

import java.util.List;

/**
 * 尽量使用 BusinessInjectManager 来获取所需要内容
 */
public class InnerDeviceCoreProxy {

    /**
     * Marked nullable, so callers must handle an absent panel manager injection before using the
     * result.
     */
    @Nullable
    public static ITRCTPanelManagerInject proxy() {
        return TRCTPanelManagerInjectManager.getInstance().managerInject();
    }

    /**
     * 获取Ble插件
     */
    public static IThingBleManager getBleManager() {
        // Resolves the BLE plugin service on each call and returns its manager without caching it
        // here.
        return PluginManager.service(IThingBlePlugin.class).getThingBleManager();
    }

    /**
     * 使用业务内注入缓存区获取
     */
    public static SubSpaceBean getSubSpaceByGroup(long gid, long groupId) {
        // Space lookups are keyed by both the home id gid and the group or device id, so the same
        // group id can map to different sub-spaces in different homes.
        return BusinessInjectManager.getInstance().getRelationCacheByGid().getSubSpaceByGroup(gid, groupId);
    }

    public static SubSpaceBean getSubSpaceByDevice(long gid,String devId) {
        return BusinessInjectManager.getInstance().getRelationCacheByGid().getSubSpaceByDevice(gid, devId);
    }

    /**
     * Group and device beans come from CacheAndLogHelper rather than BusinessInjectManager, unlike
     * the product and space lookups in this class.
     */
    public static GroupBean getGroupBean(long groupId){
        return CacheAndLogHelper.cachedGroup(groupId);
    }

    public static DeviceBean getDeviceBean(String deviceId) {
        return CacheAndLogHelper.cachedDevice(deviceId);
    }

    public static ProductBean getProductBean(String productId) {
        return BusinessInjectManager.getInstance().getDeviceCoreCache().getProductBean(productId);
    }

    /**
     * Shared devices are read through a separate call from the home's own device list returned by
     * getDeviceListByGid.
     */
    public static List<DeviceBean> getShareDeviceListByGid(long gid) {
        return BusinessInjectManager.getInstance().getRelationCacheByGid().getShareDeviceList(gid);
    }

    public static List<DeviceBean> getDeviceListByGid(long gid) {
        return BusinessInjectManager.getInstance().getRelationCacheByGid().getDeviceListByGid(gid);
    }

    /**
     * Only checks the relation cache for the home id, so a false result can mean the space simply
     * is not cached.
     */
    public static boolean hasHomeBean(long gid) {
        return BusinessInjectManager.getInstance().getRelationCacheByGid().hasSpaceByGid(gid);
    }

    /**
     * Sub-devices of a gateway come from the device plugin's list cache, not from the injected
     * device-core cache.
     */
    public static List<DeviceBean> getSubDeviceBean(String deviceId) {
        return PluginManager.service(IThingDevicePlugin.class).getDevListCacheManager().getSubDevList(deviceId);
    }

    public static List<DeviceBean> getGroupDeviceList(long groupId) {
        return BusinessInjectManager.getInstance().getDeviceCoreCache().getGroupDeviceList(groupId);
    }

    /**
     * Finds a sub-device by its node id under the given gateway, using the device plugin's device
     * instance.
     */
    public static DeviceBean getSubDeviceBeanByNodeId(String gatewayId, String nodeId) {
        return PluginManager.service(IThingDevicePlugin.class).getThingSmartDeviceInstance().getSubDeviceBeanByNodeId(gatewayId, nodeId);
    }

    public static IThingMqttChannel getMqttChannelInstance() {
        return PluginManager.service(IThingDevicePlugin.class).getMqttChannelInstance();
    }

    public static IThingDeviceActivator getActivatorInstance() {
        return PluginManager.service(IThingDeviceActivatorPlugin.class).getActivatorInstance();
    }

    /**
     * Despite the name, the device is obtained from the device-core cache via getThingDevice and
     * is not constructed here.
     */
    public static IThingDevice newDeviceInstance(String devId) {
        return BusinessInjectManager.getInstance().getDeviceCoreCache().getThingDevice(devId);
    }

    public static IThingGroup newGroupInstance(long groupId) {
        return BusinessInjectManager.getInstance().getDeviceCoreCache().getThingGroup(groupId);
    }

    /**
     * Gateway and mesh device objects are created by their plugin services, unlike device and
     * group objects, which come from the cache.
     */
    public static IThingGateway newGatewayInstance(String gwId) {
        return PluginManager.service(IThingDevicePlugin.class).newGatewayInstance(gwId);
    }


    public static IThingBlueMeshDevice newBlueMeshDeviceInstance(String meshId) {
        return PluginManager.service(IThingBlueMeshPlugin.class).newBlueMeshDeviceInstance(meshId);
    }
}
