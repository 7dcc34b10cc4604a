package com.calverex.smart.commonbiz.api;

import com.calverex.smart.api.service.MicroService;

/** The device list service of the current relation (the home part serves it). */
public abstract class AbsDeviceService extends MicroService implements OnDeviceServiceListener {
}
