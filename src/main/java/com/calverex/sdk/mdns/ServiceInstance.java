/*
 * Holds one found service instance. Each field is set once in the constructor from the reference
 * passed in, and the getters return those same references. The address array and attribute map are
 * therefore shared with whoever built the instance.
 */
package com.calverex.sdk.mdns;

import java.net.InetAddress;
import java.util.Map;

/**
 * One DNS-SD service instance that a lookup found: its instance name, type ("_x._tcp.local."),
 * addresses, port and TXT attributes.
 */
public class ServiceInstance {
    private final String name;
    private final String type;
    private final InetAddress[] addresses;
    private final int port;
    private final Map<String, String> textAttributes;

    public ServiceInstance(String name, String type, InetAddress[] addresses, int port, Map<String, String> textAttributes) {
        this.name = name;
        this.type = type;
        this.addresses = addresses;
        this.port = port;
        this.textAttributes = textAttributes;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public InetAddress[] getAddresses() {
        return addresses;
    }

    public int getPort() {
        return port;
    }

    public Map<String, String> getTextAttributes() {
        return textAttributes;
    }

    @Override
    public String toString() {
        // Joins name and type with a dot, so "Dev" and "_x._udp.local." print as
        // "Dev._x._udp.local.". The addresses are left out.
        return "ServiceInstance{" + name + "." + type + " port=" + port + " txt=" + textAttributes + '}';
    }
}
