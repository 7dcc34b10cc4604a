package com.calverex.smart.panel.base.event;

/** The open panel's device or group was removed from this app (not from elsewhere). */
public class SelfRemove {
}
