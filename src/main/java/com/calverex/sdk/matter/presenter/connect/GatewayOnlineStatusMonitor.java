/*
 * Watches MQTT connection-status messages so that when a gateway goes offline, the Matter
 * sub-devices seen coming online through it are queued for fresh address resolution. The listener
 * is registered once, when the enum constant is created. Online messages for a sub-device under a
 * gateway fill a gateway -> sub-device map through addToMonitor, and gateway offline messages read
 * that map in dealWithSubDeviceConnection. removeGateway runs the same resolution and then drops
 * the gateway's entry, while clear empties the map without resolving anything.
 */
package com.calverex.sdk.matter.presenter.connect;

import android.text.TextUtils;

import com.huawei.hms.adapter.CacheAndLogHelper;
import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.matter.business.ModuleBusiness;
import com.calverex.sdk.matterlib.ChipControllerManager;
import com.calverex.sdk.matterlib.CodecUtil;
import com.calverex.sdk.matterlib.MatterDeviceBeanCache;
import com.calverex.sdk.matterlib.ResolveTaskManager;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.interior.device.IDeviceMqttProtocolListener;
import com.calverex.smart.interior.device.bean.DeviceRespBean;
import com.calverex.smart.interior.device.confusebean.MQ_1_ConnectStatusChangeBean;
import com.calverex.smart.sdk.bean.ThingMatterDeviceBean;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * @Title GatewayOnlineStatusMonitor
 * @Package com.calverex.sdk.matter.presenter.connect
 */
public enum GatewayOnlineStatusMonitor {

    INSTANCE;

    private static final String TAG = "thing_matter GatewayOfflineStatusMonitor";

    /**
     * Mapping relationship: gateway device id -> sub-device ids
     */
    private final Map<String, Set<String>> gatewaySubDevicesMap = new ConcurrentHashMap<>();

    /**
     * Runs once, when INSTANCE is first used. If the device plugin is not available at that
     * moment, no listener is ever registered.
     */
    GatewayOnlineStatusMonitor() {
        IThingDevicePlugin devicePlugin = PluginManager.service(IThingDevicePlugin.class);
        if (devicePlugin != null) {
            devicePlugin.getThingSmartDeviceInstance()
                    .registerDeviceMqttListener(MQ_1_ConnectStatusChangeBean.class, new IDeviceMqttProtocolListener<MQ_1_ConnectStatusChangeBean>() {
                        @Override
                        public void onResult(MQ_1_ConnectStatusChangeBean message) {
                            // Messages without a device id are ignored.
                            if (message == null || TextUtils.isEmpty(message.getDevId())) return;
                            String devId = message.getDevId();
                            String meshId = message.getMeshId();//gateway meshId
                            int connectStatus = message.getConnectStatus();//1 online, 0 offline
                            /* gateway device offline */
                            if (connectStatus == 0 && TextUtils.isEmpty(meshId)) {
                                // Status 0 with no meshId is treated as the device itself being an
                                // offline gateway. Its monitored sub-devices are re-resolved, but
                                // the map entry is kept, so a repeat offline message queues them
                                // again.
                                onGatewayOffline(GatewayOnlineStatusMonitor.this, devId);
                            }

                            /* to add sub-device of gateway, control matter to add monitor. */
                            if (connectStatus == 1 && !TextUtils.isEmpty(meshId)
                                    && !TextUtils.equals(meshId, devId)) {
                                // Status 1 with a meshId different from the device id is a
                                // sub-device coming online under gateway meshId. Both devices need
                                // cached Matter beans, or the message is dropped.
                                ThingMatterDeviceBean gatewayMatterDeviceBean = MatterDeviceBeanCache.getInstance().getMatterDeviceBean(meshId);
                                ThingMatterDeviceBean subMatterDeviceBean = MatterDeviceBeanCache.getInstance().getMatterDeviceBean(devId);
                                if (gatewayMatterDeviceBean == null || subMatterDeviceBean == null)
                                    return;
                                // is control device and is not a thing matter sub-device, but a third device.
                                if (subMatterDeviceBean.isControl() && !subMatterDeviceBean.isThingMatter()) {
                                    // Only controllable devices for which isThingMatter is false
                                    // are marked cloud-online and added to the map.
                                    subMatterDeviceBean.setCloudOnline(true);
                                    CacheAndLogHelper.appendAndLogDebug(new StringBuilder("sub matter device MQTT online, meshId: ").append(meshId)
                                            .append("  devId: "), devId, TAG);
                                    addToMonitor(meshId, devId);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Static entry point used by the listener. Unlike removeGateway, it leaves the gateway's entry
     * in the map.
     */
    public static void onGatewayOffline(GatewayOnlineStatusMonitor gatewayDeviceOfflineMonitor, String devId) {
        gatewayDeviceOfflineMonitor.dealWithSubDeviceConnection(devId);
    }

    /**
     * The gateway offline, need to handle the sub-devices.
     *
     * @param gatewayId
     */
    private void dealWithSubDeviceConnection(String gatewayId) {
        // A gateway with no recorded sub-devices needs nothing; only addToMonitor fills this map.
        Set<String> subDeviceSet = gatewaySubDevicesMap.get(gatewayId);
        if (subDeviceSet == null || subDeviceSet.isEmpty()) return;
        /* the gateway device offline, the sub-devices need to be resolved again. */
        L.d(TAG, "gateway offline, subDeviceSet: " + subDeviceSet);
        // Tasks are only queued inside the loop and are dispatched together once after it, even
        // when none were added.
        for (String subDeviceId : subDeviceSet) {
            DeviceRespBean deviceRespBean = ModuleBusiness.INSTANCE.getDeviceRespBean(subDeviceId);
            ThingMatterDeviceBean deviceBean = MatterDeviceBeanCache.getInstance().getMatterDeviceBean(subDeviceId);
            // Sub-devices missing either their device record or their cached Matter bean are
            // skipped.
            if (deviceRespBean == null || deviceBean == null) continue;
            /* add a resolve task for the sub-device */
            long fabricId = ChipControllerManager.getInstance().resolveFabricId(deviceBean.getFabricId());
            // A resolved fabric id of 0 means no task is queued for this sub-device. Otherwise the
            // resolve key is built from the fabric id and the bean's node id.
            if (fabricId != 0) {
                String resolveKey = CodecUtil.buildResolveKey(fabricId, deviceBean.getNodeId());
                ResolveTaskManager.getInstance().addResolveTask(resolveKey);
                L.d(TAG, "gateway offline, subDeviceId: " + subDeviceId + "  addResolveTask: " + resolveKey);
            }
        }
        /* dispatch the queued resolve tasks once */
        ResolveTaskManager.getInstance().dispatchResolveTasks();
    }

    /**
     * Add sub-devices to the gateway for monitoring.
     *
     * @param gatewayDeviceId
     * @param subDeviceId
     */
    public void addToMonitor(String gatewayDeviceId, String subDeviceId) {
        if (TextUtils.isEmpty(gatewayDeviceId) || TextUtils.isEmpty(subDeviceId))
            return;
        Set<String> subDeviceIdList;
        // The lock makes the check-then-create atomic, so two concurrent adds for a new gateway
        // share one set. The add itself happens outside the lock, which the copy-on-write set
        // allows. That set ignores duplicate ids, and iteration in dealWithSubDeviceConnection
        // works on a snapshot.
        synchronized (gatewaySubDevicesMap) {
            subDeviceIdList = gatewaySubDevicesMap.get(gatewayDeviceId);
            if (subDeviceIdList == null) {
                subDeviceIdList = new CopyOnWriteArraySet<>();
                gatewaySubDevicesMap.put(gatewayDeviceId, subDeviceIdList);
            }
        }
        CacheAndLogHelper.logInfo("addToMonitor, gatewayDeviceId: ", gatewayDeviceId, "  subDeviceId: ", subDeviceId, TAG);
        subDeviceIdList.add(subDeviceId);
    }

    /**
     * Drops every mapping without queuing any resolve tasks.
     */
    public void clear() {
        gatewaySubDevicesMap.clear();
    }

    /**
     * Remove the gateway device, gateway offline
     *
     * @param gatewayDeviceId
     */
    public void removeGateway(String gatewayDeviceId) {
        if (TextUtils.isEmpty(gatewayDeviceId)) {
            return;
        }
        /* the gateway is offline, its sub-devices need to be resolved again. */
        dealWithSubDeviceConnection(gatewayDeviceId);
        // Removed only after resolution, because dealWithSubDeviceConnection reads the sub-device
        // set from this map.
        gatewaySubDevicesMap.remove(gatewayDeviceId);
    }

}
