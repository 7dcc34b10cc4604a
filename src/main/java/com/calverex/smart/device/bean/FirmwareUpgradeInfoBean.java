package com.calverex.smart.device.bean;

import com.calverex.smart.android.device.bean.UpgradeInfoBean;

/** An upgrade info with the package downloaded to the phone (AP direct-connection devices). */
public class FirmwareUpgradeInfoBean extends UpgradeInfoBean {
    private String filePath;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
