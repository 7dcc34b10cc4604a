package com.calverex.sdk.activator;

import com.calverex.smart.home.sdk.builder.ActivatorBuilder;
import com.calverex.smart.home.sdk.builder.ThingBroadbandActivatorBuilder;
import com.calverex.smart.sdk.api.IThingSmartBroadbandActivator;

/**
 * A wired gateway found on the LAN gets the token there and activates with it; the cloud is then
 * asked for it as in Wi-Fi pairing.
 */
final class BroadbandActivator implements IThingSmartBroadbandActivator {
    private WifiActivator run;

    @Override
    public void startActivator(ThingBroadbandActivatorBuilder builder) {
        stopActivator();
        run = WifiActivator.overLan(new ActivatorBuilder().setContext(builder.getContext()).setToken(builder.getToken())
                .setTimeOut(builder.getTimeOut()).setListener(builder.getListener()), builder.getHgwBean().getGwId());
        run.start();
    }

    @Override
    public void stopActivator() {
        if (run != null) {
            run.stop();
        }
    }
}
