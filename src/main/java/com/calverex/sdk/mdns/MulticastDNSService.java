package com.calverex.sdk.mdns;

import java.io.IOException;

import javax.jmdns.JmDNS;

/**
 * The multicast DNS responder and querier of this host (over JmDNS).
 */
public class MulticastDNSService {
    private final JmDNS querier;

    public MulticastDNSService() throws IOException {
        querier = JmDNS.create();
    }

    public JmDNS getQuerier() {
        return querier;
    }

    public void close() throws IOException {
        querier.close();
    }
}
