package com.calverex.sdk.matterlib;

import com.calverex.smart.sdk.bean.DiscoveryResult;

/**
 * A node that several gateways can commission (its UUID says so) is reported to the phone a
 * little later when found on the network, so that a gateway already commissioning it goes first.
 */
public final class MultiGwDelayHelper {
    public static final long MDNS_DISCOVERY_DELAY_MS = 3000;
    private static final MultiGwDelayHelper INSTANCE = new MultiGwDelayHelper();

    public static MultiGwDelayHelper getInstance() {
        return INSTANCE;
    }

    public long getDiscoveryDelay(int vendorId, int productId, int discriminator, DiscoveryResult.DiscoveryType type) {
        return type == DiscoveryResult.DiscoveryType.MDNS ? MDNS_DISCOVERY_DELAY_MS : 0;
    }
}
