/*
 * Splits a full service-instance name at its first dot into an instance label and a service type.
 * It then asks a JmDNS querier for that instance and wraps the answer as one ServiceInstance.
 * setQuerier must be called before lookupServices.
 */
package com.calverex.sdk.mdns;

import java.io.IOException;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceInfo;

/**
 * Looks up one DNS-SD service instance by its full name ("Instance._x._udp.local.") over
 * multicast DNS. Only the IN class and the ANY or SRV types describe a service instance.
 */
public class Lookup {
    /**
     * Longest wait, in milliseconds, for the querier to answer one lookup.
     */
    public static final long TIMEOUT_MS = 3000;

    private final String instance;
    private final String type;
    private JmDNS querier;

    public Lookup(String name, int type, int dclass) throws IOException {
        int dot = name.indexOf('.');
        // dot <= 0 rejects names with no dot or a leading dot. Class 1 is IN, and types 255 and 33
        // are ANY and SRV in DNS.
        if (dot <= 0 || dclass != 1 || (type != 255 && type != 33)) {
            throw new IOException("Not a service instance lookup: " + name + " type " + type + " class " + dclass);
        }
        // For example, "Dev._x._udp.local." gives the instance "Dev" and the type
        // "_x._udp.local.".
        this.instance = name.substring(0, dot);
        this.type = name.substring(dot + 1);
    }

    public void setQuerier(JmDNS querier) {
        this.querier = querier;
    }

    public ServiceInstance[] lookupServices() throws IOException {
        if (querier == null) {
            throw new IOException("No querier set");
        }
        ServiceInfo info = querier.getServiceInfo(type, instance, TIMEOUT_MS);
        // No answer, or an answer with port 0, gives an empty array rather than null.
        if (info == null || info.getPort() == 0) {
            return new ServiceInstance[0];
        }
        Map<String, String> text = new LinkedHashMap<>();
        for (Enumeration<String> names = info.getPropertyNames(); names.hasMoreElements(); ) {
            String key = names.nextElement();
            text.put(key, info.getPropertyString(key));
        }
        // The result carries the requested type string, not one read back from the answer.
        return new ServiceInstance[]{new ServiceInstance(info.getName(), type, info.getInetAddresses(), info.getPort(), text)};
    }
}
