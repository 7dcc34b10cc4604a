package com.calverex.stencil.location;

import android.content.Context;

import com.calverex.listener.ILocation;
import com.calverex.listener.ILocationManager;
import com.calverex.smart.api.service.MicroService;

/** The System location provider's service: hands out a provider that reports to the manager. */
public abstract class SystemLocationService extends MicroService {
    public abstract ILocation getLocationMap(Context context, ILocationManager manager);
}
