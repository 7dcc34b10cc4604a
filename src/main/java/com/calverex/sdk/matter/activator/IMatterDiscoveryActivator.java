package com.calverex.sdk.matter.activator;

/** Discovers Matter devices nearby (BLE and the network). */
public interface IMatterDiscoveryActivator {
    /** Each device found goes to the listener until stopDiscovery. */
    void startDiscovery(IDynamicDiscoveryListener listener);

    void stopDiscovery();
}
