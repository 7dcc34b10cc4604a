/*
 * Told the devId and groupId of a panel that opened.
 */
package com.calverex.smart.panelcaller.api;

public interface OnPanelOpenListener {
    void onOpenPanel(String devId, long groupId);
}
