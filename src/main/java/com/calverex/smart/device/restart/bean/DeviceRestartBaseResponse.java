package com.calverex.smart.device.restart.bean;

/** A device's answer to a "dev_reboot" request: the request's rId, its reboot type and a result code (0 is success). */
public class DeviceRestartBaseResponse {
    private String rId;
    private int retCode;
    private String rebootType;

    public String getRId() { return rId; }
    public void setRId(String rId) { this.rId = rId; }
    public int getRetCode() { return retCode; }
    public void setRetCode(int retCode) { this.retCode = retCode; }
    public String getRebootType() { return rebootType; }
    public void setRebootType(String rebootType) { this.rebootType = rebootType; }
}
