package com.calverex.sdk.activator;

import com.calverex.smart.home.sdk.builder.ActivatorBuilder;
import com.calverex.smart.home.sdk.builder.ThingBroadbandActivatorBuilder;
import com.calverex.smart.sdk.api.IThingSmartBroadbandActivator;

import java.util.ArrayList;
import java.util.List;

import virtualdevices.VirtualDevice;

/**
 * A wired gateway found on the LAN gets the token there and activates with it (the device stand-in
 * with the gateway's id stands for it); the cloud is then asked for it as in Wi-Fi pairing.
 */
final class BroadbandActivator implements IThingSmartBroadbandActivator {
    private WifiActivator run;

    @Override
    public void startActivator(ThingBroadbandActivatorBuilder builder) {
        stopActivator();
        ActivatorBuilder lan = new ActivatorBuilder().setContext(builder.getContext()).setToken(builder.getToken())
                .setTimeOut(builder.getTimeOut()).setListener(builder.getListener());
        String gwId = builder.getHgwBean().getGwId();
        run = new WifiActivator(lan, () -> {
            List<VirtualDevice> reached = new ArrayList<>();
            VirtualDevice gateway = VirtualDevice.findAny(gwId);
            if (gateway != null && gateway.pair(null, null, builder.getToken()) != null) {
                reached.add(gateway);
            }
            return reached;
        });
        run.start();
    }

    @Override
    public void stopActivator() {
        if (run != null) {
            run.stop();
        }
    }
}
