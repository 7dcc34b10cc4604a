package com.calverex.smart.android.tangram.scheduler;

import android.app.Application;

import com.calverex.smart.android.tangram.impl.TangramCoreDependence;

/** The app's config-center scheduler: follows the activities of the app it is made in. */
public class TangramConfigScheduler extends TangramConfigSchedulerInner {

    @Override
    public void init() {
        ((Application) TangramCoreDependence.getInstance().getMicroContextInterface().getContext())
                .registerActivityLifecycleCallbacks(this);
    }
}
