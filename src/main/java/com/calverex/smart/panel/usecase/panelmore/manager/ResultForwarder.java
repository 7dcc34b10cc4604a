/*
 * These adapters let one object act as both a network Business.ResultListener and an
 * IThingResultCallback. Network success and failure are funnelled into onSuccess and onError,
 * which forward to a page callback that may be null. Subclasses only fix the result type, and
 * UpdateSwitchStateCallback also routes the offline-switch listener into the same two paths.
 */
package com.calverex.smart.panel.usecase.panelmore.manager;

import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.panel.usecase.panelmore.interactor.UploadOffLineStatusListener;
import com.calverex.smart.panel.usecase.panelmore.interactor.bean.UpdateOffLineBean;

import java.util.Map;

/**
 * Hands a cloud answer (or a model's) on to the "more" page's callback, which may be null: the
 * result, or the error's code and message.
 */
public class ResultForwarder<T> implements Business.ResultListener<T>, IThingResultCallback<T> {
    /**
     * Because this is ? super T, a callback for a wider type can take T;
     * MigrationDeviceStateCallback uses this to hand a fastjson JSONObject to a Map<String,
     * Object> callback.
     */
    private final IThingResultCallback<? super T> callback;

    /**
     * The constructor is package-private, so only forwarders declared in this package can be
     * built.
     */
    ResultForwarder(IThingResultCallback<? super T> callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(T result) {
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    @Override
    public void onError(String errorCode, String errorMessage) {
        if (callback != null) {
            callback.onError(errorCode, errorMessage);
        }
    }

    /**
     * The response and apiName are dropped, and only the parsed result reaches the callback.
     */
    @Override
    public void onSuccess(BusinessResponse bizResponse, T bizResult, String apiName) {
        onSuccess(bizResult);
    }

    @Override
    public void onFailure(BusinessResponse bizResponse, T bizResult, String apiName) {
        // A null response still gives onError, with a null code and message, so the callback hears
        // of every failure.
        onError(bizResponse == null ? null : bizResponse.getErrorCode(), bizResponse == null ? null : bizResponse.getErrorMsg());
    }
}

class CheckShareSupportCallback extends ResultForwarder<Integer> {
    CheckShareSupportCallback(IThingResultCallback<Integer> callback) {
        super(callback);
    }
}

class MigrationDeviceStateCallback extends ResultForwarder<com.alibaba.fastjson.JSONObject> {
    MigrationDeviceStateCallback(IThingResultCallback<Map<String, Object>> callback) {
        super(callback);
    }
}

class ShareDevFromInfoCallback extends ResultForwarder<com.calverex.smart.device.detail.bean.ShareInfoBean> {
    ShareDevFromInfoCallback(IThingResultCallback<com.calverex.smart.device.detail.bean.ShareInfoBean> callback) {
        super(callback);
    }
}

/**
 * This reuses the device share-info forwarder unchanged for groups.
 */
class ShareGroupFromInfoCallback extends ShareDevFromInfoCallback {
    ShareGroupFromInfoCallback(IThingResultCallback<com.calverex.smart.device.detail.bean.ShareInfoBean> callback) {
        super(callback);
    }
}

/** The offline reminder's switch: the new state and its warning text, or an error when the cloud refused it. */
class UpdateSwitchStateCallback extends ResultForwarder<UpdateOffLineBean> implements UploadOffLineStatusListener {
    UpdateSwitchStateCallback(IThingResultCallback<UpdateOffLineBean> callback) {
        super(callback);
    }

    @Override
    public void onUploadOffLineWarnStatusSuccess(UpdateOffLineBean bean) {
        onSuccess(bean);
    }

    @Override
    public void onUploadOffLineWarnStatusFailure(boolean status) {
        // The boolean is dropped: every failure reaches the callback as this fixed code with a
        // null message, so the callback cannot tell which status was reported.
        onError("UPDATE_OFFLINE_FAILED", null);
    }
}
