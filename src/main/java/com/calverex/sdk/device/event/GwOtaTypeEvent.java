package com.calverex.sdk.device.event;

import com.calverex.sdk.device.bean.GwOtaTypeEventBean;

/** Hears, on the event bus, the gateways' answers on how their sub-devices are upgraded. */
public interface GwOtaTypeEvent {
    void onEventMainThread(GwOtaTypeEventBean event);
}
