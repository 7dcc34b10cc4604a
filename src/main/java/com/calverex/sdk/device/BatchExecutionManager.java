/*
 * Publishes a batch of data point sets, one per device, through ThingDevice.publishDps. Each
 * failed item is retried on its own, and only its final outcome goes to the item's callback.
 */
package com.calverex.sdk.device;

import com.calverex.smart.interior.device.IBatchExecutionManager;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.BatchExecutionDps;

import java.util.List;

/** Publishes each device's data points of a batch, one after the other, retrying failures. */
public class BatchExecutionManager implements IBatchExecutionManager {
    @Override
    public void startBatchExecution(List<BatchExecutionDps> batch, int retryCount) {
        // Each item's request is started here in turn; its results arrive later through that
        // item's own callback.
        for (BatchExecutionDps item : batch) {
            publish(item, retryCount);
        }
    }

    private void publish(BatchExecutionDps item, int retriesLeft) {
        new ThingDevice(item.getDevId()).publishDps(item.getDps(), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                // A retryCount of 2 allows up to three attempts, and only the last failure reaches
                // the callback.
                if (retriesLeft > 0) {
                    publish(item, retriesLeft - 1);
                } else if (item.getCallback() != null) {
                    item.getCallback().onError(code, error);
                }
            }

            @Override
            public void onSuccess() {
                if (item.getCallback() != null) {
                    item.getCallback().onSuccess();
                }
            }
        });
    }
}
