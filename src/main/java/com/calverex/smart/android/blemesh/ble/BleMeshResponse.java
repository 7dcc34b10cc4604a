package com.calverex.smart.android.blemesh.ble;

/** A frame the proxy node sent: its status, the sub-command and the data it carries. */
public class BleMeshResponse {
    private final int status;
    private final int subCmd;
    private final byte[] data;

    public BleMeshResponse(int status, int subCmd, byte[] data) {
        this.status = status;
        this.subCmd = subCmd;
        this.data = data;
    }

    public int getStatus() {
        return status;
    }

    public int getSubCmd() {
        return subCmd;
    }

    public byte[] getData() {
        return data;
    }
}
