package com.calverex.sdk.ble.core.manager

/** Hears the answer to a gateway's sub-device state query (the states themselves come as online events). */
interface SubDeviceStateCallback
