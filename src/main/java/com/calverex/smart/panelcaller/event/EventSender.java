package com.calverex.smart.panelcaller.event;

import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.panelcaller.event.type.PaneOpenEventModel;
import com.calverex.smart.panelcaller.event.type.PanelLoadCancelEventModel;
import com.calverex.smart.panelcaller.event.type.PanelPreLoadErrorEventModel;

/** Posts the panel caller's events on the app's event bus. */
public class EventSender {

    public static void sendPanelCancelEvent() {
        ThingSmartSdk.getEventBus().post(new PanelLoadCancelEventModel());
    }

    public static void notifyPanelOpen(String devId, long groupId) {
        ThingSmartSdk.getEventBus().post(new PaneOpenEventModel(devId, groupId));
    }

    /** The loading screen shows the error; a retry button unless the device cannot be supported. */
    public static void sendPreLoadErrorEvent(String errorCode, String errorMsg, boolean devNotSupport) {
        ThingSmartSdk.getEventBus().post(new PanelPreLoadErrorEventModel(errorCode, errorMsg, !devNotSupport));
    }
}
