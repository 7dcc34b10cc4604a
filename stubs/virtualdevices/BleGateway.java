// Stand-in for a gateway that the phone links to directly over BLE (a device is not rebuilt): it
// keeps its sub-devices (by cid: online state and data points) and answers the phone's requests on
// its BLE transparent channel (parent command 0x801E; sub-device states 0x0040, data point publish
// 0x000C, query 0x000E) with frames of parent command 0x801F: the states, and data point reports
// (0x000D), which it also sends of itself when a sub-device changes.
package virtualdevices;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class BleGateway {
  public final Map<String, Boolean> online = new ConcurrentHashMap<>();
  public final Map<String, Map<String, Object>> dps = new ConcurrentHashMap<>();
  private final VirtualDevice device;

  public BleGateway(VirtualDevice device) {
    this.device = device;
    device.transparent = this::receive;
  }

  public void addSubDevice(String cid, boolean on, Map<String, Object> values) {
    online.put(cid, on);
    dps.put(cid, new ConcurrentHashMap<>(values));
  }

  /** A sub-device changed by itself (a button, a sensor): the gateway reports it to the phone. */
  public void report(String cid, Map<String, Object> values) {
    dps.get(cid).putAll(values);
    device.send(frame(0x000D, new JSONObject(Map.of("cid", cid, "dps", new JSONObject(new LinkedHashMap<>(values)), "type", "report"))));
  }

  private List<byte[]> receive(byte[] request) {
    List<byte[]> answers = new ArrayList<>();
    if (request.length < 6 || u16(request, 0) != 0x801E) {
      return answers;
    }
    int cmd = u16(request, 4);
    JSONObject data = JSON.parseObject(new String(request, 6, request.length - 6, StandardCharsets.UTF_8)).getJSONObject("data");
    switch (cmd) {
      case 0x0040:
        JSONArray states = new JSONArray();
        online.forEach((cid, on) -> states.add(new JSONObject(Map.of("cid", cid, "status", on ? 1 : 0))));
        answers.add(frame(0x0040, new JSONObject(Map.of("subdev_stat", states))));
        break;
      case 0x000C:
        String cid = data.getString("cid");
        if (dps.containsKey(cid) && Boolean.TRUE.equals(online.get(cid))) {
          JSONObject values = data.getJSONObject("dps");
          dps.get(cid).putAll(values);
          answers.add(frame(0x000D, new JSONObject(Map.of("cid", cid, "dps", values, "type", "report"))));
        }
        break;
      case 0x000E:
        JSONArray asked = data.getJSONArray("cid");
        for (String each : dps.keySet()) {
          if (asked == null || asked.isEmpty() || asked.contains(each)) {
            answers.add(frame(0x000D, new JSONObject(Map.of("cid", each, "dps", new JSONObject(new LinkedHashMap<>(dps.get(each))), "type", "query"))));
          }
        }
        break;
      default:
        break;
    }
    return answers;
  }

  private static byte[] frame(int subCmd, JSONObject json) {
    byte[] body = json.toJSONString().getBytes(StandardCharsets.UTF_8);
    byte[] out = new byte[body.length + 4];
    out[0] = (byte) 0x80;
    out[1] = 0x1F;
    out[2] = (byte) (subCmd >> 8);
    out[3] = (byte) subCmd;
    System.arraycopy(body, 0, out, 4, body.length);
    return out;
  }

  private static int u16(byte[] data, int at) {
    return ((data[at] & 0xFF) << 8) | (data[at + 1] & 0xFF);
  }
}
