// Stand-in for a Matter device (a device is not rebuilt): a node of a fabric in the phone's reach, with
// attribute values by endpoint, cluster and attribute (a bridge's endpoints are its bridged devices).
// The controller stand-in (chip.devicecontroller) connects to it, reads it and subscribes to it; a set
// value is reported to the subscriptions that cover it. A node not yet commissioned (fabric 0) announces
// its discriminator (on the network, or over BLE from its address) and joins a fabric when commissioned
// with its setup passcode; the device it is then hears the home's pairing token and joins the cloud (over
// the network commissioning gave it, else the one it was commissioned on).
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

  static {
    // The Matter plug near the phone, on its network and waiting to be commissioned: setup code MT:-24J0IRV010O0648G00
    // (vendor 0xFFF1, product 0x8001, on the network, discriminator 3841, passcode 20202022).
    new MatterNode(3841, 20202022, null, new VirtualDevice("vd0mtrp0004", "vdplugpid", "Matter plug", "DC:23:4D:00:00:04", false, true, Map.of("1", false)));
  }

  public volatile long fabricId;
  public volatile long nodeId;
  public final int discriminator;
  private final long passcode;
  /** Its BLE address while it advertises for commissioning, else null. */
  public final String bleAddress;
  /** The device it is (for the cloud), and the network that commissioning gave it. */
  public final VirtualDevice device;
  private volatile String ssid;
  private volatile String password;
  /** The handle of the phone's session with it. */
  public final long pointer = handles.incrementAndGet();
  private final Map<String, Object> values = new ConcurrentHashMap<>();
  private final List<Object[]> subscriptions = new CopyOnWriteArrayList<>();

  public MatterNode(long fabricId, long nodeId) {
    this(fabricId, nodeId, 0, 0, null, null);
  }

  /** A device waiting to be commissioned (its setup code's discriminator and passcode). */
  public MatterNode(int discriminator, long passcode, String bleAddress, VirtualDevice device) {
    this(0, 0, discriminator, passcode, bleAddress, device);
  }

  private MatterNode(long fabricId, long nodeId, int discriminator, long passcode, String bleAddress, VirtualDevice device) {
    this.fabricId = fabricId;
    this.nodeId = nodeId;
    this.discriminator = discriminator;
    this.passcode = passcode;
    this.bleAddress = bleAddress;
    this.device = device;
    IN_REACH.put(pointer, this);
  }

  /** The nodes in the phone's reach. */
  public static java.util.Collection<MatterNode> inReach() {
    return IN_REACH.values();
  }

  /** The node not yet commissioned that announces this discriminator. */
  public static MatterNode commissionable(int discriminator) {
    for (MatterNode node : IN_REACH.values()) {
      if (node.fabricId == 0 && node.discriminator == discriminator) {
        return node;
      }
    }
    return null;
  }

  /** The node not yet commissioned that advertises over BLE from this address. */
  public static MatterNode advertising(String bleAddress) {
    for (MatterNode node : IN_REACH.values()) {
      if (node.fabricId == 0 && bleAddress.equals(node.bleAddress)) {
        return node;
      }
    }
    return null;
  }

  /** Joins the fabric when the passcode is its own; the network given (over BLE) is kept. */
  public synchronized boolean commission(long fabricId, long nodeId, long passcode, String ssid, String password) {
    if (this.fabricId != 0 || passcode != this.passcode) {
      return false;
    }
    this.fabricId = fabricId;
    this.nodeId = nodeId;
    if (ssid != null) {
      this.ssid = ssid;
      this.password = password;
    }
    return true;
  }

  /**
   * The device hears the home's pairing token (and a network, else the one commissioning gave it): its devId, or null.
   * Commissioned on its network and given none, it is on that network and comes online.
   */
  public String hearToken(String ssid, String password, String token) {
    if (device == null) {
      return null;
    }
    String devId = device.pair(ssid != null ? ssid : this.ssid, ssid != null ? password : this.password, token);
    if (devId != null && ssid == null && this.ssid == null) {
      device.online();
    }
    return devId;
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
