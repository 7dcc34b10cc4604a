package com.calverex.smart.android.base.event;

/** A subscriber of the event bus that hears of network changes. */
public interface NetWorkStatusEvent {
    void onEvent(NetWorkStatusEventModel event);
}
