// Stand-in for the Matter controller library (chip.devicecontroller, not served): the members the app
// calls. Nodes are the Matter devices in reach on this controller's fabric (virtualdevices.MatterNode);
// a connected node's device pointer is its handle for reads and subscriptions. Reports come on the
// caller's thread for reads, and on each change of a subscribed attribute.
package chip.devicecontroller;

import chip.devicecontroller.model.ChipAttributePath;
import chip.devicecontroller.model.NodeState;

import java.util.List;

import virtualdevices.MatterNode;

public class ChipDeviceController {
    private final long fabricId;
    private final long compressedFabricId;

    public ChipDeviceController(long fabricId, long compressedFabricId) {
        this.fabricId = fabricId;
        this.compressedFabricId = compressedFabricId;
    }

    public long getFabricId() {
        return fabricId;
    }

    public long getCompressedFabricId() {
        return compressedFabricId;
    }

    /** Finds the node on the fabric (operational discovery) and opens a session to it. */
    public void getConnectedDevicePointer(long nodeId, GetConnectedDeviceCallbackJni.GetConnectedDeviceCallback callback) {
        MatterNode node = MatterNode.find(fabricId, nodeId);
        if (node == null) {
            callback.onConnectionFailure(nodeId, new IllegalStateException("node " + nodeId + " not found on the fabric"));
        } else {
            callback.onDeviceConnected(node.pointer);
        }
    }

    public void readAttributePath(ReportCallback callback, long devicePointer, List<ChipAttributePath> paths, int timeoutMillis) {
        MatterNode node = MatterNode.at(devicePointer);
        if (node == null) {
            callback.onError(null, null, new IllegalStateException("no session " + devicePointer));
            return;
        }
        NodeState state = node.read(paths);
        callback.onReport(state);
    }

    public void subscribeToAttributePath(SubscriptionEstablishedCallback established, ReportCallback callback, long devicePointer,
                                         List<ChipAttributePath> paths, int minInterval, int maxInterval, int timeoutMillis) {
        MatterNode node = MatterNode.at(devicePointer);
        if (node == null) {
            callback.onError(null, null, new IllegalStateException("no session " + devicePointer));
            return;
        }
        established.onSubscriptionEstablished(node.subscribe(paths, callback));
        callback.onReport(node.read(paths));
    }
}
