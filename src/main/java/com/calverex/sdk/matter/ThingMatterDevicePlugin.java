/*
 * Acts as the component registered for IThingMatterDevicePlugin. It hands out one activator and
 * one discovery activator per plugin instance and, on request, a device object that reads the
 * vendor name. That read looks up the connected node for the device id, issues a single attribute
 * read through the shared CHIP controller, and turns the report into a
 * ThingMatterAttributeBasicInfo or an error with code 3040.
 */
package com.calverex.sdk.matter;

import chip.devicecontroller.ChipDeviceController;
import chip.devicecontroller.ReportCallback;
import chip.devicecontroller.model.AttributeState;
import chip.devicecontroller.model.ChipAttributePath;
import chip.devicecontroller.model.ChipEventPath;
import chip.devicecontroller.model.ClusterState;
import chip.devicecontroller.model.EndpointState;
import chip.devicecontroller.model.NodeState;

import com.calverex.sdk.matter.activator.IMatterActivator;
import com.calverex.sdk.matter.activator.IMatterDiscoveryActivator;
import com.calverex.sdk.matter.activator.ThingMatterActivator;
import com.calverex.sdk.matter.activator.ThingMatterDiscoveryActivator;
import com.calverex.sdk.matter.presenter.connect.GatewayOnlineStatusMonitor;
import com.calverex.sdk.matter.presenter.connect.bean.ConnectedNode;
import com.calverex.sdk.matterlib.ChipControllerManager;
import com.calverex.sdk.matterlib.ConnectedNodeManager;
import com.calverex.smart.components.annotation.ThingComponentsService;
import com.calverex.smart.sdk.api.IThingMatterDevicePlugin;
import com.calverex.smart.sdk.api.IThingMatterMultipleFabricDevice;
import com.calverex.smart.sdk.bean.ThingMatterAttributeBasicInfo;

import java.util.Collections;

/**
 * The SDK's Matter component: commissioning, discovery, and a device's basic information. From its
 * start it follows the gateways' connect status, so that a gateway going offline has its Matter
 * devices found again.
 */
@ThingComponentsService(IThingMatterDevicePlugin.class)
public class ThingMatterDevicePlugin implements IThingMatterDevicePlugin {
    /** Basic Information cluster, its VendorName attribute (on the root endpoint). */
    private static final long BASIC_INFORMATION = 0x28;
    private static final long VENDOR_NAME = 1;

    private final IMatterActivator activator = new ThingMatterActivator();
    private final IMatterDiscoveryActivator discoveryActivator = new ThingMatterDiscoveryActivator();
    /**
     * Reading INSTANCE here initialises the monitor's class when the plugin object is made.
     */
    private final GatewayOnlineStatusMonitor gatewayMonitor = GatewayOnlineStatusMonitor.INSTANCE;

    @Override
    public IMatterActivator getMatterDevActivatorInstance() {
        // The same activator is returned each time, so its running commissioning is shared by all
        // callers.
        return activator;
    }

    @Override
    public IMatterDiscoveryActivator getDiscoveryActivatorInstance() {
        return discoveryActivator;
    }

    /** Reads the device's vendor name over the controller's session with it. */
    @Override
    public IThingMatterMultipleFabricDevice newMatterMultipleFabricDeviceInstance(String devId) {
        // Nothing runs until the returned object is called, and each call looks up the session
        // afresh.
        return callback -> {
            // Two lookups, from device id to node id and then from node id to the connected node.
            // The read goes out over that node's device pointer.
            ConnectedNode node = ConnectedNodeManager.getInstance().getConnectedNode(ConnectedNodeManager.getInstance().getNodeIdByDevId(devId));
            ChipDeviceController controller = ChipControllerManager.getInstance().getDeviceController();
            if (node == null || controller == null) {
                callback.onError("3040", "no session with " + devId);
                return;
            }
            // Only one path is requested, at endpoint 0, so the report is expected to carry at
            // most that one attribute.
            controller.readAttributePath(new ReportCallback() {
                @Override
                public void onError(ChipAttributePath attributePath, ChipEventPath eventPath, Exception e) {
                    // The exception's message is passed as the error text and can be null.
                    callback.onError("3040", e.getMessage());
                }

                @Override
                public void onReport(NodeState nodeState) {
                    ThingMatterAttributeBasicInfo info = new ThingMatterAttributeBasicInfo();
                    // The endpoint map is read at endpoint 0. If that endpoint, the cluster or the
                    // attribute is missing, null is carried through the steps below, and success
                    // is still reported with a null vendor name.
                    EndpointState root = nodeState.getEndpointStates().get(0);
                    ClusterState cluster = root == null ? null : root.getClusterState(BASIC_INFORMATION);
                    AttributeState vendorName = cluster == null ? null : cluster.getAttributeState(VENDOR_NAME);
                    info.setVendorName(vendorName == null ? null : (String) vendorName.getValue());
                    callback.onSuccess(info);
                }
            }, node.devicePointer, Collections.singletonList(ChipAttributePath.newInstance(0, BASIC_INFORMATION, VENDOR_NAME)), 10000);
        };
    }
}
