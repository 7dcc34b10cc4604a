package com.calverex.sdk.matterlib;

import chip.devicecontroller.ChipDeviceController;

/** Holds the app's Matter controller (one fabric). */
public final class ChipControllerManager {
    private static final ChipControllerManager INSTANCE = new ChipControllerManager();
    private volatile ChipDeviceController deviceController;

    public static ChipControllerManager getInstance() {
        return INSTANCE;
    }

    /** Null until the controller is set up. */
    public ChipDeviceController getDeviceController() {
        return deviceController;
    }

    public void setDeviceController(ChipDeviceController controller) {
        deviceController = controller;
    }

    /** The compressed fabric id of a device's fabric when it is this controller's; 0 otherwise. */
    public long resolveFabricId(long fabricId) {
        ChipDeviceController controller = deviceController;
        return controller != null && controller.getFabricId() == fabricId ? controller.getCompressedFabricId() : 0;
    }
}
