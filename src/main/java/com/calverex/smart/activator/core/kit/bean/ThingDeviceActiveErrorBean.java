/*
 * A plain mutable holder filled by setters; the strings, mode and id start null and canRetry
 * starts false until set.
 */
package com.calverex.smart.activator.core.kit.bean;

import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum;

/** A failed pairing: the code and message, the mode, the device (uuid or devId), whether to offer a retry. */
public class ThingDeviceActiveErrorBean {
    private String errCode;
    private String errMsg;
    /**
     * The pairing mode the failure came from; null until setMode is called.
     */
    private ThingDeviceActiveModeEnum mode;
    private String id;
    /**
     * Defaults to false, so an error built without setCanRetry offers no retry.
     */
    private boolean canRetry;

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public ThingDeviceActiveModeEnum getMode() {
        return mode;
    }

    public void setMode(ThingDeviceActiveModeEnum mode) {
        this.mode = mode;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isCanRetry() {
        return canRetry;
    }

    public void setCanRetry(boolean canRetry) {
        this.canRetry = canRetry;
    }

    @Override
    public String toString() {
        // String concatenation prints unset fields as null, and canRetry is left out of the text.
        return "ThingDeviceActiveErrorBean(" + mode + ", " + id + ", " + errCode + ": " + errMsg + ")";
    }
}
