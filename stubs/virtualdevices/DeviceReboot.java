// Stand-in for a device's own side of the restart command (a device is not rebuilt): a device
// of the cloud stand-in hears MQTT protocol 22 {"reqType":"dev_reboot","data":{rId, rebootType, ...}}
// on "smart/device/in/DEVID", restarts at once or keeps weekly restart timers, and answers as
// protocol 23 {"data":{"reqType":"dev_reboot","data":{rId, rebootType, retCode, timers}}}, retCode 0
// (1 for a timer it does not hold). Its Wi-Fi requests go to DeviceWifi.
package virtualdevices;

import cloud.CloudPush;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class DeviceReboot {
    private static final Set<String> LISTENING = ConcurrentHashMap.newKeySet();
    private static final Map<String, List<JSONObject>> TIMERS = new ConcurrentHashMap<>();

    private DeviceReboot() {
    }

    /** A device joined the cloud: it hears its commands from now on. */
    public static void listen(String devId) {
        if (LISTENING.add(devId)) {
            CloudPush.subscribe("smart/device/in/" + devId, (topic, text) -> answer(devId, JSON.parseObject(text)));
        }
    }

    /** A new cloud: no device holds timers. */
    static void reset() {
        TIMERS.clear();
    }

    private static void answer(String devId, JSONObject msg) {
        JSONObject request = msg.getJSONObject("data");
        VirtualDevice.Cloud cloud = VirtualDevice.cloud;
        if (msg.getIntValue("protocol") == 22 && request != null && request.getString("reqType").startsWith("wifi_") && cloud != null) {
            DeviceWifi.answer(devId, request.getString("reqType"), request.getJSONObject("data"));
            return;
        }
        if (msg.getIntValue("protocol") != 22 || request == null || !"dev_reboot".equals(request.getString("reqType")) || cloud == null) {
            return;
        }
        JSONObject data = request.getJSONObject("data");
        String type = data.getString("rebootType");
        List<JSONObject> timers = TIMERS.computeIfAbsent(devId, d -> new CopyOnWriteArrayList<>());
        JSONObject reply = new JSONObject();
        reply.put("rId", data.getString("rId"));
        reply.put("rebootType", type);
        reply.put("retCode", 0);
        if ("query".equals(type)) {
            reply.put("timers", timers);
        } else if ("add".equals(type)) {
            JSONArray ids = new JSONArray();
            for (Object o : data.getJSONArray("timers")) {
                JSONObject timer = (JSONObject) JSON.toJSON(o);
                timer.put("tid", devId + "-" + System.nanoTime());
                timer.remove("mode");
                timers.add(timer);
                ids.add(timer.getString("tid"));
            }
            reply.put("timers", ids);
        } else if ("update".equals(type) || "delete".equals(type)) {
            JSONObject timer = timers.stream().filter(t -> t.getString("tid").equals(data.getString("tid"))).findFirst().orElse(null);
            if (timer == null) {
                reply.put("retCode", 1);
            } else if ("delete".equals(type)) {
                timers.remove(timer);
            } else {
                for (String key : new String[]{"loops", "time", "status"}) {
                    timer.put(key, data.get(key));
                }
            }
        }
        JSONObject out = new JSONObject();
        out.put("protocol", 23);
        out.put("dataId", devId);
        out.put("data", new JSONObject(Map.of("data", new JSONObject(Map.of("reqType", "dev_reboot", "data", reply)))));
        cloud.relay(devId, out.toJSONString());
    }
}
