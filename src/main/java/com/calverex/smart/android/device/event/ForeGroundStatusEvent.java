package com.calverex.smart.android.device.event;

/** A subscriber of the event bus that hears when the app goes to the foreground or background. */
public interface ForeGroundStatusEvent {
    void onEvent(ForeGroundStatusModel event);
}
