package com.calverex.smart.android.network.http.dns;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Dns;

/**
 * The network layer's OkHttp DNS: the system resolver, one instance shared by the clients.
 */
public class ThingOKHttpDNS implements Dns {
    private static final ThingOKHttpDNS INSTANCE = new ThingOKHttpDNS();

    public static ThingOKHttpDNS getInstance() {
        return INSTANCE;
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        return Dns.SYSTEM.lookup(hostname);
    }
}
