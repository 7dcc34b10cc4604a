/*
 * Polls the cloud once a second for the sub-devices bound under the builder's gateway, and reports
 * each new devId to the listener on the main thread. newSubDevActivator must be called before
 * start, because start reads the stored builder; it returns the activator itself. The inherited
 * running flag is read both by the worker loop and by each post, so clearing it stops polling and
 * suppresses reports not yet delivered.
 */
package com.calverex.sdk.activator;

import com.calverex.smart.home.sdk.api.IThingGwActivator;
import com.calverex.smart.home.sdk.builder.ThingGwSubDevActivatorBuilder;
import com.calverex.smart.sdk.api.IThingActivator;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.HashSet;
import java.util.Set;

/**
 * A gateway's sub-device pairing: the cloud has the gateway look for sub-devices in pairing mode
 * once a second until the timeout; each one it binds under it is reported once. None in the time
 * is an error.
 */
final class GwSubDevActivator extends PairingRun implements IThingGwActivator {
    private ThingGwSubDevActivatorBuilder builder;

    @Override
    public IThingActivator newSubDevActivator(ThingGwSubDevActivatorBuilder builder) {
        this.builder = builder;
        return this;
    }

    @Override
    public com.calverex.smart.home.sdk.api.IThingGwSearcher newSearcher() {
        return new LanGwSearcher();
    }

    @Override
    public void start() {
        running = true;
        ActivatorBusiness.run(() -> {
            ActivatorBusiness business = new ActivatorBusiness();
            Set<String> reported = new HashSet<>();
            // getTimeOut is in seconds; for example, 60 sets the end 60000 ms ahead, which allows
            // about 60 polls.
            long end = System.currentTimeMillis() + builder.getTimeOut() * 1000;
            while (running && System.currentTimeMillis() < end) {
                for (DeviceBean device : business.subDevicesPaired(builder.getDevId())) {
                    // HashSet.add returns false for a devId already seen, so each device is
                    // reported once even though every poll returns the whole list.
                    if (reported.add(device.getDevId())) {
                        ActivatorBusiness.MAIN.post(() -> {
                            if (running) {
                                builder.getListener().onStep("device_bind_success", device);
                                builder.getListener().onActiveSuccess(device);
                            }
                        });
                    }
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    // An interrupt ends the worker at once. It leaves running as it was and sends
                    // no timeout error.
                    return;
                }
            }
            // The timeout error goes out only if the run is still active and nothing was reported.
            // A stop during the loop ends silently.
            if (running && reported.isEmpty()) {
                ActivatorBusiness.MAIN.post(() -> builder.getListener().onError("TIMEOUT", "No sub-device joined in " + builder.getTimeOut() + " s"));
            }
            running = false;
        });
    }
}
