/*
 * Receiver of the event that EventSender.sendPanelCancelEvent posts.
 */
package com.calverex.smart.panelcaller.event;

import com.calverex.smart.panelcaller.event.type.PanelLoadCancelEventModel;

public interface PanelLoadCancelEvent {
    void onEventMainThread(PanelLoadCancelEventModel event);
}
