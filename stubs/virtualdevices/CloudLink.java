// Stand-in glue (part of the device stand-in): how the virtual devices reach the cloud stand-in,
// and how the cloud hands a data-point command to the virtual device it is for.
package virtualdevices;

import cloud.CloudStandIn;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public final class CloudLink implements VirtualDevice.Cloud {
    private final CloudStandIn cloud;

    public CloudLink(CloudStandIn cloud) {
        this.cloud = cloud;
        // A new cloud knows no device: all start unpaired.
        for (VirtualDevice device : VirtualDevice.inReach()) {
            device.reset();
        }
        DeviceReboot.reset();
    }

    /** A Wi-Fi device is online once it joins the network; a BLE-only one through the phone. */
    @Override
    public String activate(String token, VirtualDevice device) {
        JSONObject bound = cloud.activate(token, device.uuid, device.name, device.productId, device.dps, !device.wifi);
        if (bound != null) {
            bound.put("firmware", new JSONObject(new java.util.LinkedHashMap<>(device.firmware)));
            bound.put("mac", device.mac);
        }
        return bound == null ? null : bound.getString("devId");
    }

    @Override
    public void upgradeStatus(String devId, int type, int status, int progress, String version) {
        cloud.reportUpgrade(devId, type, status, progress, version);
    }

    @Override
    public void report(String devId, Map<String, Object> dps) {
        cloud.reportDps(devId, dps);
    }

    @Override
    public void online(String devId, boolean online) {
        cloud.setOnline(devId, online);
    }

    /** Hands a firmware upgrade to the virtual device with this devId; false when none has it. */
    public static boolean upgrade(String devId, int type, String version) {
        VirtualDevice device = VirtualDevice.findAny(devId);
        if (device == null) {
            return false;
        }
        device.upgrade(type, version);
        return true;
    }

    @Override
    public void relay(String devId, String message) {
        cloud.relay(devId, message);
    }

    /** Hands a command to the virtual device with this devId; false when none has it. */
    public static boolean command(String devId, Map<String, Object> dps) {
        for (VirtualDevice device : VirtualDevice.inReach()) {
            if (devId.equals(device.devId())) {
                device.command(dps);
                return true;
            }
        }
        return false;
    }
}
