package com.calverex.sdk.matterlib;

import android.net.nsd.NsdServiceInfo;

import com.calverex.sdk.mdns.ServiceInstance;

import java.net.InetAddress;
import java.util.Map;

/**
 * Turns an mDNS lookup result into the NsdServiceInfo that NsdManager would give for it.
 */
public final class NsdInfoConverter {
    private NsdInfoConverter() {
    }

    /** Null when the instance has no address. */
    public static NsdServiceInfo toNsdServiceInfo(ServiceInstance instance) {
        InetAddress[] addresses = instance.getAddresses();
        if (addresses == null || addresses.length == 0) {
            return null;
        }
        NsdServiceInfo info = new NsdServiceInfo();
        info.setServiceName(instance.getName());
        String type = instance.getType();
        // NsdManager's types carry no domain: "_x._udp.local." becomes "_x._udp".
        if (type.endsWith(".local.")) {
            type = type.substring(0, type.length() - ".local.".length());
        }
        info.setServiceType(type);
        info.setHost(addresses[0]);
        info.setPort(instance.getPort());
        for (Map.Entry<String, String> entry : instance.getTextAttributes().entrySet()) {
            info.setAttribute(entry.getKey(), entry.getValue());
        }
        return info;
    }
}
