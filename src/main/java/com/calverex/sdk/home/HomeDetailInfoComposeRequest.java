/*
 * Combines three loads of one home into a single result: home data, secondary relation data, and
 * local device and product lists. The builder hands one shared CountDownLatch to each request it
 * accepts, and build sorts the requests into the three slots. run then starts the three requests
 * in order on the calling thread and waits on the latch for at most awaitMillis. It merges
 * whatever data is present into the home data and hands the result to panelListener for parsing.
 * Failures and interrupts reach homeCallback through a handler bound to the main looper.
 */
package com.calverex.sdk.home;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.home.bean.ThingListDataBean;
import com.calverex.sdk.home.bean.ThingLocalDeviceListDataBean;
import com.calverex.sdk.home.bean.ThingSecondaryListDataBean;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.interior.api.IThingHomePlugin;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.ProductPanelInfoBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@SuppressLint("ThingCheckDestroy")
public class HomeDetailInfoComposeRequest implements Runnable {

    public static final String TAG = "HomeDetailInfoComposeRequest";
    public static class  HomeDetailInfoBuilder {
        /**
         * 30000 ms; setTimeout also falls back to it for zero or negative values.
         */
        public static final long DEFAULT_TIMEOUT = 30000L;

        public CountDownLatch latch;
        public long timeout = DEFAULT_TIMEOUT;

        /**
         * A CopyOnWriteArrayList, so an addRequest on another thread cannot break build's
         * iteration with a ConcurrentModificationException.
         */
        public List<Runnable> requests;

        public HomeDetailInfoBuilder(@NonNull CountDownLatch latch) {
            this.latch = latch;
            this.requests = new CopyOnWriteArrayList<>();
        }

        /**
         * requestTimeout becomes timeoutMillis, used for loading panel info, while the builder's
         * timeout becomes awaitMillis, the wait on the latch. Requests of any other type are
         * dropped, and when several of one type were added the last one wins.
         */
        public HomeDetailInfoComposeRequest build(long requestTimeout) {
            HomeDetailInfoComposeRequest hdicr = new HomeDetailInfoComposeRequest(latch, requestTimeout, timeout);
            for (Runnable request : requests) {
                if (request instanceof HomeDetailInfoRequest) {
                    hdicr.homeRequest = (HomeDetailInfoRequest) request;
                } else if (request instanceof SecondaryHomeDetailInfoRequest) {
                    hdicr.deviceRequest = (SecondaryHomeDetailInfoRequest) request;
                } else if (request instanceof LocalDeviceListRequest) {
                    hdicr.productRequest = (LocalDeviceListRequest) request;
                }
            }
            return hdicr;
        }

        public HomeDetailInfoBuilder setTimeout(long timeout) {
            // Zero or negative means default, so setTimeout(0) and setTimeout(-5) both give 30000.
            this.timeout = timeout <= 0 ? DEFAULT_TIMEOUT : timeout;
            return this;
        }

        /**
         * Null is ignored. Any other type is kept, but only the three known types receive the
         * shared latch and survive build.
         */
        public HomeDetailInfoBuilder addRequest(Runnable request) {
            if (request != null) {
                requests.add(request);
                if (request instanceof HomeDetailInfoRequest) {
                    ((HomeDetailInfoRequest) request).setLatch(latch);
                } else if (request instanceof SecondaryHomeDetailInfoRequest) {
                    ((SecondaryHomeDetailInfoRequest) request).setLatch(latch);
                } else if (request instanceof LocalDeviceListRequest) {
                    ((LocalDeviceListRequest) request).setLatch(latch);
                }
            }
            return this;
        }
    }


    public final long timeoutMillis;
    public final long awaitMillis;

    public CountDownLatch latch;

    @NonNull
    public HomeDetailInfoRequest homeRequest;
    @NonNull
    public SecondaryHomeDetailInfoRequest deviceRequest;
    @NonNull
    public LocalDeviceListRequest productRequest;

    public ResultCallbackWithSecondary<HomeBean> homeCallback;
    public HomeCacheModel panelListener;

    public final Handler handler;

    public void setHomeCallback(ResultCallbackWithSecondary<HomeBean> homeCallback) {
        this.homeCallback = homeCallback;
    }

    public void setPanelListener(HomeCacheModel panelListener) {
        this.panelListener = panelListener;
    }

    public HomeDetailInfoComposeRequest(@NonNull CountDownLatch latch, long timeoutMillis, long awaitMillis) {
        this.latch = latch;
        this.timeoutMillis = timeoutMillis;
        this.awaitMillis = awaitMillis;
        // Either branch binds to the main looper: new Handler() uses the current looper, which is
        // the main one here, so every post below runs on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            handler = new Handler();
        } else {
            handler = new Handler(Looper.getMainLooper());
        }
    }

    /**
     * A null error, as after an interrupt, falls back to a fixed code and the message "get home
     * failure".
     */
    private void onHomeFailure(HomeDetailInfoRequest.RequestError error) {
        homeCallback.onFailure(error != null ? error.errorCode : "1203431",
                error != null ? error.errorMsg : "get home failure");
    }

    @Override
    public void run() {
        // Each request runs in its own try, so an exception in one is logged and the other two
        // still start.
        try {
            homeRequest.run();
        } catch (Exception e) {
            L.e(TAG, e.getMessage(), e);
        }
        try {
            deviceRequest.run();
        } catch (Exception e) {
            L.e(TAG, e.getMessage(), e);
        }
        try {
            productRequest.run();
        } catch (Exception e) {
            L.e(TAG, e.getMessage(), e);
        }
        try {
            // await returns false when the latch has not reached zero within awaitMillis. That
            // result is only logged, so the code below proceeds with whatever data has arrived.
            L.i(TAG,
                    "await result: " + latch.await(awaitMillis, TimeUnit.MILLISECONDS) + ", continue running...");

            ThingListDataBean homeData = homeRequest.getHomeListData();
            ThingSecondaryListDataBean secondaryData = deviceRequest.getSecondaryListData();
            ThingLocalDeviceListDataBean productData = productRequest.getLocalDeviceListData();

            // Without home data nothing is merged or parsed; the request's error is captured now
            // and reported on the main thread.
            if (homeData == null) {
                if (homeCallback != null) {
                    HomeDetailInfoRequest.RequestError error = homeRequest.getError();
                    handler.post(() -> onHomeFailure(error));
                }
            } else {
                if (secondaryData != null) {
                    // Secondary and product data are optional: each merge step runs only for the
                    // parts that are present.
                    homeData.setRelation(secondaryData.getRelation());
                }

                if (productData != null) {
                    homeData.addDevices(productData.getDeviceList());
                    if (productData.getProductList() != null) {
                        // The product list is copied into a new ArrayList before it is added.
                        homeData.addProducts(new ArrayList<>(productData.getProductList()));
                    }
                    // Product refs and standard configs attach to the secondary data, so they are
                    // kept only when both product and secondary data arrived.
                    if (secondaryData != null) {
                        secondaryData.addProductRef(productData.getProductExtList());
                    }
                    if (secondaryData != null) {
                        secondaryData.addProductConfig(productData.getProductStandardConfigs());
                    }
                }

                if (panelListener!= null) {
                    // Cached device panel info is cleared before it is reloaded or the home is
                    // parsed; a missing device plugin skips only this step.
                    final IThingDevicePlugin mDevicePlugin=PluginManager.service(IThingDevicePlugin.class);
                    if (mDevicePlugin!=null){
                        mDevicePlugin.getThingSmartDeviceInstance().clearAllDeviceProductPanelInfo();
                    }
                    // Panel info is fetched first only when auto-loading is enabled and the home
                    // has products. Otherwise, and also after a successful fetch, the same
                    // save-then-parse sequence runs.
                    if(PluginManager.service(IThingHomePlugin.class).getDataInstance().shouldAutoLoadPanelInfo() && homeData.getProductBeen()!=null && !homeData.getProductBeen().isEmpty()){
                        ProductPanelInfoCacheModel model=new ProductPanelInfoCacheModel();
                        model.getAllProductPanelInfo(timeoutMillis, homeData.getProductBeen(), new IThingDataCallback<List<ProductPanelInfoBean>>() {
                            @Override
                            public void onSuccess(List<ProductPanelInfoBean> beanList) {
                                panelListener.saveSecondaryListCompat(timeoutMillis, secondaryData);
                                L.d(TAG, "parse data 1");
                                panelListener.parseHomeDataAsync(homeData, secondaryData, homeCallback);
                            }

                            @Override
                            public void onError(String errorCode, String error) {
                                // This failure goes straight to homeCallback on the fetch
                                // callback's thread rather than through handler.
                                homeCallback.onFailure(errorCode, error);
                            }
                        });
                    }else{
                        panelListener.saveSecondaryListCompat(timeoutMillis, secondaryData);
                        L.d(TAG, "parse data 1");
                        panelListener.parseHomeDataAsync(homeData, secondaryData, homeCallback);
                    }


                }
            }
        } catch (InterruptedException e) {
            // An interrupt is logged and reported to homeCallback as a failure.
            L.e(TAG, e.getMessage(), e);
            // Catching InterruptedException clears the interrupt flag; setting it again lets the
            // thread's owner still see the interrupt.
            Thread.currentThread().interrupt();
            if (homeCallback != null) {
                handler.post(() -> onHomeFailure(null));
            }
        }
    }
}
