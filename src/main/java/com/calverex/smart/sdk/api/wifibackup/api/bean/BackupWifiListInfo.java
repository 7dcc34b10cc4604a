package com.calverex.smart.sdk.api.wifibackup.api.bean;

import java.util.List;

/** The backup networks a device keeps, and how many it can keep. */
public class BackupWifiListInfo {
    public int maxNum;
    public List<BackupWifiBean> list;
}
