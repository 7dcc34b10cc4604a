package com.calverex.smart.api.module;

import android.content.Context;
import android.os.Bundle;

/** A BizBundle's entry: opens the targets its @ThingRouter names and takes app events. */
public abstract class ModuleApp {

    public abstract void route(Context context, String target, Bundle bundle, int requestCode);

    public void invokeEvent(String event, Bundle data) {
    }
}
