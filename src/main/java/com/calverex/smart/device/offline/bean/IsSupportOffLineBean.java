/*
 * Serializable holder of one flag, read through isOfflineReminder and written through
 * setOfflineReminder; it is false until set.
 */
package com.calverex.smart.device.offline.bean;

/** Whether a device supports the offline reminder. */
public class IsSupportOffLineBean implements java.io.Serializable {
    private boolean offlineReminder;

    public boolean isOfflineReminder() {
        return offlineReminder;
    }

    public void setOfflineReminder(boolean offlineReminder) {
        this.offlineReminder = offlineReminder;
    }
}
