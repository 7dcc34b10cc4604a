// Stand-in for the Matter controller library (chip.devicecontroller, not served): the members the app
// calls. Nodes are the Matter devices in reach on this controller's fabric (virtualdevices.MatterNode);
// a connected node's device pointer is its handle for reads and subscriptions. Reports come on the
// caller's thread for reads, and on each change of a subscribed attribute. Commissioning (pairDevice over
// a BLE link, pairDeviceWithAddress on the network) checks the setup passcode of the commissionable node
// reached and puts it on this fabric under the node id given; the completion listener hears the end.
package chip.devicecontroller;

import android.bluetooth.BluetoothGatt;

import chip.devicecontroller.model.ChipAttributePath;
import chip.devicecontroller.model.NodeState;

import java.util.List;

import virtualdevices.MatterNode;

public class ChipDeviceController {
    private final long fabricId;
    private final long compressedFabricId;
    private volatile CompletionListener completionListener;

    /** Hears how a commissioning ends: errorCode 0 when the node joined the fabric. */
    public interface CompletionListener {
        void onCommissioningComplete(long nodeId, long errorCode);
    }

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

    public void setCompletionListener(CompletionListener listener) {
        completionListener = listener;
    }

    /** Commissions the device at the other end of the BLE link, giving it the network. */
    public void pairDevice(BluetoothGatt gatt, int connId, long deviceId, long setupPincode, NetworkCredentials credentials) {
        MatterNode node = gatt == null ? null : MatterNode.advertising(gatt.getDevice().getAddress());
        NetworkCredentials.WiFiCredentials wifi = credentials == null ? null : credentials.wiFiCredentials;
        complete(deviceId, node, setupPincode, wifi == null ? null : wifi.ssid, wifi == null ? null : wifi.password);
    }

    /** Commissions the device on the network at that address (it already has its network). */
    public void pairDeviceWithAddress(long deviceId, String address, int port, int discriminator, long pinCode, byte[] csrNonce) {
        complete(deviceId, MatterNode.commissionable(discriminator), pinCode, null, null);
    }

    private void complete(long deviceId, MatterNode node, long pinCode, String ssid, String password) {
        // 0x32: the PASE session failed (no such device, or a wrong passcode).
        long error = node != null && node.commission(fabricId, deviceId, pinCode, ssid, password) ? 0 : 0x32;
        CompletionListener listener = completionListener;
        if (listener != null) {
            listener.onCommissioningComplete(deviceId, error);
        }
    }
}
