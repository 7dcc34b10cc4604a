package com.calverex.smart.sdk.api;

import com.calverex.smart.home.sdk.builder.ThingBroadbandActivatorBuilder;

/** Pairing of a wired (broadband) gateway found on the LAN: it gets the token over the LAN. */
public interface IThingSmartBroadbandActivator {
    void startActivator(ThingBroadbandActivatorBuilder builder);

    void stopActivator();
}
