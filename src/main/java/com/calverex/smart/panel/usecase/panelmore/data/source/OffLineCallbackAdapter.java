/*
 * Bridges the two offline callbacks to static handlers on BasePanelMoreSource, carrying along the
 * source, the device list and the delay captured at construction. The two constructors take the
 * same values in different orders.
 */
package com.calverex.smart.panel.usecase.panelmore.data.source;

import com.calverex.smart.panel.usecase.panelmore.interactor.OffLineInteractor;

import java.util.List;

public final class OffLineCallbackAdapter implements OffLineInteractor.OffLineStatusCallback,
        OffLineInteractor.IsSupportOffLineCallback {
    public final float delay;
    public final BasePanelMoreSource source;
    public final List devices;

    public OffLineCallbackAdapter(BasePanelMoreSource source, List devices, float delay) {
        this.source = source;
        this.devices = devices;
        this.delay = delay;
    }

    public OffLineCallbackAdapter(float delay, BasePanelMoreSource source, List devices) {
        this.delay = delay;
        this.source = source;
        this.devices = devices;
    }

    /**
     * Forwards the support flag together with the stored delay, source and devices.
     */
    @Override
    public void isSupportOffLine(boolean isSupport) {
        BasePanelMoreSource.handleIsSupportOffLine(delay, source, devices, isSupport);
    }

    /**
     * Forwards the offline status with the same stored values.
     */
    @Override
    public void offLineStatus(boolean offLine) {
        BasePanelMoreSource.handleOffLineStatus(delay, source, devices, offLine);
    }
}
