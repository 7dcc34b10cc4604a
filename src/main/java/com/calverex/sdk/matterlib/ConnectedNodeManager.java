package com.calverex.sdk.matterlib;

import com.calverex.sdk.matter.presenter.connect.bean.ConnectedNode;
import com.calverex.smart.sdk.bean.ThingMatterDeviceBean;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The nodes the controller holds sessions with, by node id (decimal). */
public final class ConnectedNodeManager {
    private static final ConnectedNodeManager INSTANCE = new ConnectedNodeManager();
    private final Map<String, ConnectedNode> nodes = new ConcurrentHashMap<>();

    public static ConnectedNodeManager getInstance() {
        return INSTANCE;
    }

    public ConnectedNode getConnectedNode(String nodeId) {
        return nodeId == null ? null : nodes.get(nodeId);
    }

    public void putConnectedNode(ConnectedNode node) {
        nodes.put(node.nodeId, node);
    }

    public void clear() {
        nodes.clear();
    }

    /** The node id of a Matter device of the home; null for others. */
    public String getNodeIdByDevId(String devId) {
        ThingMatterDeviceBean bean = MatterDeviceBeanCache.getInstance().getMatterDeviceBean(devId);
        return bean == null ? null : String.valueOf(bean.getNodeId());
    }

    /** The controller holds a session with the device. */
    public boolean isDeviceOnline(String devId) {
        return getConnectedNode(getNodeIdByDevId(devId)) != null;
    }
}
