package com.calverex.sdk.device.bean;

/** Whether the device can be upgraded now; when not, a code that names why (e.g. low battery). */
public class UpgradeInfoCheckResult {
    private boolean result = true;
    private String code;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
