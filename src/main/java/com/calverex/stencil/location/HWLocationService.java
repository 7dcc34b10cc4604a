package com.calverex.stencil.location;

import android.content.Context;

import com.calverex.listener.ILocation;
import com.calverex.listener.ILocationManager;
import com.calverex.smart.api.service.MicroService;

/** The Huawei (HMS) location provider's service: hands out a provider that reports to the manager. */
public abstract class HWLocationService extends MicroService {
    public abstract ILocation getHwMap(Context context, ILocationManager manager);
}
