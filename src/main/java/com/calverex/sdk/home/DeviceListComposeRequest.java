/*
 * Starts both requests from the thread that calls run, then blocks that thread on the shared
 * CountDownLatch, which each finished request counts down once. The Builder gives the same latch
 * to every request, so the latch's starting count sets how many answers the wait needs; a count
 * above the number that arrive makes the wait last the full timeout. Whatever each request then
 * holds, possibly null, goes to the panel listener.
 */
package com.calverex.sdk.home;

import com.calverex.smart.android.common.utils.L;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Runs the home-list and secondary requests, waits on their shared latch (30 s at most), then
 * hands what came to HomeCacheModel.handleRequestResult.
 */
public class DeviceListComposeRequest implements Runnable {
    public static final String TAG = "DeviceListComposeRequest";
    /**
     * When this many milliseconds pass, await returns false; that is only logged, and the data is
     * handed on as it stands.
     */
    public static final long AWAIT_MILLIS = 30000L;

    public static class Builder {
        private final CountDownLatch latch;
        private HomeDetailInfoRequest deviceRequest;
        private SecondaryHomeDetailInfoRequest secondaryRequest;

        public Builder(CountDownLatch latch) {
            this.latch = latch;
        }

        /**
         * A second request of the same type replaces the first; a RequestTask of any other
         * subclass still gets the latch but is not kept, so it never runs here.
         */
        public Builder addRequest(RequestTask request) {
            request.setLatch(latch);
            if (request instanceof HomeDetailInfoRequest) {
                deviceRequest = (HomeDetailInfoRequest) request;
            } else if (request instanceof SecondaryHomeDetailInfoRequest) {
                secondaryRequest = (SecondaryHomeDetailInfoRequest) request;
            }
            return this;
        }

        public DeviceListComposeRequest build(long homeId) {
            return new DeviceListComposeRequest(this, homeId);
        }
    }

    private final CountDownLatch latch;
    private final HomeDetailInfoRequest deviceRequest;
    private final SecondaryHomeDetailInfoRequest secondaryRequest;
    private final long homeId;
    private HomeCacheModel panelListener;
    private ResultCallbackWithSecondary<Boolean> homeCallback;

    private DeviceListComposeRequest(Builder builder, long homeId) {
        this.latch = builder.latch;
        this.deviceRequest = builder.deviceRequest;
        this.secondaryRequest = builder.secondaryRequest;
        this.homeId = homeId;
    }

    public void setPanelListener(HomeCacheModel panelListener) {
        this.panelListener = panelListener;
    }

    public void setHomeCallback(ResultCallbackWithSecondary<Boolean> homeCallback) {
        this.homeCallback = homeCallback;
    }

    @Override
    public void run() {
        // For HomeDetailInfoRequest, run hands the load to the business layer, whose callback
        // stores the answer and then counts the latch down.
        deviceRequest.run();
        secondaryRequest.run();
        try {
            L.i(TAG, "home " + homeId + " await result: " + latch.await(AWAIT_MILLIS, TimeUnit.MILLISECONDS));
            if (panelListener != null) {
                panelListener.handleRequestResult(deviceRequest.getHomeListData(),
                        secondaryRequest.getSecondaryListData(), homeCallback);
            }
        } catch (InterruptedException e) {
            L.e(TAG, e.getMessage(), e);
            // Restores the interrupt flag that the exception cleared; the partial results are
            // still delivered below.
            Thread.currentThread().interrupt();
            if (panelListener != null) {
                panelListener.handleRequestResult(deviceRequest.getHomeListData(),
                        secondaryRequest.getSecondaryListData(), homeCallback);
            }
        }
    }
}
