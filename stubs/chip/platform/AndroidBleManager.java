// Stand-in for the Matter controller's BLE layer (chip.platform, not served): keeps the GATT links
// that the Matter stack commissions over, numbered from 1.
package chip.platform;

import android.bluetooth.BluetoothGatt;
import java.util.HashMap;
import java.util.Map;

public class AndroidBleManager {
  private final Map<Integer, BluetoothGatt> connections = new HashMap<>();
  private int nextId = 1;

  public synchronized int addConnection(BluetoothGatt gatt) {
    int id = nextId++;
    connections.put(id, gatt);
    return id;
  }

  public synchronized BluetoothGatt getConnection(int connId) {
    return connections.get(connId);
  }

  public synchronized boolean onCloseConnection(int connId) {
    BluetoothGatt gatt = connections.remove(connId);
    if (gatt == null) {
      return false;
    }
    gatt.close();
    return true;
  }
}
