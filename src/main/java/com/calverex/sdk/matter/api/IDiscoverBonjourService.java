package com.calverex.sdk.matter.api;

import com.calverex.smart.sdk.api.IDiscoveryServiceListener;

/** Finds commissionable Matter nodes on the network (DNS-SD) or over BLE. */
public interface IDiscoverBonjourService {
    void startDiscoveryServicesByNsd(long timeout, IMatterNsdDiscoverListener listener);

    void connectDeviceByBle(int discrimination, boolean hasSubKey, long timeout, IDiscoveryServiceListener discoveryServiceListener);
}
