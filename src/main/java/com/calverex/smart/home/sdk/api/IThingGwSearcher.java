package com.calverex.smart.home.sdk.api;

/** A search for unpaired gateways on the LAN: it runs while a listener is registered. */
public interface IThingGwSearcher {
    void registerGwSearchListener(IGwSearchListener listener);

    void unRegisterGwSearchListener();
}
