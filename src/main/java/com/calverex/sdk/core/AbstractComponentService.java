package com.calverex.sdk.core;

import android.app.Application;

/** An SDK component: PluginManager creates it on first use, then calls dependencies and init. */
public abstract class AbstractComponentService {

    public abstract void init(Application application);

    public abstract void dependencies();
}
