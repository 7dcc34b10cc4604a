// Stand-in for a device's own side of its Wi-Fi settings (a device is not rebuilt): a virtual device
// hears protocol 22 {"reqType":R,"data":{...}} (DeviceReboot hands the "wifi_" ones here) and answers
// protocol 23 {"data":{"reqType":R,"data":{...}}}: wifi_signal -> {signal}; wifi_current -> {ssid,
// signal, network 1, flags 3 (it keeps backups and switches)}; wifi_backup_list -> {maxNum, list of
// {ssid, hash}}; wifi_backup_set {list of {ssid, passwd} or {hash}} -> {result, list}; wifi_switch
// {hash} or {ssid, passwd} -> {result, ssid}. A device that is not near the phone does not answer.
package virtualdevices;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

final class DeviceWifi {
    static final int MAX_BACKUPS = 3;

    private DeviceWifi() {
    }

    static void answer(String devId, String reqType, JSONObject data) {
        VirtualDevice device = VirtualDevice.findAny(devId);
        if (device == null) {
            return;
        }
        JSONObject reply = new JSONObject();
        synchronized (device) {
            switch (reqType) {
                case "wifi_signal":
                    reply.put("signal", device.wifiSignal);
                    break;
                case "wifi_current":
                    reply.put("ssid", device.ssid());
                    reply.put("signal", device.wifiSignal);
                    reply.put("network", 1);
                    reply.put("flags", 3);
                    break;
                case "wifi_backup_list":
                    reply.put("maxNum", MAX_BACKUPS);
                    reply.put("list", listOf(device));
                    break;
                case "wifi_backup_set":
                    Map<String, Map<String, String>> kept = new LinkedHashMap<>();
                    for (Object o : data.getJSONArray("list")) {
                        JSONObject wifi = (JSONObject) o;
                        Map<String, String> network = wifi.getString("hash") != null ? device.backupWifi.get(wifi.getString("hash"))
                                : Map.of("ssid", wifi.getString("ssid"), "passwd", String.valueOf(wifi.getString("passwd")));
                        if (network != null && kept.size() < MAX_BACKUPS) {
                            kept.put(hash(network.get("ssid")), network);
                        }
                    }
                    device.backupWifi.clear();
                    device.backupWifi.putAll(kept);
                    reply.put("result", kept.size() == data.getJSONArray("list").size());
                    reply.put("list", listOf(device));
                    break;
                case "wifi_switch":
                    Map<String, String> target = data.getString("hash") != null ? device.backupWifi.get(data.getString("hash"))
                            : Map.of("ssid", String.valueOf(data.getString("ssid")), "passwd", String.valueOf(data.getString("passwd")));
                    reply.put("result", target != null && device.switchWifi(target.get("ssid"), target.get("passwd")));
                    reply.put("ssid", device.ssid());
                    break;
                default:
                    return;
            }
        }
        JSONObject out = new JSONObject();
        out.put("protocol", 23);
        out.put("dataId", devId);
        out.put("data", new JSONObject(Map.of("data", new JSONObject(Map.of("reqType", reqType, "data", reply)))));
        VirtualDevice.cloud.relay(devId, out.toJSONString());
    }

    private static JSONArray listOf(VirtualDevice device) {
        JSONArray list = new JSONArray();
        for (Map.Entry<String, Map<String, String>> e : device.backupWifi.entrySet()) {
            list.add(new JSONObject(Map.of("ssid", e.getValue().get("ssid"), "hash", e.getKey())));
        }
        return list;
    }

    static String hash(String ssid) {
        return Integer.toHexString(ssid.hashCode());
    }
}
