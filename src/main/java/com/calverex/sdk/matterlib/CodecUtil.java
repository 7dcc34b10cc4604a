package com.calverex.sdk.matterlib;

import android.text.TextUtils;

import com.calverex.sdk.matter.business.ModuleBusiness;
import com.calverex.smart.interior.device.bean.DeviceRespBean;

/**
 * Encoding helpers of the Matter library.
 */
public final class CodecUtil {
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    private CodecUtil() {
    }

    /** Upper-case hex of data; "" for null. */
    public static String encode(byte[] data) {
        if (data == null) {
            return "";
        }
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            out[2 * i] = HEX[(data[i] >> 4) & 0xF];
            out[2 * i + 1] = HEX[data[i] & 0xF];
        }
        return new String(out);
    }

    /** A device of the home that bridges other devices (a Matter bridge). */
    public static boolean isMatterBridgeDevice(String devId) {
        DeviceRespBean bean = ModuleBusiness.INSTANCE.getDeviceRespBean(devId);
        return bean != null && bean.isMatterBridgeGatewayDevice();
    }

    /** The device has its place in a Matter topology and a node id. */
    public static boolean hasDeviceTopoAndNodeId(DeviceRespBean bean) {
        return bean != null && bean.getDeviceTopo() != null && !TextUtils.isEmpty(bean.getNodeId());
    }

    /** A node's operational DNS-SD instance name: compressed fabric id and node id, 16 hex digits each. */
    public static String buildResolveKey(long compressedFabricId, long nodeId) {
        return String.format("%016X-%016X", compressedFabricId, nodeId);
    }
}
