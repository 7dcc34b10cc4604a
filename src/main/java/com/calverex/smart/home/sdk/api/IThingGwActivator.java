package com.calverex.smart.home.sdk.api;

import com.calverex.smart.home.sdk.builder.ThingGwSubDevActivatorBuilder;
import com.calverex.smart.sdk.api.IThingActivator;

/** Pairing through a gateway: its sub-devices; and the search for gateways on the LAN. */
public interface IThingGwActivator {
    IThingActivator newSubDevActivator(ThingGwSubDevActivatorBuilder builder);

    IThingGwSearcher newSearcher();
}
