package com.calverex.sdk.activator;

import com.calverex.smart.sdk.api.IThingActivator;

/** A pairing run that stop (or onDestroy) ends: what it finds after that is not reported. */
abstract class PairingRun implements IThingActivator {
    volatile boolean running;

    @Override
    public void stop() {
        running = false;
    }

    @Override
    public void onDestroy() {
        stop();
    }
}
