/*
 * Exposes React Native methods that queue encrypted image and video downloads and save them to the
 * album, each download gated behind a storage permission request. saveToAlbum and
 * startVideoDownload wrap their arguments in a bean with a random task id and hand it to the image
 * or video manager. They record which kind was queued in currentType, then ask the current
 * activity for WRITE_EXTERNAL_STORAGE. When the answer reaches onRequestPermissionsResult, a grant
 * starts the matching manager's download and a refusal shows a permission dialog. Progress maps go
 * to JS as videoDownloadProgress events, and both managers are torn down when the catalyst
 * instance is destroyed.
 */
package com.calverex.smart.rnplugin.trctencryptimagedownloadmanager;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.calverex.smart.rnplugin.trctencryptimagedownloadmanager.bean.ImageDownLoadBean;
import com.calverex.smart.rnplugin.trctencryptimagedownloadmanager.bean.VideoDownLoadBean;
import com.calverex.smart.rnplugin.trctencryptimagedownloadmanager.manager.ImageDownLoadManager;
import com.calverex.smart.rnplugin.trctencryptimagedownloadmanager.manager.VideoDownLoadManager;
import com.calverex.smart.rnplugin.trctencryptimagedownloadmanager.util.DialogHelper;

import java.util.UUID;

import kotlin.time.ThrowHelper;

public class TRCTEncryptImageDownloadManager extends
        ReactContextBaseJavaModule implements
        ITRCTEncryptImageDownloadManagerSpec, PermissionListener {

    private ImageDownLoadManager imageManager;

    private VideoDownLoadManager videoManager;

    /**
     * Kind of the most recently queued request: 0 before any, 1 for image, 2 for video.
     * gotoDownLoad reads it when the permission answer arrives. If an image and then a video are
     * queued before the grant, currentType is 2 and the grant calls only
     * videoManager.downloadVideo.
     */
    private int currentType = 0;

    private DialogHelper dialogHelper;

    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult acts only on results
     * that carry this same code.
     */
    private static final int REQUEST_WRITE_STORAGE = 0x4269;

    /**
     * The two managers and the dialog helper are created once and reused by every call for the
     * lifetime of this module instance.
     */
    public TRCTEncryptImageDownloadManager(ReactApplicationContext reactContext) {
        super(reactContext);
        imageManager = new ImageDownLoadManager(reactContext);
        videoManager = new VideoDownLoadManager(reactContext);
        dialogHelper = new DialogHelper(reactContext);
    }

    @ReactMethod
    @Override
    public void saveToAlbum(String imagePath, String encryptKey, Callback onSuccess, Callback onError) {
        // Invalid input returns without invoking either callback. Both callbacks are stored on the
        // bean rather than called here.
        if (imagePath == null || imagePath.isEmpty() || encryptKey == null || encryptKey.isEmpty() || onSuccess == null || onError == null)
            return;

        ImageDownLoadBean bean = new ImageDownLoadBean();
        bean.setTaskId(UUID.randomUUID().toString());
        bean.setImagePath(imagePath);
        bean.setEncryptKey(encryptKey);
        bean.setSuccessCb(onSuccess);
        bean.setFailureCb(onError);
        imageManager.addParams(bean);

        // Set after the bean is queued so that a later grant dispatches to the image manager.
        currentType = 1;

        // With no current activity no permission request is made, so this call starts no download.
        Activity activity = getCurrentActivity();
        if (null != activity) requestPermission(activity);

    }

    @ReactMethod
    @Override
    public void saveVideoToAlbum(String videoPath, Callback onSuccess, Callback onError) {
        // Unlike the download entry points, this saves at once with no permission request, and
        // onSuccess fires as soon as videoManager.saveToAlbum returns.
        if (onSuccess == null || onError == null)
            return;
        if (videoPath == null || videoPath.isEmpty()) {
            onError.invoke();
        } else {
            videoManager.saveToAlbum(videoPath);
            onSuccess.invoke();
        }
    }

    @ReactMethod
    @Override
    public void startVideoDownload(String videoPath, String encryptKey, String fileId, String deviceId,
                                   Callback onSuccess) {
        // All four strings must be non-empty, otherwise the call returns silently; only a success
        // callback is taken, so no failure is reported from here.
        if (videoPath == null || videoPath.isEmpty() || encryptKey == null || encryptKey.isEmpty() ||
                fileId == null || fileId.isEmpty() || deviceId == null || deviceId.isEmpty() || onSuccess == null)
            return;

        VideoDownLoadBean bean = new VideoDownLoadBean();
        bean.setTaskId(UUID.randomUUID().toString());
        bean.setVideoPath(videoPath);
        bean.setEncryptKey(encryptKey);
        bean.setFileId(fileId);
        bean.setDeviceId(deviceId);
        bean.setSuccessCb(onSuccess);
        videoManager.addParams(bean);

        currentType = 2;

        Activity activity = getCurrentActivity();
        if (null != activity) requestPermission(activity);

    }

    @ReactMethod
    @Override
    public void cancelVideoDownload(String taskId) {
        if (taskId == null || taskId.isEmpty())
            return;

        videoManager.cancelTask(taskId);
    }

    @NonNull
    @Override
    public String getName() {
        // JS looks the module up under this name, which differs from the class name.
        return "TYRCTEncryptImageDownloadManager";
    }

    @Override
    public void onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy();
        imageManager.onDestroy();
        videoManager.onDestroy();
    }

    @Override
    public void videoDownloadProgress(ReadableMap progress) {
        // Emits the progress map unchanged through the device event emitter under the name
        // videoDownloadProgress.
        if (getReactApplicationContext() != null) {
            getReactApplicationContext()
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("videoDownloadProgress", progress);
        }
    }


    /**
     * Any other currentType, including the initial 0, starts nothing.
     */
    private void gotoDownLoad() {
        switch (currentType) {
            case 1:
                imageManager.downloadImage();
                break;
            case 2:
                videoManager.downloadVideo();
                break;
        }
    }

    private void requestPermission(Activity activity) {
        // Permission results reach this module only through a PermissionAwareActivity, which
        // receives this module as its listener.
        if (activity instanceof PermissionAwareActivity) {
            PermissionAwareActivity permissionAwareActivity = (PermissionAwareActivity) activity;

            permissionAwareActivity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_WRITE_STORAGE,
                    this);
        } else {
            // Other activity types get no permission request; ThrowHelper is called instead with a
            // message naming the activity class.
            ThrowHelper.throwIllegalState(activity.getClass().getSimpleName().concat(" must implement PermissionAwareActivity"));
        }
    }

    @Override
    public boolean onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first grant result is checked because exactly one permission is requested;
        // results for other request codes are ignored.
        if (requestCode == REQUEST_WRITE_STORAGE) {
            // an interrupted request delivers no results
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                gotoDownLoad();
            else
                dialogHelper.showPermissionDialog();
        }

        // True is returned for every request code, including ones this module did not issue.
        return true;
    }
}
