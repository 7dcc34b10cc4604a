package com.calverex.smart.device;

import com.calverex.smart.device.timer.IDeviceTimerManager;

import device.timer.DeviceTimerManagerImpl;
import device.timer.TimerBusinessHolder;

/** The device BizBundles' cloud managers, one each, made with the business that sends their requests. */
public class DeviceBusinessDataManager {
    private static volatile DeviceBusinessDataManager instance;

    private final DeviceTimerManagerImpl deviceTimerManager = new DeviceTimerManagerImpl();

    private DeviceBusinessDataManager() {
        deviceTimerManager.setBusiness(new TimerBusinessHolder());
    }

    public static DeviceBusinessDataManager getInstance() {
        if (instance == null) {
            synchronized (DeviceBusinessDataManager.class) {
                if (instance == null) {
                    instance = new DeviceBusinessDataManager();
                }
            }
        }
        return instance;
    }

    public IDeviceTimerManager getDeviceTimerManager() {
        return deviceTimerManager;
    }
}
