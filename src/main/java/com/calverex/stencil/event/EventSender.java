package com.calverex.stencil.event;

import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.panelcaller.event.type.PaneOpenEventModel;
import com.calverex.stencil.event.type.PageCloseEventModel;
import com.calverex.stencil.event.type.PersonalInfoEventModel;

/** Posts the app's page events on the app's event bus. */
public class EventSender {

    /** The user's name, avatar or other info changed. */
    public static void personalInfoChanged() {
        ThingSmartSdk.getEventBus().post(new PersonalInfoEventModel());
    }

    public static void closeBeforeActivity() {
        ThingSmartSdk.getEventBus().post(new PageCloseEventModel());
    }

    public static void sendDevControlPanelOpenedEvent(String devId) {
        ThingSmartSdk.getEventBus().post(new PaneOpenEventModel(devId, 0L));
    }
}
