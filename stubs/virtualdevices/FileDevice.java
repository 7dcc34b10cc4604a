// Stand-in for a device that keeps files (a camera's recordings, a speaker's sounds; a device is not
// rebuilt): it answers the file-transfer commands on its BLE transparent channel (command 0x8003) and,
// while its AP is open, in the AP's UDP session: file list, abilities, open and close the AP, send
// files to the phone's HTTP file server or take them from it, delete, stop. Its UDP file service hands
// files out packet by packet. Files are kept in the VirtualDevice's files by file id.
package virtualdevices;

import com.calverex.smart.android.device.ThingNetworkApi;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class FileDevice implements AutoCloseable {
  public final VirtualDevice device;
  public final String ssid;
  public final String apPassword = "12345678";
  /** While set, a transfer stays after its first piece until the file is stopped (or the device leaves). */
  public volatile boolean holding;
  private final Map<String, Byte> types = new ConcurrentHashMap<>();
  private final Set<String> stopped = ConcurrentHashMap.newKeySet();
  private final byte[] apKey;
  private final byte[] fileKey;
  private final int httpPort;
  private final DatagramSocket fileService;
  private final DatagramSocket ap;
  /** The UDP ports of its AP session and of its file service (bound at once, each on a free port). */
  public final int apPort, filePort;
  private volatile boolean apOpen, closed;

  /** apKey: the AP session's key; httpPort the phone's file server port; fileKey its UDP file service's. */
  public FileDevice(String uuid, String apKey, int httpPort, String fileKey) throws IOException {
    this.device = new VirtualDevice(uuid, "vdfilepid", "File device", "DC:23:4D:00:00:10", true, true, Map.of());
    this.ssid = "SL-" + uuid;
    this.apKey = apKey.getBytes(StandardCharsets.UTF_8);
    this.fileKey = fileKey.getBytes(StandardCharsets.UTF_8);
    this.httpPort = httpPort;
    this.fileService = new DatagramSocket(0);
    this.ap = new DatagramSocket(0);
    this.filePort = fileService.getLocalPort();
    this.apPort = ap.getLocalPort();
    device.transparent = this::ble;
    VirtualDevice.place(device);
    start(fileService, this.fileKey, this::fileRequest);
    start(ap, this.apKey, (from, type, payload) -> {
      byte[] reply = apOpen ? answer(payload, (InetSocketAddress) from) : null;
      if (reply != null) {
        send(ap, this.apKey, from, 1, reply);
      }
    });
  }

  public void put(String fileId, int type, byte[] data) {
    types.put(fileId, (byte) type);
    device.files.put(fileId, data);
  }

  public boolean apOpen() {
    return apOpen;
  }

  /** Leaves reach: its sockets close and its running transfers end. */
  @Override
  public void close() {
    closed = true;
    VirtualDevice.remove(device.uuid);
    fileService.close();
    ap.close();
  }

  private List<byte[]> ble(byte[] request) {
    List<byte[]> frames = new ArrayList<>();
    if (request.length > 2 && (request[0] & 0xff) == 0x80 && request[1] == 3) {
      byte[] reply = answer(Arrays.copyOfRange(request, 2, request.length), null);
      if (reply != null) {
        frames.add(ByteBuffer.allocate(reply.length + 2).putShort((short) 0x8003).put(reply).array());
      }
    }
    return frames;
  }

  /** One command frame: cmd, ctrl, seq, length, value; the reply frame, or null. phone: where the AP's command came from. */
  private byte[] answer(byte[] frame, InetSocketAddress phone) {
    int cmd = frame[0] & 0xff;
    ByteBuffer value = ByteBuffer.wrap(frame, 7, ByteBuffer.wrap(frame, 3, 4).getInt());
    ByteBuffer out = ByteBuffer.allocate(65536);
    switch (cmd) {
      case 0x02: {
        byte type = value.get();
        int offset = value.getInt();
        int count = value.getInt();
        types.entrySet().stream().filter(e -> e.getValue() == type).skip(offset).limit(count).forEach(e -> {
          byte[] id = e.getKey().getBytes(StandardCharsets.UTF_8);
          out.put(Arrays.copyOf(id, 64)).put(type).putInt(0).putInt(device.files.get(e.getKey()).length).putInt(0)
              .put((byte) 1).putShort((short) 0).putShort((short) id.length).put(id).putInt(0);
        });
        break;
      }
      case 0x10:
        out.put((byte) 0x07).put((byte) 0x05);
        break;
      case 0x11:
        if (value.get() == 1) {
          apOpen = true;
          byte[] name = ssid.getBytes(StandardCharsets.UTF_8);
          byte[] key = apPassword.getBytes(StandardCharsets.UTF_8);
          out.put((byte) 0).putInt(name.length).put(name).put((byte) 1).putInt(key.length).put(key);
        } else {
          out.put((byte) 0);
          apOpen = false;
        }
        break;
      case 0x12:
      case 0x13:
      case 0x14:
      case 0x15: {
        List<String> ids = new ArrayList<>();
        while (value.remaining() >= 65) {
          byte type = value.get();
          byte[] id = new byte[64];
          value.get(id);
          String fileId = new String(id, StandardCharsets.UTF_8).trim();
          if (cmd <= 0x13) {
            value.getInt();
          }
          boolean known = device.files.containsKey(fileId);
          boolean ok = cmd == 0x13 || cmd == 0x15 || known;
          if (cmd == 0x14 && known) {
            device.files.remove(fileId);
            types.remove(fileId);
          }
          if (cmd == 0x15) {
            stopped.add(fileId);
          } else if (ok) {
            stopped.remove(fileId);
            ids.add(fileId);
          }
          out.put(type).put(Arrays.copyOf(id, 64)).put((byte) (ok ? 0 : 1));
        }
        if (phone != null && cmd <= 0x13 && !ids.isEmpty()) {
          daemon(() -> httpTransfer(cmd == 0x12, phone.getAddress().getHostAddress(), ids));
        }
        break;
      }
      default:
        return null;
    }
    out.flip();
    byte[] data = new byte[out.remaining()];
    out.get(data);
    return ByteBuffer.allocate(7 + data.length).put((byte) cmd).put((byte) 0).put(frame[2]).putInt(data.length).put(data).array();
  }

  /** Sends its files to the phone's file server (PUT), or takes the phone's files from it (GET). */
  private void httpTransfer(boolean send, String phoneIp, List<String> ids) {
    for (String fileId : ids) {
      try {
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + phoneIp + ":" + httpPort + "/" + fileId).openConnection();
        if (send) {
          byte[] data = device.files.get(fileId);
          c.setRequestMethod("PUT");
          c.setDoOutput(true);
          c.setFixedLengthStreamingMode(data.length);
          try (OutputStream o = c.getOutputStream()) {
            for (int at = 0; at < data.length && !stopped.contains(fileId) && !closed; at += 4096) {
              o.write(data, at, Math.min(4096, data.length - at));
              o.flush();
              hold(fileId);
            }
          }
          c.getResponseCode();
        } else {
          ByteArrayOutputStream got = new ByteArrayOutputStream();
          try (InputStream in = c.getInputStream()) {
            byte[] buf = new byte[4096];
            for (int n; !stopped.contains(fileId) && !closed && (n = in.read(buf)) > 0; hold(fileId)) {
              got.write(buf, 0, n);
            }
          }
          if (!stopped.contains(fileId)) {
            put(fileId, 1, got.toByteArray());
          }
        }
        c.disconnect();
      } catch (IOException e) {
        // a stopped upload ends short: the phone's server sees the file end early
      }
    }
  }

  private void hold(String fileId) {
    while (holding && !stopped.contains(fileId) && !closed) {
      java.util.concurrent.locks.LockSupport.parkNanos(1_000_000L);
    }
  }

  /** A request of the UDP file service: the file's size, its pieces, then its end (status 1: no such file). */
  private void fileRequest(SocketAddress from, int type, byte[] payload) {
    String fileId = new String(payload, 1, payload.length - 1, StandardCharsets.UTF_8);
    if (type == ThingNetworkApi.TYPE_FILE_CANCEL) {
      stopped.add(new String(payload, StandardCharsets.UTF_8));
      return;
    }
    if (type != ThingNetworkApi.TYPE_FILE_REQUEST) {
      return;
    }
    stopped.remove(fileId);
    byte[] id = fileId.getBytes(StandardCharsets.UTF_8);
    byte[] data = device.files.get(fileId);
    daemon(() -> {
      if (data != null) {
        send(fileService, fileKey, from, ThingNetworkApi.TYPE_FILE_SIZE, head(id, 8).putLong(data.length).array());
        for (int at = 0; at < data.length && !stopped.contains(fileId) && !closed; at += 1024) {
          int n = Math.min(1024, data.length - at);
          send(fileService, fileKey, from, ThingNetworkApi.TYPE_FILE_CHUNK, head(id, 8 + n).putLong(at).put(data, at, n).array());
          hold(fileId);
        }
      }
      if (!stopped.contains(fileId) && !closed) {
        send(fileService, fileKey, from, ThingNetworkApi.TYPE_FILE_END, head(id, 1).put((byte) (data == null ? 1 : 0)).array());
      }
    });
  }

  private static ByteBuffer head(byte[] id, int rest) {
    return ByteBuffer.allocate(1 + id.length + rest).put((byte) id.length).put(id);
  }

  private interface Handler {
    void handle(SocketAddress from, int type, byte[] payload);
  }

  private static void start(DatagramSocket socket, byte[] key, Handler handler) {
    daemon(() -> {
      byte[] buf = new byte[65536];
      while (!socket.isClosed()) {
        DatagramPacket packet = new DatagramPacket(buf, buf.length);
        try {
          socket.receive(packet);
          handler.handle(packet.getSocketAddress(), buf[4], ThingNetworkApi.unpack(key, buf, packet.getLength()));
        } catch (IOException | RuntimeException e) {
          // closed, or a packet sealed with another key
        }
      }
    });
  }

  private static void daemon(Runnable work) {
    Thread t = new Thread(work, "file-device");
    t.setDaemon(true);
    t.start();
  }

  private static void send(DatagramSocket socket, byte[] key, SocketAddress to, int type, byte[] payload) {
    byte[] packet = ThingNetworkApi.pack(key, 0, type, payload);
    try {
      socket.send(new DatagramPacket(packet, packet.length, to));
    } catch (IOException e) {
      // the phone went away
    }
  }
}
