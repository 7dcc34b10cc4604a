package com.calverex.smart.panel.usecase.panelmore.interactor.repository;

import java.io.File;

/** Uploads a group's picture and sets it as the group's icon. */
public interface GroupInfoRepository {

    void uploadGroupImg(long groupId, File file, UploadGroupImgCallback callback);

    interface UploadGroupImgCallback {
        void onUploadSuccess(String imageUrl);

        void onUploadFailure();
    }
}
