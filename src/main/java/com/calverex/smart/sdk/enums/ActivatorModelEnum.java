package com.calverex.smart.sdk.enums;

/** How a device hears its pairing token: broadcast (EZ), its own hotspot (AP, and a 4G gateway's), static IP. */
public enum ActivatorModelEnum {
    THING_EZ, THING_AP, THING_STATIC_IP, THING_4G_GATEWAY
}
