/*
 * Runs one request for a home's secondary list data and then exposes the result through get(). run
 * starts the asynchronous loadSecondaryList call. On success the result is stored in the volatile
 * field. On failure, local loads of product refs, device business props and standard product
 * configs run instead. Both paths call finish() in a finally block, so the task always completes.
 * get() returns null until a success arrives, and stays null after a failure.
 */
package com.calverex.sdk.home;

import android.annotation.SuppressLint;

import androidx.annotation.Nullable;
import androidx.core.util.Supplier;

import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.home.bean.ThingSecondaryListDataBean;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.interior.api.IThingDevicePlugin;

/**
 * SecondaryHomeDetailInfoRequest Task.
 * 二级/家庭 详情 请求任务
 */
@SuppressLint("ThingCheckDestroy")
public class SecondaryHomeDetailInfoRequest extends RequestTask implements Runnable, Supplier<ThingSecondaryListDataBean> {
    public static final String TAG = "SecondaryHomeDetailInfoRequest";

    public HomeDataBusiness bizApi;
    public final long homeId;
    @Nullable
    public volatile ThingSecondaryListDataBean secondaryListData;

    public SecondaryHomeDetailInfoRequest(HomeDataBusiness bizApi, long homeId) {
        this.bizApi = bizApi;
        this.homeId = homeId;
    }

    @Nullable
    public ThingSecondaryListDataBean getSecondaryListData() {
        return secondaryListData;
    }

    public final void loadStandardProductConfigsFromLocal() {
        L.d(TAG, "loadStandardProductConfigsFromLocal");
        IThingDevicePlugin service = PluginManager.service(IThingDevicePlugin.class);
        // If the plugin service lookup returns null, the local load is skipped.
        if (service != null) {
            service.getThingSmartDeviceInstance().getAllStandardProductConfigsFromLocal();
        }
    }

    public final void loadProductRefListFromLocal() {
        L.d(TAG, "loadProductRefListFromLocal");
        IThingDevicePlugin service = PluginManager.service(IThingDevicePlugin.class);
        if (service != null) {
            service.getThingSmartDeviceInstance().getAllProductRefListFromLocal();
        }
    }

    public final void loadDeviceBizPropListFromLocal() {
        L.d(TAG, "loadDeviceBizPropListFromLocal");
        // Reads this home's list from the shared memory cache; the returned list is not kept.
        DeviceBizPropMemoryCache.getInstance().getBeansByHome(homeId);
    }

    @Nullable
    @Override
    public ThingSecondaryListDataBean get() {
        return getSecondaryListData();
    }

    @Override
    public void run() {
        L.i(TAG, " run");
        bizApi.loadSecondaryList(homeId, new ResultCallback<ThingSecondaryListDataBean>() {
            @Override
            public void onSuccess(ThingSecondaryListDataBean result) {
                // The catch only logs the error; the finally block makes sure finish() runs after
                // every success callback.
                try {
                    L.d(TAG, "getSecondaryHomeDetail Success.");
                    secondaryListData = result;
                } catch (Throwable e) {
                    L.e(TAG, e.getMessage(), e);
                } finally {
                    finish();
                }
            }

            @Override
            public void onFailure(String errorCode, String reason) {
                try {
                    L.e(TAG, "getSecondaryHomeDetail error. errCode: " + errorCode + ", errMsg: " + reason);
                    // Runs in this order: product refs, then business props, then standard
                    // configs. If one throws, the rest are skipped, but finish() still runs.
                    loadProductRefListFromLocal();
                    loadDeviceBizPropListFromLocal();
                    loadStandardProductConfigsFromLocal();
                } catch (Throwable throwable) {
                    L.e(TAG, throwable.getMessage(), throwable);
                } finally {
                    finish();
                }
            }
        });
    }
}
