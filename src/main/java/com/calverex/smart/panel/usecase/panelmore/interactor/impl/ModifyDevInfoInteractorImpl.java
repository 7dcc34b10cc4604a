/*
 * Implements device-info edits: image upload is handed to a DeviceInfoRepository, while resetting
 * or checking the default icon goes through a PanelMoreBusiness created per instance. Each result
 * is mapped onto the caller's callback, and a null callback is accepted and ignored. Successful
 * responses that lack the expected field are reported as errors with code "300000".
 */
package com.calverex.smart.panel.usecase.panelmore.interactor.impl;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.panel.usecase.panelmore.business.PanelMoreBusiness;
import com.calverex.smart.panel.usecase.panelmore.interactor.ModifyDevInfoInteractor;
import com.calverex.smart.panel.usecase.panelmore.interactor.repository.DeviceInfoRepository;
import com.calverex.smart.sdk.api.IThingDataCallback;

import java.io.File;

@Deprecated
public class ModifyDevInfoInteractorImpl implements ModifyDevInfoInteractor {

    private final DeviceInfoRepository mUploadDeviceInfoRepository;

    /**
     * Owned by this instance; onDestroy releases it.
     */
    private PanelMoreBusiness panelMoreBusiness;

    public ModifyDevInfoInteractorImpl(final DeviceInfoRepository uploadDeviceInfoRepository) {
        mUploadDeviceInfoRepository = uploadDeviceInfoRepository;
        panelMoreBusiness = new PanelMoreBusiness();
    }

    @Override
    public void modifyDeviceImg(String devId, String imagePath, File file, ModifyDeviceImgCallback modifyDeviceImgCallback) {
        mUploadDeviceInfoRepository.uploadDeviceImg(devId, imagePath, file, new DeviceInfoRepository.UploadDeviceImgCallback() {
            @Override
            public void onUploadSuccess(String imageUrl) {
                if (modifyDeviceImgCallback != null) {
                    modifyDeviceImgCallback.onModifyDeviceImgSuccess(imageUrl);
                }
            }

            @Override
            public void onUploadFailure() {
                if (modifyDeviceImgCallback != null) {
                    modifyDeviceImgCallback.onModifyDeviceImgFailure();
                }
            }
        });
    }

    /**
     * Should be called when the owner is torn down, so the business object's requests are
     * released.
     */
    public void onDestroy() {
        panelMoreBusiness.onDestroy();
    }

    @Override
    public void resetDefaultIcon(String devId, IThingDataCallback<String> callback) {
        panelMoreBusiness.resetDefaultIcon(devId, new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, JSONObject jsonObject, String s) {
                if (callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, JSONObject jsonObject, String s) {
                if (callback != null) {
                    // A null body and a body without "newIcon" both map to the same "300000" /
                    // "data error" result instead of success.
                    if (jsonObject == null) {
                        callback.onError("300000", "data error");
                    } else {
                        if (!jsonObject.containsKey("newIcon")) {
                            callback.onError("300000", "data error");
                        } else {
                            // The new icon URL is passed as a string.
                            callback.onSuccess(jsonObject.getString("newIcon"));
                        }
                    }
                }
            }
        });
    }

    @Override
    public void isDefaultIcon(String devId, IThingDataCallback<Boolean> callback) {
        // Same response checks as resetDefaultIcon, but reads the boolean "defaultIcon" field.
        panelMoreBusiness.isDefaultIcon(devId, new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, JSONObject jsonObject, String s) {
                if (callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }

            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, JSONObject jsonObject, String s) {
                if (callback != null) {
                    if (jsonObject == null) {
                        callback.onError("300000", "data error");
                    } else {
                        if (!jsonObject.containsKey("defaultIcon")) {
                            callback.onError("300000", "data error");
                        } else {
                            callback.onSuccess(jsonObject.getBoolean("defaultIcon"));
                        }
                    }
                }
            }
        });
    }
}
