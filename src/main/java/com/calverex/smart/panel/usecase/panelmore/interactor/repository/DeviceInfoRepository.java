package com.calverex.smart.panel.usecase.panelmore.interactor.repository;

import java.io.File;

/** Uploads a device's picture and sets it as the device's icon. */
public interface DeviceInfoRepository {

    void uploadDeviceImg(String devId, String devName, File file, UploadDeviceImgCallback callback);

    interface UploadDeviceImgCallback {
        void onUploadSuccess(String imageUrl);

        void onUploadFailure();
    }
}
