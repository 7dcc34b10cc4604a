package com.calverex.smart.rnplugin.trctencryptimagedownloadmanager;

import com.facebook.react.bridge.Callback;

/** The module's methods as its JS spec declares them. */
public interface ITRCTEncryptImageDownloadManagerSpec {
    void saveToAlbum(String imagePath, String encryptKey, Callback onSuccess, Callback onError);
    void saveVideoToAlbum(String videoPath, Callback onSuccess, Callback onError);
    void cancelVideoDownload(String taskId);
}
