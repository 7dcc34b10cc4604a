// Stand-in for the smart devices themselves (a device is not rebuilt): virtual devices near the
// phone that the pairing calls reach. A Wi-Fi device in pairing mode hears a pairing token (EZ
// broadcast or AP hotspot), a BLE device gets it with the Wi-Fi credentials over BLE; either then
// activates with the cloud stand-in. A data-point command is applied and the new values reported.
package virtualdevices;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class VirtualDevice {
  /** What a device uses of the cloud; the cloud stand-in sets it when it starts. */
  public interface Cloud {
    /** Binds the device that holds this pairing token; its devId, or null for a token the cloud did not give. */
    String activate(String token, VirtualDevice device);

    /** The device reports data-point values. */
    void report(String devId, Map<String, Object> dps);

    /** The device's own link to the cloud (Wi-Fi) came up or went down. */
    void online(String devId, boolean online);

    /** The device reports a firmware upgrade: status 2 with its progress, then 3 and the version it now runs. */
    void upgradeStatus(String devId, int type, int status, int progress, String version);

    /** A device's answer to a command, out on its topic and its home's. */
    void relay(String devId, String message);
  }

  /** The phone's BLE side, which hears what a device sends of itself (a wearable's buttons and requests); the BLE component sets it. */
  public interface Phone {
    /** A frame on the device's transfer channel. */
    void transfer(VirtualDevice from, byte[] frame);

    /** A request on the device's IoT channel. */
    void iot(VirtualDevice from, int type, int subCmd, byte[] data);

    /** The device asks for the weather where the phone is. */
    void askWeather(VirtualDevice from);

    /** A frame on the device's transparent channel (e.g. a bracelet asking for its stocks' quotes). */
    void transparent(VirtualDevice from, byte[] frame);
  }

  public static volatile Cloud cloud;
  public static volatile Phone phone;
  private static final Map<String, VirtualDevice> NEARBY = new LinkedHashMap<>();

  static {
    place(new VirtualDevice("vd0plug0001", "vdplugpid", "Smart plug", "DC:23:4D:00:00:01", false, true, Map.of("1", false, "9", 0)));
    place(new VirtualDevice("vd0bulb0002", "vdbulbpid", "Smart bulb", "DC:23:4D:00:00:02", true, true, Map.of("20", false, "22", 500)));
    place(new VirtualDevice("vd0sens0003", "vdsenspid", "Thermometer", "DC:23:4D:00:00:03", true, false, Map.of("1", 215, "2", 40)));
  }

  public final String uuid;
  public final String productId;
  public final String name;
  public final String mac;
  /** The radios it has: BLE (scanned, paired over BLE) and Wi-Fi (its own link to the cloud). */
  public final boolean ble;
  public final boolean wifi;
  /** Wired to the phone's LAN (a gateway): a LAN search finds it and hands it its token there. */
  public volatile boolean lan;
  public final Map<String, Object> dps = new ConcurrentHashMap<>();
  /** Its firmware versions by channel type (0: the main module). */
  public final Map<String, String> firmware = new ConcurrentHashMap<>(Map.of("0", "1.0.0"));
  /** What it answers on each BLE transfer channel (e.g. a Thread device's network data), when asked. */
  public final Map<Integer, byte[]> transferChannels = new ConcurrentHashMap<>();
  /** The files it keeps (recordings, pictures, ...) by file id. */
  public final Map<String, byte[]> files = new ConcurrentHashMap<>();
  /** What answers its BLE transparent channel instead of the transfer channels (a FileDevice). */
  public volatile java.util.function.Function<byte[], List<byte[]>> transparent;
  /** What the phone sent it over BLE (transfer, transparent and IoT channels), oldest first: a wearable shows it. */
  public final List<byte[]> received = new java.util.concurrent.CopyOnWriteArrayList<>();
  /** The time the phone last set its clock to (ms), 0 before. */
  public volatile long clock;
  /** The weather the phone last sent it. */
  public volatile Map<String, Object> weather;
  /** How strongly it hears its Wi-Fi router (dBm). */
  public volatile int wifiSignal = -55;
  /** The backup networks it falls back to, by hash: {ssid, passwd}. */
  public final Map<String, Map<String, String>> backupWifi = new java.util.LinkedHashMap<>();
  /** Its BLE mesh stack, once the cloud put it into a home's BLE mesh. */
  public volatile MeshNode mesh;
  private volatile String devId;
  private volatile boolean wifiJoined;
  /** The network it joined, which it hands on to new devices (free-pass, gateway-router). */
  private volatile String ssid;
  private volatile String password;

  public VirtualDevice(String uuid, String productId, String name, String mac, boolean ble, boolean wifi, Map<String, Object> dps) {
    this.uuid = uuid;
    this.productId = productId;
    this.name = name;
    this.mac = mac;
    this.ble = ble;
    this.wifi = wifi;
    this.dps.putAll(dps);
  }

  public static synchronized void place(VirtualDevice device) {
    NEARBY.put(device.uuid, device);
  }

  /** The device is taken away from the phone. */
  public static synchronized void remove(String uuid) {
    NEARBY.remove(uuid);
  }

  public static synchronized Collection<VirtualDevice> nearby() {
    return new ArrayList<>(NEARBY.values());
  }

  public static synchronized VirtualDevice find(String uuid) {
    return NEARBY.get(uuid);
  }

  /** The devices near the phone and those of the Matter nodes in its reach (which Wi-Fi pairing does not reach). */
  public static synchronized List<VirtualDevice> inReach() {
    List<VirtualDevice> all = new ArrayList<>(nearby());
    for (MatterNode node : MatterNode.inReach()) {
      if (node.device != null && !all.contains(node.device)) {
        all.add(node.device);
      }
    }
    return all;
  }

  /** The device with this uuid or devId, if it is in the phone's reach. */
  public static synchronized VirtualDevice findAny(String id) {
    VirtualDevice device = NEARBY.get(id);
    if (device == null && id != null) {
      for (VirtualDevice d : inReach()) {
        if (id.equals(d.uuid) || id.equals(d.devId)) {
          return d;
        }
      }
    }
    return device;
  }

  /** A transfer request over BLE: the device sends each channel's data, framed as channel, length, data. */
  public List<byte[]> transfer(byte[] request) {
    received.add(request);
    if (transparent != null) {
      return transparent.apply(request);
    }
    List<byte[]> frames = new ArrayList<>();
    for (Map.Entry<Integer, byte[]> e : transferChannels.entrySet()) {
      byte[] data = e.getValue();
      byte[] frame = new byte[data.length + 2];
      frame[0] = (byte) (int) e.getKey();
      frame[1] = (byte) data.length;
      System.arraycopy(data, 0, frame, 2, data.length);
      frames.add(frame);
    }
    return frames;
  }

  /** Joins a home's BLE mesh: what the phone sends it over BLE goes to its mesh stack. */
  public void joinMesh(MeshNode node) {
    mesh = node;
    transparent = node::receive;
  }

  /** A wearable's button or request: the frame goes to the phone over BLE. */
  public void send(byte[] frame) {
    Phone p = phone;
    if (p != null) {
      p.transfer(this, frame);
    }
  }

  /** A request on the IoT channel (e.g. a bracelet asking for the home's scenes). */
  public void sendIot(int type, int subCmd, byte[] data) {
    Phone p = phone;
    if (p != null) {
      p.iot(this, type, subCmd, data);
    }
  }

  public void sendTransparent(byte[] frame) {
    Phone p = phone;
    if (p != null) {
      p.transparent(this, frame);
    }
  }

  public void askWeather() {
    Phone p = phone;
    if (p != null) {
      p.askWeather(this);
    }
  }

  /** The devId the cloud gave it, null while unpaired. */
  public String devId() {
    return devId;
  }

  public String ssid() {
    return ssid;
  }

  public String password() {
    return password;
  }

  public boolean isWifiOnline() {
    return devId != null && wifiJoined;
  }

  /** Wi-Fi pairing: each unpaired Wi-Fi-only device near the phone hears the token and activates with it (BLE ones pair over BLE); those that heard it. */
  public static List<VirtualDevice> hearToken(String ssid, String password, String token) {
    List<VirtualDevice> heard = new ArrayList<>();
    for (VirtualDevice device : nearby()) {
      if (device.wifi && !device.ble && device.devId == null) {
        device.pair(ssid, password, token);
        heard.add(device);
      }
    }
    return heard;
  }

  /**
   * Pairing over BLE (or the Wi-Fi token): activates with the token; with Wi-Fi credentials a Wi-Fi
   * device also joins the network, which takes a WPA passphrase of 8 to 63 characters. A device whose
   * only link is Wi-Fi reaches the cloud only once it joined the network given.
   */
  public synchronized String pair(String ssid, String password, String token) {
    Cloud c = cloud;
    if (c == null || token == null || token.isEmpty() || ssid != null && wifi && !ble && !joinableWith(ssid, password)) {
      return null;
    }
    String id = c.activate(token, this);
    if (id == null) {
      return null;
    }
    devId = id;
    joinWifi(ssid, password);
    return id;
  }

  /** The Wi-Fi channel of a device already paired (plug and play): joins the network if it can. */
  public synchronized boolean joinWifi(String ssid, String password) {
    boolean joined = joinableWith(ssid, password);
    if (joined && !wifiJoined && devId != null && cloud != null) {
      this.ssid = ssid;
      this.password = password;
      online();
    }
    return joined;
  }

  /** Its link to the cloud comes up on the network it is on (joined, or the one a Matter device was commissioned on). */
  public synchronized void online() {
    if (!wifiJoined && devId != null && cloud != null) {
      wifiJoined = true;
      cloud.online(devId, true);
    }
  }

  /** Moves a paired device to another Wi-Fi network (a backup one or a new one): false when it cannot join it. */
  public synchronized boolean switchWifi(String ssid, String password) {
    if (!wifiJoined || !joinableWith(ssid, password)) {
      return false;
    }
    this.ssid = ssid;
    this.password = password;
    return true;
  }

  /** Whether it can join that network (a Wi-Fi device, a WPA passphrase of 8 to 63 characters). */
  public boolean joinableWith(String ssid, String password) {
    return wifi && ssid != null && !ssid.isEmpty() && password != null && password.length() >= 8 && password.length() <= 63;
  }

  /** A data-point command: known data points take the new values, which the device reports. */
  public void command(Map<String, Object> values) {
    Map<String, Object> changed = new LinkedHashMap<>();
    for (Map.Entry<String, Object> e : values.entrySet()) {
      if (dps.containsKey(e.getKey()) && e.getValue() != null) {
        dps.put(e.getKey(), e.getValue());
        changed.put(e.getKey(), e.getValue());
      }
    }
    Cloud c = cloud;
    if (!changed.isEmpty() && devId != null && c != null) {
      c.report(devId, changed);
    }
  }

  /**
   * A firmware upgrade: the device takes the package in steps, reporting its progress, and then runs
   * the new version (on its own thread, as a device upgrades while the phone waits).
   */
  public void upgrade(int type, String version) {
    Thread run = new Thread(() -> {
      for (int progress = 0; progress <= 100; progress += 50) {
        Cloud c = cloud;
        if (c == null || devId == null) {
          return;
        }
        c.upgradeStatus(devId, type, 2, progress, null);
        try {
          Thread.sleep(20);
        } catch (InterruptedException e) {
          return;
        }
      }
      firmware.put(String.valueOf(type), version);
      Cloud c = cloud;
      if (c != null && devId != null) {
        c.upgradeStatus(devId, type, 3, 100, version);
      }
    }, "upgrade-" + uuid);
    run.setDaemon(true);
    run.start();
  }

  /**
   * A firmware package sent over BLE: the device takes it in frames of 128 bytes, telling the
   * percent received, then runs the new version and tells the cloud. An empty package is refused.
   * The BLE upgrade type is the device's own (0) or its IM module's (1, channel 9 in the cloud) or an accessory's channel.
   */
  public boolean takeFirmware(int otaType, String version, byte[] image, java.util.function.IntConsumer progress) {
    int type = otaType == 1 ? 9 : otaType;
    if (image.length == 0) {
      return false;
    }
    for (int received = 0; received < image.length; ) {
      received = Math.min(image.length, received + 128);
      progress.accept((int) (received * 100L / image.length));
    }
    firmware.put(String.valueOf(type), version);
    Cloud c = cloud;
    if (c != null && devId != null) {
      c.upgradeStatus(devId, type, 3, 100, version);
    }
    return true;
  }

  /** Removed from its home: back to the factory state, ready to pair again. */
  public synchronized void reset() {
    devId = null;
    if (mesh != null) {
      mesh = null;
      transparent = null;
    }
    wifiJoined = false;
    wifiSignal = -55;
    backupWifi.clear();
    received.clear();
    clock = 0;
    weather = null;
  }
}
