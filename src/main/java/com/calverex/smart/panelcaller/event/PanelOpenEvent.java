/*
 * Receiver of the event EventSender.notifyPanelOpen posts on opening.
 */
package com.calverex.smart.panelcaller.event;

import com.calverex.smart.panelcaller.event.type.PaneOpenEventModel;

public interface PanelOpenEvent {
    void onEventMainThread(PaneOpenEventModel event);
}
