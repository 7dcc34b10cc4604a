/*
 * Declares the encrypted-media download module's JS methods: saving an encrypted image or a video
 * to the album, starting and cancelling a video download, and a progress report taking a map.
 */
package com.calverex.smart.rnplugin.trctencryptimagedownloadmanager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;

/** The module's methods as its JS spec declares them. */
public interface ITRCTEncryptImageDownloadManagerSpec {
    void saveToAlbum(String imagePath, String encryptKey, Callback onSuccess, Callback onError);
    void saveVideoToAlbum(String videoPath, Callback onSuccess, Callback onError);
    void startVideoDownload(String videoPath, String encryptKey, String fileId, String deviceId, Callback onSuccess);
    void cancelVideoDownload(String taskId);
    void videoDownloadProgress(ReadableMap progress);
}
