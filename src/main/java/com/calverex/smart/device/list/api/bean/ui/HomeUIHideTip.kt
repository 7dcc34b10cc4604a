package com.calverex.smart.device.list.api.bean.ui

/** The tip on the device list that some devices are hidden. */
class HomeUIHideTip : IHomeUIItem
