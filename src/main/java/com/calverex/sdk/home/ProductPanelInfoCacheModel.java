/*
 * Fetches product panel infos from the server for a home's products and caches every returned info
 * in the device list manager. More than 20 ids are split into batches of 20, sent all at once.
 * getAllProductPanelInfo is the entry point. A single batch goes straight to fetchPanelInfoBatch
 * and passes back the server's list. Several batches go through fetchPanelInfoEachBatch, which
 * counts answers and, once all have arrived, builds the final result by reading every id back from
 * the manager through loadPanelInfoFromBatches.
 */
package com.calverex.sdk.home;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.collection.SparseArrayCompat;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.api.IThingDeviceListManager;
import com.calverex.smart.sdk.bean.ProductBean;
import com.calverex.smart.sdk.bean.ProductPanelInfoBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Fetches product panel infos in batches and caches them in the device list manager.
 */
@SuppressLint("ThingCheckDestroy")
public class ProductPanelInfoCacheModel {
    public static final String TAG = "ProductPanelInfoCacheModel";

    /**
     * Largest number of product ids per request; 45 valid ids become batches of 20, 20 and 5.
     */
    private static final int INT_BATCH_SIZE = 20;
    /**
     * Key of the first batch. getAllProductPanelInfo compares keyBatch with it to tell whether any
     * full batch was stored.
     */
    private static final int DEFAULT_BATCH_KEY = 1;

    public HomeDataBusiness bizApi;

    public ProductPanelInfoCacheModel() {
        bizApi = new HomeDataBusiness();
    }

    /**
     * Builds the result from the device list manager, not from server responses. Each id of each
     * batch is looked up in ascending key order, because SparseArrayCompat keeps its keys sorted,
     * and ids with no cached info are left out. An id from a failed batch still appears if its
     * info was cached earlier. When the callback is non-null, this always reports success.
     */
    public final void loadPanelInfoFromBatches(@NonNull SparseArrayCompat<List<String>> batches, IThingDataCallback<List<ProductPanelInfoBean>> callback) {
        ArrayList<ProductPanelInfoBean> result = new ArrayList<>();
        int size = batches.size();
        ArrayList<String> allPids = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            int key = batches.keyAt(i);
            List<String> keyBatchPids = batches.get(key);
            if (keyBatchPids != null) {
                allPids.addAll(keyBatchPids);
            }
        }
        IThingDeviceListManager thingSmartDeviceInstance = PluginManager.service(IThingDevicePlugin.class).getThingSmartDeviceInstance();
        allPids.forEach(pid -> {
            ProductPanelInfoBean productPanelInfoBean = thingSmartDeviceInstance.getDeviceProductPanelInfoBean(pid);
            if (productPanelInfoBean != null) {
                result.add(productPanelInfoBean);
            }
        });
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    /**
     * Sends one request per batch without waiting between them and reports only once, when the
     * number of answers equals the batch count. Null or empty batches are logged and return
     * without calling the callback.
     */
    public final void fetchPanelInfoEachBatch(long homeId, SparseArrayCompat<List<String>> batches, IThingDataCallback<List<ProductPanelInfoBean>> callback) {
        if (batches == null || batches.size() == 0) {
            L.e(TAG, "geProductPanelInfoBeanEachByBatch: productListBatch is empty, no batch!");
            return;
        }
        // A one-element-per-counter array so the anonymous callbacks can change the counts; every
        // batch callback shares it.
        int[] counts = new int[2]; // succeed & failed
        final int batchCount = batches.size();
        for (int i = 0; i < batchCount; i++) {
            int key = batches.keyAt(i);
            List<String> pIds = batches.get(key);
            L.d(TAG, "keyBatch: " + key + ", pIds: " + pIds.size());
            fetchPanelInfoBatch(homeId, pIds, new IThingDataCallback<List<ProductPanelInfoBean>>() {
                @Override
                public void onSuccess(List<ProductPanelInfoBean> result) {
                    // Increments first, then compares. With 3 batches, only the third answer to
                    // arrive (for example 2 successes and 1 failure) makes the final call. The
                    // per-batch result is ignored because it is already in the manager.
                    if (++counts[0] + counts[1] == batchCount) {
                        L.d(TAG, "getProductPanelInfoBeanEachByBatch last succeed");
                        loadPanelInfoFromBatches(batches, callback); // IMPORTANT last callback should with all of productPanelInfos!!!
                    }
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    if (++counts[1] + counts[0] == batchCount) {
                        // If at least one batch succeeded, the caller gets success with whatever
                        // the manager now holds instead of an error.
                        if (counts[0] > 0) {
                            L.d(TAG, "getProductPanelInfoBeanEachByBatch last failed, but Succeeded before");
                            // IMPORTANT last callback should with all of productPanelInfos!!!
                            loadPanelInfoFromBatches(batches, callback);
                        } else if (counts[1] == batchCount) {
                            L.e(TAG, "getProductPanelInfoBeanEachByBatch all batch failed!!! ");
                            // Reached only when every batch failed. The code and message are from
                            // the last failure to arrive; earlier errors are dropped.
                            if (callback != null) callback.onError(errorCode, errorMessage);
                        }
                    }
                }
            });
        }
    }

    /**
     * A null or empty product list returns without calling the callback, and so does a list where
     * every product id is empty, since such ids are skipped.
     */
    public void getAllProductPanelInfo(long homeId, List<ProductBean> productBeans, final IThingDataCallback<List<ProductPanelInfoBean>> callback) {
        if (productBeans == null || productBeans.size() <= 0) {
            return;
        }
        L.d(TAG, "getAllProductPanelInfo:" + productBeans.size());
        // Collects every valid id; it is used only on the single-request path.
        List<String> pIds = new ArrayList<>();

        List<String> batchPIds = new ArrayList<>(INT_BATCH_SIZE);
        int keyBatch = DEFAULT_BATCH_KEY;
        SparseArrayCompat<List<String>> batches = new SparseArrayCompat<>();
        for (ProductBean item : productBeans) {
            String productId = item.getId();
            if (TextUtils.isEmpty(productId)) continue;
            pIds.add(productId);
            batchPIds.add(productId);
            // A batch that reaches 20 ids is made unmodifiable and stored under the current key,
            // then the key advances and a new list starts.
            if (batchPIds.size() >= INT_BATCH_SIZE) {
                L.d(TAG, "batch Sufficient, Dump to SparseArrayCompat. pIds.size(): ." + batchPIds.size());
                batches.put(keyBatch++, Collections.unmodifiableList(batchPIds));
                batchPIds = new ArrayList<>(INT_BATCH_SIZE);
            }
        }
        // If keyBatch is still 1, no full batch was stored, so there are fewer than 20 ids, pIds
        // equals batchPIds, and one request is enough. Its callback passes the server's list
        // straight through.
        if (keyBatch == DEFAULT_BATCH_KEY && !batchPIds.isEmpty()) {
            L.d(TAG, "a batch to get ProductPanelInfoBatch ");
            fetchPanelInfoBatch(homeId, pIds, new IThingDataCallback<List<ProductPanelInfoBean>>() {
                @Override
                public void onSuccess(List<ProductPanelInfoBean> result) {
                    if (callback != null) callback.onSuccess(result);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    if (callback != null) callback.onError(errorCode, errorMessage);
                }
            });
        } else if (!batchPIds.isEmpty() || batches.size() > 0) {
            // The leftover ids, for example 5 of 45, become the last batch under the next key.
            // With exactly 20 ids the leftover is empty, and the single full batch still goes
            // through the per-batch path.
            if (!batchPIds.isEmpty()) {
                batches.put(keyBatch, Collections.unmodifiableList(batchPIds));
            }
            L.d(TAG, batches.size() + " batch to get ProductPanelInfoBatch ");
            fetchPanelInfoEachBatch(homeId, batches, new IThingDataCallback<List<ProductPanelInfoBean>>() {
                @Override
                public void onSuccess(List<ProductPanelInfoBean> result) {
                    if (callback != null) callback.onSuccess(result);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    if (callback != null) callback.onError(errorCode, errorMessage);
                }
            });
        }
    }

    /**
     * Stores each returned info in the device list manager before calling back, which is what lets
     * loadPanelInfoFromBatches find it later. A null server list is reported as an empty list.
     */
    public final void fetchPanelInfoBatch(long homeId, List<String> pIds, IThingDataCallback<List<ProductPanelInfoBean>> callback) {
        bizApi.fetchProductPanelInfos(homeId, pIds, new Business.ResultListener<ArrayList<ProductPanelInfoBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<ProductPanelInfoBean> bizResult, String apiName) {
                if (callback != null) callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<ProductPanelInfoBean> bizResult, String apiName) {
                IThingDeviceListManager thingSmartDeviceInstance = PluginManager.service(IThingDevicePlugin.class).getThingSmartDeviceInstance();
                if (null != bizResult && bizResult.size() > 0) {
                    for (ProductPanelInfoBean productPanelInfoBean : bizResult) {
                        thingSmartDeviceInstance.putDeviceProductPanelInfoBean(null, productPanelInfoBean);
                    }
                }
                if (callback != null) callback.onSuccess(null != bizResult ? bizResult : new ArrayList<>());
            }
        });
    }
}
