package com.calverex.smart.sdk.bean;

import com.calverex.smart.sdk.api.IResultCallback;

/** One device's data points in a batch of commands, with the callback of its send. */
public class BatchExecutionDps {
    private final String devId;
    private final String dps;
    private final IResultCallback callback;

    public BatchExecutionDps(String devId, String dps, IResultCallback callback) {
        this.devId = devId;
        this.dps = dps;
        this.callback = callback;
    }

    public String getDevId() { return devId; }
    public String getDps() { return dps; }
    public IResultCallback getCallback() { return callback; }
}
