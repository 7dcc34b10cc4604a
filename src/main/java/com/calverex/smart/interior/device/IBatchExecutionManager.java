package com.calverex.smart.interior.device;

import com.calverex.smart.sdk.bean.BatchExecutionDps;

import java.util.List;

/** Sends a batch of device commands, retrying a failed one up to retryCount times. */
public interface IBatchExecutionManager {
    void startBatchExecution(List<BatchExecutionDps> batch, int retryCount);
}
