package com.calverex.smart.panelcaller.event.type;

/** The opening of a panel is cancelled. */
public class PanelLoadCancelEventModel {
}
