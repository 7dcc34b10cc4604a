package com.calverex.smart.panel.usecase.panelmore.interactor;

import com.calverex.smart.sdk.api.IThingDataCallback;

import java.io.File;

/** Changes a device's picture: an uploaded image, or back to the product's default icon. */
public interface ModifyDevInfoInteractor {

    void modifyDeviceImg(String devId, String imagePath, File file, ModifyDeviceImgCallback callback);

    void resetDefaultIcon(String devId, IThingDataCallback<String> callback);

    void isDefaultIcon(String devId, IThingDataCallback<Boolean> callback);

    interface ModifyDeviceImgCallback {
        void onModifyDeviceImgSuccess(String imageUrl);

        void onModifyDeviceImgFailure();
    }
}
