package com.calverex.sdk.matterlib;

import chip.devicecontroller.ChipDeviceController;
import chip.devicecontroller.GetConnectedDeviceCallbackJni;

import com.calverex.sdk.matter.presenter.connect.ConnectBridgeDeviceManager;
import com.calverex.sdk.matter.presenter.connect.bean.ConnectedNode;
import com.calverex.smart.sdk.bean.ThingMatterDeviceBean;
import com.calverex.smart.android.common.utils.L;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Nodes to find again on the fabric (by operational instance name, "fabric-node" in hex): each
 * dispatched task has the controller look the node up and open a session, which ConnectedNodeManager
 * then holds; a bridge's session starts following its bridged devices.
 */
public final class ResolveTaskManager {
    private static final String TAG = "thing_matter ResolveTaskManager";
    private static final ResolveTaskManager INSTANCE = new ResolveTaskManager();
    private final Set<String> pending = ConcurrentHashMap.newKeySet();

    public static ResolveTaskManager getInstance() {
        return INSTANCE;
    }

    public void addResolveTask(String resolveKey) {
        pending.add(resolveKey);
    }

    public void dispatchResolveTasks() {
        ChipDeviceController controller = ChipControllerManager.getInstance().getDeviceController();
        // Without a controller the tasks stay pending for the next dispatch.
        if (controller == null) {
            return;
        }
        for (String key : pending) {
            pending.remove(key);
            long nodeId = Long.parseUnsignedLong(key.substring(key.indexOf('-') + 1), 16);
            controller.getConnectedDevicePointer(nodeId, new GetConnectedDeviceCallbackJni.GetConnectedDeviceCallback() {
                @Override
                public void onDeviceConnected(long devicePointer) {
                    ConnectedNodeManager.getInstance().putConnectedNode(new ConnectedNode(String.valueOf(nodeId), devicePointer));
                    // A bridge came online: its bridged devices' reachability is followed.
                    ThingMatterDeviceBean bean = MatterDeviceBeanCache.getInstance().getMatterDeviceBeanByNodeId(nodeId);
                    if (bean != null && CodecUtil.isMatterBridgeDevice(bean.getDevId())) {
                        ConnectBridgeDeviceManager.INSTANCE.queryReachableStatus(bean.getDevId(), String.valueOf(nodeId));
                    }
                }

                @Override
                public void onConnectionFailure(long failedNode, Exception error) {
                    L.e(TAG, "resolve " + key + " failed: " + error.getMessage());
                }
            });
        }
    }
}
