package com.calverex.smart.home.sdk.api;

import com.calverex.smart.home.sdk.bean.LightningSearchBean;

import java.util.List;

/** Lightning pairing: devices a gateway found wait to be paired until paired or cancelled. */
public interface IThingLightningActivator {
    /** The given devices stop waiting to be paired (null entries are skipped). */
    void cancel(List<LightningSearchBean> beans);

    /** The found devices activate with the builder's token; the listener hears each one. */
    void startActive(com.calverex.smart.home.sdk.builder.ThingLightningDevActivatorBuilder builder);

    /** Answers that come after this are dropped. */
    void stopActive();

    /** The given gateways look for devices to pair for the given seconds; the listener hears each one. */
    void startSearch(List<String> gwIds, long searchTimeout, long gatewayTimeout, IThingLightningSearchListener listener);

    /** Finds that come after this are dropped. */
    void stopSearch();
}
