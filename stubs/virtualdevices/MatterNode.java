// Stand-in for a Matter device (a device is not rebuilt): a node of a fabric in the phone's reach, with
// attribute values by endpoint, cluster and attribute (a bridge's endpoints are its bridged devices).
// The controller stand-in (chip.devicecontroller) connects to it, reads it and subscribes to it; a set
// value is reported to the subscriptions that cover it.
package virtualdevices;

import chip.devicecontroller.ReportCallback;
import chip.devicecontroller.model.ChipAttributePath;
import chip.devicecontroller.model.NodeState;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public final class MatterNode implements AutoCloseable {
  private static final AtomicLong handles = new AtomicLong(0x1000);
  private static final Map<Long, MatterNode> IN_REACH = new ConcurrentHashMap<>();

  public final long fabricId;
  public final long nodeId;
  /** The handle of the phone's session with it. */
  public final long pointer = handles.incrementAndGet();
  private final Map<String, Object> values = new ConcurrentHashMap<>();
  private final List<Object[]> subscriptions = new CopyOnWriteArrayList<>();

  public MatterNode(long fabricId, long nodeId) {
    this.fabricId = fabricId;
    this.nodeId = nodeId;
    IN_REACH.put(pointer, this);
  }

  public static MatterNode find(long fabricId, long nodeId) {
    for (MatterNode node : IN_REACH.values()) {
      if (node.fabricId == fabricId && node.nodeId == nodeId) {
        return node;
      }
    }
    return null;
  }

  public static MatterNode at(long pointer) {
    return IN_REACH.get(pointer);
  }

  private static String key(int endpoint, long cluster, long attribute) {
    return endpoint + "/" + cluster + "/" + attribute;
  }

  /** Sets a value; the subscriptions that cover it get a report. */
  public void set(int endpoint, long cluster, long attribute, Object value) {
    values.put(key(endpoint, cluster, attribute), value);
    ChipAttributePath path = ChipAttributePath.newInstance(endpoint, cluster, attribute);
    for (Object[] subscription : subscriptions) {
      @SuppressWarnings("unchecked") List<ChipAttributePath> paths = (List<ChipAttributePath>) subscription[0];
      for (ChipAttributePath p : paths) {
        if (p.endpointId == endpoint && p.clusterId == cluster && p.attributeId == attribute) {
          ((ReportCallback) subscription[1]).onReport(read(List.of(path)));
        }
      }
    }
  }

  /** The values it holds of these paths. */
  public NodeState read(List<ChipAttributePath> paths) {
    NodeState state = new NodeState();
    for (ChipAttributePath p : paths) {
      Object value = values.get(key(p.endpointId, p.clusterId, p.attributeId));
      if (value != null) {
        state.put(p, value);
      }
    }
    return state;
  }

  /** The subscription's id. */
  public long subscribe(List<ChipAttributePath> paths, ReportCallback callback) {
    subscriptions.add(new Object[]{paths, callback});
    return subscriptions.size();
  }

  /** Leaves reach. */
  @Override
  public void close() {
    IN_REACH.remove(pointer);
    subscriptions.clear();
  }
}
