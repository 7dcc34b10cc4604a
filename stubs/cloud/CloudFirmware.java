/*
 * Serves firmware-upgrade calls from in-memory maps. register binds each API name to a lambda over
 * one CloudFirmware. putFirmware records a product's newest version per channel type. infos
 * compares that version with the device's own versions and marks each type as current (0), offered
 * (1) or upgrading (2). confirm hands an accepted upgrade to the virtual device link, and report
 * stores the device's status, sets the new version on status 3 and pushes the message.
 */
package cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the cloud stand-in (not the real service): firmware upgrades. A product's newest firmware
 * per channel type is published with putFirmware (a test or the console does it); a device's own
 * versions are its "firmware" field ({type: version}, "1.0.0" on type 0 unless the device says);
 * an upgrade confirmed by the app is handed to the virtual device, whose status reports are kept
 * and pushed on the device's topic as "upgrade" messages.
 */
final class CloudFirmware {
    private final CloudStandIn cloud;
    /** productId -> type -> {version, desc, fileSize} */
    private final Map<String, Map<Integer, JSONObject>> firmwares = new LinkedHashMap<>();
    /** devId -> last upgrade status {devId, firmwareType, status, progress} */
    private final Map<String, JSONObject> statuses = new LinkedHashMap<>();

    private CloudFirmware(CloudStandIn cloud) {
        this.cloud = cloud;
    }

    static CloudFirmware register(CloudStandIn cloud, Map<String, CloudStandIn.Api> apis) {
        CloudFirmware f = new CloudFirmware(cloud);
        apis.put("thing.m.device.upgrade.info", (post, user) -> f.infos(cloud.device(post, user)));
        apis.put("thing.m.device.upgrade.confirm", (post, user) -> f.confirm(cloud.device(post, user), post.getIntValue("type")));
        apis.put("thing.m.device.upgrade.status", (post, user) -> f.status(cloud.device(post, user)));
        apis.put("thing.m.device.upgrade.process.info", (post, user) -> f.status(cloud.device(post, user)));
        apis.put("thing.m.device.upgrade.cancel", (post, user) -> f.statuses.remove(cloud.device(post, user).getString("devId")) != null);
        apis.put("thing.m.device.upgrade.warning.confirm", (post, user) -> cloud.device(post, user) != null);
        apis.put("thing.m.device.auto.upgrade.switch.get", (post, user) -> cloud.device(post, user).getIntValue("autoUpgrade"));
        apis.put("thing.m.device.auto.upgrade.switch.set", (post, user) -> {
            cloud.device(post, user).put("autoUpgrade", post.getIntValue("value"));
            return true;
        });
        apis.put("m.life.device.upgrade.list", (post, user) -> {
            JSONArray list = new JSONArray();
            for (JSONObject device : cloud.devices.values().toArray(new JSONObject[0])) {
                if (device.getLongValue("gid") == post.getLongValue("gid") && f.offered(device)) {
                    JSONObject item = new JSONObject(Map.of("devId", device.getString("devId"), "name", device.getString("name"),
                            "productId", device.getString("productId"), "upgradeList", f.infos(device)));
                    list.add(item);
                }
            }
            return new JSONObject(Map.of("status", true, "list", list));
        });
        apis.put("m.thing.firmware.upgrade.info.get", (post, user) -> {
            JSONObject device = cloud.device(post, user);
            JSONArray together = new JSONArray();
            for (JSONObject other : cloud.devices.values()) {
                if (other.getString("productId").equals(device.getString("productId")) && other.getLongValue("gid") == device.getLongValue("gid") && f.offered(other)) {
                    together.add(new JSONObject(Map.of("devId", other.getString("devId"), "name", other.getString("name"))));
                }
            }
            return new JSONObject(Map.of("state", "ready", "group", device.getString("productId"), "supportGroup", together.size() > 1,
                    "deviceList", together, "upgradeList", f.infos(device)));
        });
        apis.put("thing.m.device.upgrade.batch.confirm", (post, user) -> {
            JSONArray unsupported = new JSONArray(), failed = new JSONArray();
            for (String devId : JSON.parseArray(post.getString("devIds"), String.class)) {
                JSONObject device = cloud.device(new JSONObject(Map.of("devId", devId)), user);
                if (!f.offered(device)) {
                    unsupported.add(devId);
                } else {
                    try {
                        for (Object info : f.infos(device)) {
                            if (((JSONObject) info).getIntValue("upgradeStatus") == 1) {
                                f.confirm(device, ((JSONObject) info).getIntValue("type"));
                            }
                        }
                    } catch (CloudStandIn.CloudError e) {
                        failed.add(devId);
                    }
                }
            }
            return new JSONObject(Map.of("unSupportDevIds", unsupported, "confirmFailureDevIds", failed));
        });
        return f;
    }

    /** Publishes a product's newest firmware on a channel type. */
    void putFirmware(String productId, int type, String version, String desc) {
        // The package is a repeated text line, not a firmware image, so its URL and MD5 describe
        // no real build; fileSize is 1024 times the version string's length (5120 for "1.0.0") and
        // does not match the served file.
        JSONObject firmware = new JSONObject(new LinkedHashMap<>(Map.of("version", version, "desc", desc, "fileSize", 1024L * version.length())));
        // Its package, for an app that sends it to the device itself (over BLE): served under /files/.
        byte[] image = ("firmware " + productId + " " + type + " " + version + "\n").repeat(32).getBytes();
        firmware.put("url", cloud.putFile("fw_" + productId + "_" + type + "_" + version + ".bin", image));
        try {
            firmware.put("md5", String.format("%032x", new java.math.BigInteger(1, java.security.MessageDigest.getInstance("MD5").digest(image))));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        synchronized (this) {
            firmwares.computeIfAbsent(productId, p -> new LinkedHashMap<>()).put(type, firmware);
        }
    }

    private JSONObject versions(JSONObject device) {
        JSONObject own = device.getJSONObject("firmware");
        return own != null ? own : new JSONObject(Map.of("0", "1.0.0"));
    }

    private boolean offered(JSONObject device) {
        for (Object info : infos(device)) {
            if (((JSONObject) info).getIntValue("upgradeStatus") != 0) {
                return true;
            }
        }
        return false;
    }

    /** Each firmware the device has, with the version offered (upgradeStatus 1) or running (2). */
    private synchronized JSONArray infos(JSONObject device) {
        JSONArray list = new JSONArray();
        Map<Integer, JSONObject> newest = firmwares.getOrDefault(device.getString("productId"), Map.of());
        JSONObject running = statuses.get(device.getString("devId"));
        for (Map.Entry<String, Object> own : versions(device).entrySet()) {
            int type = Integer.parseInt(own.getKey());
            String current = String.valueOf(own.getValue());
            JSONObject firmware = newest.get(type);
            boolean newer = firmware != null && compare(firmware.getString("version"), current) > 0;
            boolean upgrading = running != null && running.getIntValue("firmwareType") == type && running.getIntValue("status") == 2;
            JSONObject info = new JSONObject();
            info.put("type", type);
            info.put("typeDesc", type == 0 ? "Main module" : "Module " + type);
            info.put("currentVersion", current);
            info.put("version", newer ? firmware.getString("version") : current);
            info.put("upgradeStatus", upgrading ? 2 : newer ? 1 : 0);
            info.put("desc", newer ? firmware.getString("desc") : "");
            info.put("fileSize", newer ? firmware.getLongValue("fileSize") : 0);
            info.put("url", newer ? firmware.getString("url") : "");
            info.put("md5", newer ? firmware.getString("md5") : "");
            info.put("timeout", 60);
            info.put("canUpgrade", device.getBooleanValue("isOnline"));
            info.put("autoSwitch", device.getIntValue("autoUpgrade") == 1);
            list.add(info);
        }
        return list;
    }

    private synchronized boolean confirm(JSONObject device, int type) throws CloudStandIn.CloudError {
        if (!device.getBooleanValue("isOnline")) {
            throw new CloudStandIn.CloudError("DEVICE_OFFLINE", "device is offline");
        }
        JSONObject firmware = firmwares.getOrDefault(device.getString("productId"), Map.of()).get(type);
        String current = versions(device).getString(String.valueOf(type));
        if (firmware == null || current == null || compare(firmware.getString("version"), current) <= 0) {
            throw new CloudStandIn.CloudError("NO_UPGRADE", "no new firmware of type " + type);
        }
        if (!virtualdevices.CloudLink.upgrade(device.getString("devId"), type, firmware.getString("version"))) {
            throw new CloudStandIn.CloudError("DEVICE_NOT_ANSWER", "the device does not take the upgrade");
        }
        return true;
    }

    private synchronized JSONObject status(JSONObject device) {
        JSONObject status = statuses.get(device.getString("devId"));
        return status != null ? status : new JSONObject(Map.of("devId", device.getString("devId"), "status", 0, "progress", -1));
    }

    /** The device reports its upgrade: kept and pushed; on success (3) its version is the new one. */
    synchronized void report(String devId, int type, int status, int progress, String version) {
        JSONObject device = cloud.devices.get(devId);
        if (device == null) {
            return;
        }
        if (status == 3) {
            JSONObject own = new JSONObject(new LinkedHashMap<>(versions(device)));
            own.put(String.valueOf(type), version);
            device.put("firmware", own);
        }
        JSONObject msg = new JSONObject(Map.of("type", "upgrade", "devId", devId, "firmwareType", type, "status", status, "progress", progress));
        statuses.put(devId, msg);
        CloudPush.publish("smart/device/out/" + devId, msg.toJSONString());
    }

    /** Dotted versions compared part by part as numbers. */
    static int compare(String a, String b) {
        List<String> x = List.of(a.split("\\.")), y = List.of(b.split("\\."));
        for (int i = 0; i < Math.max(x.size(), y.size()); i++) {
            int d = Integer.compare(i < x.size() ? Integer.parseInt(x.get(i)) : 0, i < y.size() ? Integer.parseInt(y.get(i)) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }
}
