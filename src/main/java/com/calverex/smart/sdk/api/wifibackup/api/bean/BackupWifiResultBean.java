package com.calverex.smart.sdk.api.wifibackup.api.bean;

import java.util.List;

/** What a device kept of the backup networks it was given. */
public class BackupWifiResultBean {
    public boolean result;
    public List<BackupWifiBean> list;
}
