package com.calverex.smart.sdk.enums;

/** How a Wi-Fi device hears its pairing token: broadcast (EZ), its own hotspot (AP), static IP. */
public enum ActivatorModelEnum {
    THING_EZ, THING_AP, THING_STATIC_IP
}
