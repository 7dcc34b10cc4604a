package com.calverex.smart.home.adv.api.service

/** How a room lists its devices, as AbsWholeHouseService sets and gets it. */
enum class DeviceListStyle
