/*
 * Pairs the one device named by the QR builder's uuid into the builder's home through
 * BleActivators.pair, with no Wi-Fi credentials or token. The answer reaches the builder's
 * listener only while the run has not been stopped.
 */
package com.calverex.sdk.activator;

import com.calverex.smart.home.sdk.builder.ThingQRCodeActivatorBuilder;
import com.calverex.smart.sdk.bean.DeviceBean;

/** Pairing by QR code: the device with the code's uuid activates with a token for the home. */
final class QrCodeActivator extends PairingRun {
    private final ThingQRCodeActivatorBuilder builder;

    QrCodeActivator(ThingQRCodeActivatorBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void start() {
        // Set before pairing begins so that the check in success or failure sees it; stop() clears
        // it.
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
}
