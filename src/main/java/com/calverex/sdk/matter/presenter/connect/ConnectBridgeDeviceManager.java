/*
 * Tracks which bridged Matter sub-devices are reachable by asking their gateway node for each
 * sub-device endpoint's Reachable attribute, either as a one-off read or as a standing
 * subscription. A caller passes a gateway id or a sub-device id. The code looks up the gateway's
 * connected node and builds a map from sub-device node id to device id. It turns the text after
 * "-v-" in each node id into an endpoint number and sends the request through the shared device
 * controller. Report callbacks update the shared online set and post a device-update event naming
 * the sub-device and its gateway.
 */
package com.calverex.sdk.matter.presenter.connect;

import chip.devicecontroller.ChipDeviceController;
import chip.devicecontroller.ReportCallback;
import chip.devicecontroller.SubscriptionEstablishedCallback;
import chip.devicecontroller.model.AttributeState;
import chip.devicecontroller.model.ChipAttributePath;
import chip.devicecontroller.model.ChipEventPath;
import chip.devicecontroller.model.ClusterState;
import chip.devicecontroller.model.EndpointState;
import chip.devicecontroller.model.NodeState;

import com.huawei.hms.adapter.CacheAndLogHelper;
import com.calverex.sdk.ble.core.manager.SdkHelpers;
import com.calverex.sdk.matter.business.ModuleBusiness;
import com.calverex.sdk.matter.presenter.connect.bean.ConnectedNode;
import com.calverex.sdk.matterlib.ChipControllerManager;
import com.calverex.sdk.matterlib.CodecUtil;
import com.calverex.sdk.matterlib.ConnectedNodeManager;
import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.interior.device.bean.DeviceRespBean;
import com.calverex.smart.interior.event.DevUpdateEventModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;

public enum ConnectBridgeDeviceManager {

    /**
     * Single enum constant, so every caller shares one online set.
     */
    INSTANCE;

    private static final String TAG = "onlineManager  ConnectBridgeDeviceManager";

    /**
     * Device ids of sub-devices last reported reachable. It is a concurrent set because report
     * callbacks add and remove entries while other callers read it through the two getters. The
     * read path uses it to suppress repeat online events; the subscribe path only keeps it
     * current.
     */
    private final Set<String> bridgeSubDeviceOnlineList = new ConcurrentSkipListSet<>();

    /**
     * the bridge device's online notification.
     *
     * @param gatewayDeviceId
     * @param gatewayNodeId
     */
    public void queryReachableStatus(String gatewayDeviceId, String gatewayNodeId) {
        // The connected node supplies the devicePointer that the subscription is sent to. Without
        // it no request can be made, so the method logs and stops.
        ConnectedNode connectedNode = ConnectedNodeManager.getInstance().getConnectedNode(gatewayNodeId);
        if (connectedNode == null) {
            L.e(TAG, "queryReachableStatus---connectedNode is empty. ");
            return;
        }
        // Only a gateway recognised as a Matter bridge gets a subscription; any other id is just
        // logged.
        if (CodecUtil.isMatterBridgeDevice(gatewayDeviceId)) {
            Map<String, DeviceRespBean> subDeviceMap = ModuleBusiness.INSTANCE.getSubBridgedMatterDevices(gatewayDeviceId);
            if (subDeviceMap == null) {
                L.e(TAG, "queryReachableStatus---subBridgedMatterDevices is empty. ");
                return;
            }

            // Keyed by sub-device node id. When two sub-devices share a node id, the first one
            // seen in the iteration wins and the later one is skipped.
            final ConcurrentHashMap<String, String> endpointDevIds = new ConcurrentHashMap<>();
            for (Map.Entry<String, DeviceRespBean> next : subDeviceMap.entrySet()) {
                DeviceRespBean deviceRespBean = next.getValue();
                // Entries that fail this check are logged and left out of the subscription.
                if (CodecUtil.hasDeviceTopoAndNodeId(deviceRespBean)) {
                    String subDevId = deviceRespBean.getDevId();
                    String nodeId = deviceRespBean.getNodeId();
                    if (endpointDevIds.containsKey(nodeId)) {
                        continue;
                    }
                    endpointDevIds.put(nodeId, subDevId);
                } else {
                    L.i(TAG, "queryReachableStatus deviceTopo or nodeId is empty .");
                }
            }
            // One subscription covers every endpoint collected for this gateway. If none were
            // collected, subscribeReachableAttribute returns without sending anything.
            subscribeReachableAttribute(connectedNode.devicePointer, endpointDevIds);
        } else {
            L.i(TAG, "Not a Matter bridge device.");
        }
    }

    /**
     * Static accessor that the anonymous callbacks use to reach the instance's set. It hands back
     * the field itself as a raw Set.
     */
    public static Set getOnlineListOf(ConnectBridgeDeviceManager manager) {
        return manager.bridgeSubDeviceOnlineList;
    }

    /**
     * Returns the field itself, so callers see later updates, and any change they make affects the
     * repeat-online check in the read path.
     */
    public Set<String> getBridgeSubDeviceOnlineList() {
        return bridgeSubDeviceOnlineList;
    }

    /**
     * Queries the reachable status of a bridge's sub-devices, or of a single bridged sub-device.
     * @param devId
     */
    public void queryReachableStatus(String devId) {
        // Unlike the two-argument overload, this path does a single read rather than a
        // subscription, and it accepts either a gateway id or a sub-device id.
        CacheAndLogHelper.logInfo("queryReachableStatus devId= ", devId, TAG);
        DeviceRespBean deviceRespBean = ModuleBusiness.INSTANCE.getDeviceRespBean(devId);
        if (deviceRespBean == null) {
            CacheAndLogHelper.logWarning("queryReachableStatus devId= ", devId, " deviceRespBean is empty.", TAG);
            return;
        }
        // Maps a gateway's devicePointer to its node id -> device id map. At most one entry is
        // added. If neither branch below applies, the map stays empty and the read does nothing.
        final Map<Long, Map<String, String>> cachedMatterBridgeDevices = new ConcurrentHashMap<>();
        // Gateway case: the gateway must be online, have a node id and have a connected node, and
        // all its bridged sub-devices are gathered. Any missing piece ends the call silently.
        if (deviceRespBean.isMatterBridgeGatewayDevice()) {
            if (!ConnectedNodeManager.getInstance().isDeviceOnline(devId)) {
                CacheAndLogHelper.logWarning("queryReachableStatus ", devId, " not online.", TAG);
                return;
            }
            Map<String, DeviceRespBean> subDeviceMap = ModuleBusiness.INSTANCE.getSubBridgedMatterDevices(devId);
            if (subDeviceMap == null || subDeviceMap.isEmpty()) return;
            String gatewayDeviceNodeId = ConnectedNodeManager.getInstance().getNodeIdByDevId(devId);
            if (gatewayDeviceNodeId == null) return;

            ConnectedNode connectedNode = ConnectedNodeManager.getInstance().getConnectedNode(gatewayDeviceNodeId);
            if (connectedNode == null) return;

            final Map<String, String> endpointDevIds = new ConcurrentHashMap<>();

            for (Map.Entry<String, DeviceRespBean> next : subDeviceMap.entrySet()) {
                DeviceRespBean subDeviceRespBean = next.getValue();
                // Same first-wins grouping by node id as in the other overload, but here the
                // filter is the bean's own bridged sub-device flag.
                if (subDeviceRespBean.isMatterBridgeSubDevice()) {
                    String subDevId = subDeviceRespBean.getDevId();
                    String nodeId = subDeviceRespBean.getNodeId();
                    if (endpointDevIds.containsKey(nodeId)) {
                        continue;
                    }
                    endpointDevIds.put(nodeId, subDevId);
                } else {
                    L.i(TAG, "queryReachableStatus deviceTopo or nodeId is empty .");
                }
            }
            cachedMatterBridgeDevices.put(connectedNode.devicePointer, endpointDevIds);
        } else if (deviceRespBean.isMatterBridgeSubDevice()) {
            // Fetches the same record again as at the start of the method; a null result stops the
            // call.
            DeviceRespBean subDeviceRespBean = ModuleBusiness.INSTANCE.getDeviceRespBean(devId);
            if (subDeviceRespBean == null) return;
            DeviceRespBean.CommunicationModule communication = subDeviceRespBean.getCommunication();
            if (communication == null) return;
            // The communication node is used as the gateway's device id. It is mapped to a node id
            // and then to a connected node to get the devicePointer.
            String gatewayId = communication.getCommunicationNode();
            if (gatewayId == null) return;
            String gatewayDeviceNodeId = ConnectedNodeManager.getInstance().getNodeIdByDevId(gatewayId);
            if (gatewayDeviceNodeId == null) return;
            ConnectedNode connectedNode = ConnectedNodeManager.getInstance().getConnectedNode(gatewayDeviceNodeId);
            if (connectedNode == null) return;
            String subDevId = subDeviceRespBean.getDevId();
            Map<String, String> endpointDevIds = new ConcurrentHashMap<>();
            endpointDevIds.put(subDeviceRespBean.getNodeId(), subDevId);
            cachedMatterBridgeDevices.put(connectedNode.devicePointer, endpointDevIds);
        }
        /* read all, no need to subscribe */
        readReachableStatus(cachedMatterBridgeDevices);
    }

    /**
     * read all the sub devices ReachableStatus
     */
    private void readReachableStatus(Map<Long, Map<String, String>> cachedMatterBridgeDevices) {
        try {
            // One read request per gateway pointer; queryReachableStatus puts at most one entry in
            // this map.
            for (Map.Entry<Long, Map<String, String>> next : cachedMatterBridgeDevices.entrySet()) {
                Long devicePointer = next.getKey();
                Map<String, String> endpointDevIds = next.getValue();
                List<ChipAttributePath> attributePaths = new ArrayList<>();
                for (Map.Entry<String, String> entry : endpointDevIds.entrySet()) {
                    String nodeId = entry.getKey();
                    // The endpoint is the number after "-v-" in the node id, e.g. "x-v-3" gives
                    // endpoint 3. A node id without that marker, or with a non-numeric suffix,
                    // throws; the outer catch logs it and no read is sent.
                    int endpointId = Integer.parseInt(nodeId.split("-v-")[1]);
                    // cluster 57: Bridged Device Basic Information, attribute 17: Reachable
                    ChipAttributePath chipAttributePath = ChipAttributePath.newInstance(endpointId,
                            57L, 17L);
                    L.i(TAG, "nodeId: " + nodeId + ", endpointId: " + endpointId);
                    attributePaths.add(chipAttributePath);
                }

                // With no paths there is nothing to read, and the method returns at once.
                if (attributePaths.isEmpty()) {
                    return;
                }
                // If no controller exists yet, the read is dropped without logging.
                ChipDeviceController chipDeviceController = ChipControllerManager.getInstance().getDeviceController();
                if (chipDeviceController == null) {
                    return;
                }
                // The last argument, 10000, is the timeout given to the read; results arrive later
                // in onReport.
                chipDeviceController.readAttributePath(new ReportCallback() {

                    @Override
                    public void onError(ChipAttributePath attributePath, ChipEventPath eventPath, Exception e) {
                        L.i(TAG, "readReachableStatus onError " + e);
                    }

                    @Override
                    public void onReport(NodeState nodeState) {
                        // A report may cover several endpoints. Each one is matched back to device
                        // ids by re-parsing every node id in the map.
                        for (Map.Entry<Integer, EndpointState> entry : nodeState.getEndpointStates().entrySet()) {
                            EndpointState endpointState = entry.getValue();
                            Integer endpoint = entry.getKey();
                            ClusterState booleanStateCluster = endpointState.getClusterState(57L);
                            AttributeState booleanState = booleanStateCluster.getAttributeState(17L);
                            // Endpoints whose report has no Reachable value are skipped.
                            if (booleanState == null) {
                                continue;
                            }
                            Boolean reachable = (Boolean) booleanState.getValue();
                            L.i(TAG, "readReachableStatus report " + endpoint + " " + reachable);
                            for (Map.Entry<String, String> entry1 : endpointDevIds.entrySet()) {
                                String nodeId = entry1.getKey();
                                if (Integer.parseInt(nodeId.split("-v-")[1]) == endpoint) {
                                    String devId = endpointDevIds.get(nodeId);
                                    L.i(TAG, "readReachableStatus reachable " + devId + " " + reachable);
                                    //布尔true为在线
                                    if (reachable) {
                                        // If the device was already in the set, no event is
                                        // posted, so repeated reads of a device that stays online
                                        // produce no events. A false value always removes the
                                        // device and posts.
                                        if (getOnlineListOf(ConnectBridgeDeviceManager.this).contains(devId)) {
                                            L.i(TAG, "No notification status required reachable " + devId + " " + reachable);
                                            continue;
                                        } else {
                                            getOnlineListOf(ConnectBridgeDeviceManager.this).add(devId);
                                        }
                                    } else {
                                        getOnlineListOf(ConnectBridgeDeviceManager.this).remove(devId);
                                    }
                                    // The event's gateway id is the communication node from the
                                    // sub-device's record when there is one; otherwise it falls
                                    // back to the sub-device's own id.
                                    DeviceRespBean deviceRespBean = ModuleBusiness.INSTANCE.getDeviceRespBean(devId);
                                    String gateway_id = devId;
                                    if (deviceRespBean != null && deviceRespBean.getCommunication() != null) {
                                        gateway_id = deviceRespBean.getCommunication().getCommunicationNode();
                                    }
                                    // Posted to the SDK event bus with the gateway id worked out
                                    // above and this sub-device's id.
                                    ThingSmartSdk.getEventBus().post(new DevUpdateEventModel(5, gateway_id, devId));
                                }
                            }
                        }
                    }
                }, devicePointer, attributePaths, 10000);
            }
        } catch (Throwable e) {
            // Any exception, such as a malformed node id, is logged under this tag and ends the
            // read loop.
            SdkHelpers.logError("subscribeReachableAttribute ", TAG, e);
        }
    }

    /**
     * Subscribes to the Reachable attribute of the bridged sub-devices.
     *
     * @param endpointDevIds all the sub devices id for same bridge device node id.
     */
    public void subscribeReachableAttribute(long devicePointer, Map<String, String> endpointDevIds) {
        // Builds one path per endpoint in the same way as the read, then registers a subscription
        // on the gateway's devicePointer whose reports keep the online set current.
        try {
            List<ChipAttributePath> attributePaths = new ArrayList<>();

            for (Map.Entry<String, String> entry : endpointDevIds.entrySet()) {
                String nodeId = entry.getKey();
                // Same "-v-" parsing as in readReachableStatus; a malformed node id throws, and
                // the catch below abandons the whole subscription.
                int endpointId = Integer.parseInt(nodeId.split("-v-")[1]);
                // cluster 57: Bridged Device Basic Information, attribute 17: Reachable
                ChipAttributePath chipAttributePath = ChipAttributePath.newInstance(endpointId,
                        57L, 17L);
                L.i(TAG, "nodeId: " + nodeId + ", endpointId: " + endpointId);
                attributePaths.add(chipAttributePath);
            }

            if (attributePaths.isEmpty()) {
                return;
            }
            // The trailing arguments give the subscription a minimum interval of 0, a maximum
            // interval of 10 and a timeout of 5000. The subscription id is only logged.
            ChipControllerManager.getInstance().getDeviceController().subscribeToAttributePath(new SubscriptionEstablishedCallback() {
                @Override
                public void onSubscriptionEstablished(long subscriptionId) {
                    L.i(TAG, "subscribeToAttributePath onSubscriptionEstablished " + subscriptionId);
                }
            }, new ReportCallback() {
                @Override
                public void onReport(NodeState nodeState) {
                    for (Map.Entry<Integer, EndpointState> entry : nodeState.getEndpointStates().entrySet()) {
                        EndpointState endpointState = entry.getValue();
                        Integer endpoint = entry.getKey();
                        ClusterState booleanStateCluster = endpointState.getClusterState(57L);
                        AttributeState booleanState = booleanStateCluster.getAttributeState(17L);
                        if (booleanState == null) {
                            continue;
                        }
                        Boolean reachable = (Boolean) booleanState.getValue();
                        L.i(TAG, "subscribeToAttributePath report " + endpoint + " " + reachable);
                        for (Map.Entry<String, String> entry1 : endpointDevIds.entrySet()) {
                            String nodeId = entry1.getKey();
                            if (Integer.parseInt(nodeId.split("-v-")[1]) == endpoint) {
                                String devId = endpointDevIds.get(nodeId);
                                L.i(TAG, "subscribeToAttributePath reachable " + devId + " " + reachable);
                                //布尔true为在线
                                if (reachable) {
                                    // Every report posts an event, even when the device was
                                    // already online. The set is updated here so the read path's
                                    // repeat check and the getters see current state.
                                    getOnlineListOf(ConnectBridgeDeviceManager.this).add(devId);
                                } else {
                                    getOnlineListOf(ConnectBridgeDeviceManager.this).remove(devId);
                                }
                                DeviceRespBean deviceRespBean = ModuleBusiness.INSTANCE.getDeviceRespBean(devId);
                                String gateway_id = devId;
                                if (deviceRespBean != null && deviceRespBean.getCommunication() != null) {
                                    gateway_id = deviceRespBean.getCommunication().getCommunicationNode();
                                }
                                ThingSmartSdk.getEventBus().post(new DevUpdateEventModel(5, gateway_id, devId));
                            }
                        }
                    }
                }

                @Override
                public void onError(ChipAttributePath attributePath, ChipEventPath eventPath, Exception e) {
                    L.i(TAG, "subscribeToAttributePath onError " + e);
                }
            }, devicePointer, attributePaths, 0, 10, 5000);
        } catch (Throwable e) {
            SdkHelpers.logError("subscribeReachableAttribute ", TAG, e);
        }

    }
}
