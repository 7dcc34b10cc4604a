package com.calverex.sdk.activator;

import com.calverex.smart.home.sdk.builder.ThingQRCodeActivatorBuilder;
import com.calverex.smart.sdk.api.IThingActivator;
import com.calverex.smart.sdk.bean.DeviceBean;

/** Pairing by QR code: the device with the code's uuid activates with a token for the home. */
final class QrCodeActivator implements IThingActivator {
    private final ThingQRCodeActivatorBuilder builder;
    private volatile boolean running;

    QrCodeActivator(ThingQRCodeActivatorBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void start() {
        running = true;
        BleActivators.pair(builder.getUuid(), null, null, null, builder.getHomeId(), false, new BleActivators.Answer() {
            @Override
            public void success(DeviceBean device) {
                if (running) {
                    builder.getListener().onActiveSuccess(device);
                }
            }

            @Override
            public void failure(int code, String msg) {
                if (running) {
                    builder.getListener().onError(String.valueOf(code), msg);
                }
            }
        });
    }

    @Override
    public void stop() {
        running = false;
    }

    @Override
    public void onDestroy() {
        stop();
    }
}
