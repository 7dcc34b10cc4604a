/*
 * Lets JavaScript pick local files and upload them. openLocal stores the JavaScript callback in
 * mPathCallback, creates the file selector manager from the path service on first use and
 * registers this module as its path listener. It then opens the picker directly, or only after
 * storage permissions are granted. onActivityResult hands the chosen Uri to the selector manager,
 * and getFilePath answers the stored callback with the path and the file size. uploadFile queues
 * one file on a new UploadManager and replies at once with a generated task id; progress reaches
 * JavaScript as "onUploadProgress" events.
 */
package com.calverex.smart.rnplugin.trctfilemanager;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.RequiresPermission;
import androidx.core.content.ContextCompat;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.fileselectormanager.api.AbsFilePathService;
import com.calverex.smart.fileselectormanager.api.FileTypeEnum;
import com.calverex.smart.fileselectormanager.api.IFilePathListener;
import com.calverex.smart.fileselectormanager.api.IFileSelectorListenerManager;
import com.calverex.smart.rnplugin.trctfilemanager.Utils.PermissionUtils;
import com.calverex.smart.rnplugin.trctfilemanager.Utils.Utils;
import com.calverex.smart.rnplugin.trctfilemanager.bean.UploadFileBean;
import com.calverex.smart.rnplugin.trctfilemanager.upload.UploadManager;

import java.util.ArrayList;
import java.util.UUID;

import kotlin.time.ThrowHelper;

public class TRCTFileManager extends ReactContextBaseJavaModule implements ITRCTFileManagerSpec, LifecycleEventListener, ActivityEventListener, IFilePathListener {
    /**
     * Replaced by each uploadFile call, so cancelUploadFile and onHostDestroy reach only the
     * uploads queued by the latest call.
     */
    private UploadManager mUploadManager;
    /**
     * Set by openLocal and invoked by onActivityResult, getFilePath and the permission denial
     * path. It is null until openLocal runs. A second open before the first one answers replaces
     * it, so only the latest caller hears back.
     */
    private Callback mPathCallback;
    private AbsFilePathService mService;
    private IFileSelectorListenerManager mFileSelectorListenerManager;
    /**
     * Kept distinct from OPEN_FILE_REQUEST_CODE so that permission answers and picker results
     * carry different codes.
     */
    private final int REQUEST_READ_EXTERNAL_STORAGE = 100;
    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * The request code onActivityResult matches to recognise a picker result.
     */
    private final int OPEN_FILE_REQUEST_CODE = 101;

    public TRCTFileManager(ReactApplicationContext reactContext) {
        super(reactContext);
        // These registrations are what route onHostDestroy and onActivityResult to this module.
        reactContext.addLifecycleEventListener(this);
        reactContext.addActivityEventListener(this);
    }

    @Override
    public String getName() {
        return "TYRCTFileManager";
    }


    @Override
    public void onCatalystInstanceDestroy() {

        super.onCatalystInstanceDestroy();
    }

    @RequiresPermission
    @ReactMethod
    @Override
    public void openLocalFile(Callback result) {

        // Opens the picker for all file types, with multiple selection allowed.
        openLocal(FileTypeEnum.ALL.getFileTypeKey(),true,result);
    }

    public void openLocal(int fileTypeKey,boolean isSelectMuti,Callback result) {
        mPathCallback = result;
        // The service and the selector manager are created on first use and then reused. The
        // manager is given this module as its listener again on every open.
        if (mService == null) {
            mService = (AbsFilePathService) MicroContext.findServiceByInterface(AbsFilePathService.class.getName());
        }
        if (mFileSelectorListenerManager == null)
            mFileSelectorListenerManager = mService.create(getReactApplicationContext());
        mFileSelectorListenerManager.setListener(this);
        // The callback is passed along so a permission denial can answer it with 99.
        requestPermission(fileTypeKey,isSelectMuti,result);
    }
    @ReactMethod
    @RequiresPermission
    @Override
    public void openLocalFileWithTypes(int fileTypeKey,boolean isSelectMuti,Callback result) {
        openLocal(fileTypeKey,isSelectMuti,result);
    }

    @ReactMethod
    @Override
    public void uploadFile(ReadableMap params,Callback result) {
        // Expects devId, fileName, contentType and bizType in params. fileName carries the local
        // file path that is queued for upload.
        String devId = params.getString("devId");
        String filePath = params.getString("fileName");
        String mimeType = params.getString("contentType"); //获取文件类型
        String bizType = params.getString("bizType");
        mUploadManager = new UploadManager(getReactApplicationContext());
        ArrayList<UploadFileBean> uploadList = new ArrayList<>();
        // A random UUID that identifies this upload; JavaScript later passes it to
        // cancelUploadFile.
        String taskId = UUID.randomUUID().toString();
        uploadList.add(new UploadFileBean(devId, filePath, mimeType, taskId,bizType));
        //添加到上传队列中
        mUploadManager.addUpload(uploadList);
        //回到RN立即返回
        WritableMap responseMap = Arguments.createMap();
        // The reply is sent right after queuing, before any upload progress, and msg is always
        // empty here.
        responseMap.putString("taskId",taskId);
        responseMap.putString("fileName",filePath);
        responseMap.putString("msg","");

        result.invoke(responseMap);
    }


    @Override
    @ReactMethod
    public void cancelUploadFile(String taskId) {
        // Without a prior uploadFile call there is no manager, so the cancel is ignored.
        if (null!=mUploadManager) {
            mUploadManager.onCancel(taskId);
        }
    }


    @Override
    public void onHostResume() {

    }

    @Override
    public void onHostPause() {

    }

    @Override
    public void onHostDestroy() {
        if (null!=mUploadManager) {
            mUploadManager.onDestroy();
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intentData) {
        // Results with other request codes, or a cancelled pick, are ignored and leave
        // mPathCallback unanswered.
        if (requestCode == OPEN_FILE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            WritableMap writableMap = Arguments.createMap();
            // A successful result without data answers with an empty path, not the "error" path
            // that getFilePath uses.
            if (intentData == null) {
                writableMap.putString("path","");
                mPathCallback.invoke(writableMap);
                return;
            }
            Uri uri = intentData.getData();
            if (uri != null) {
                if (mFileSelectorListenerManager != null) {
                    mFileSelectorListenerManager.getFilePath(uri);
                }
            } else {
                // When there is no single data Uri, the first ClipData item is used, so with
                // several picked files only item 0 is resolved. If neither a Uri nor ClipData is
                // present, the callback is not invoked.
                ClipData clipData = intentData.getClipData();
                if (null != clipData) {
                    Uri itemUri = clipData.getItemAt(0).getUri();
                    if (itemUri != null) {
                        if (mFileSelectorListenerManager != null) {
                            mFileSelectorListenerManager.getFilePath(itemUri);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void getFilePath(String finalPath) {
        WritableMap writableMap = Arguments.createMap();
        // A null or empty path gives path "error". Otherwise the map holds the path plus fileSize
        // from Utils.getFileSize, for example {path: "/x.pdf", fileSize: 2048}. If the size lookup
        // throws, the map keeps only the path.
        if (finalPath == null||finalPath.isEmpty()) {
            writableMap.putString("path","error");
        } else {
            writableMap.putString("path",finalPath);
            try {
                double fileSize = Utils.getFileSize(finalPath);
                writableMap.putDouble("fileSize",fileSize);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mPathCallback.invoke(writableMap);
    }

    private void requestPermission(int fileTypeKey, boolean isSelectMuti, Callback path) {
        // Without a current activity neither the picker nor a permission request can start, and
        // the callback is left unanswered.
        if (getCurrentActivity() == null) return;

        // On versions before R, both storage permissions must already be held to open the picker directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                || (PermissionUtils.isHoldSinglePermission(getReactApplicationContext(),PERMISSIONS[0])
                && PermissionUtils.isHoldSinglePermission(getReactApplicationContext(),PERMISSIONS[1]))) {
            // fileTypeKey and isSelectMuti pass to the picker unchanged, together with the current
            // activity.
            mFileSelectorListenerManager.openLocalFileManager(fileTypeKey,isSelectMuti,getCurrentActivity());
        }else {
            if (getCurrentActivity() instanceof PermissionAwareActivity) {
                PermissionAwareActivity activity = (PermissionAwareActivity) getCurrentActivity();
                activity.requestPermissions(PERMISSIONS, REQUEST_READ_EXTERNAL_STORAGE, new PermissionListener() {
                    @Override
                    public boolean onRequestPermissionsResult(int requestCode, String[] strings, int[] ints) {
                        // Both permissions are re-checked with ContextCompat rather than read from
                        // the grant array, so the picker opens only when both are held after the
                        // dialog. A denial answers the callback with the number 99 instead of a
                        // path map.
                        if (requestCode == REQUEST_READ_EXTERNAL_STORAGE && strings != null && ints != null) {
                            if (ContextCompat.checkSelfPermission(getReactApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                                    && ContextCompat.checkSelfPermission(getReactApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            ) {
                                mFileSelectorListenerManager.openLocalFileManager(fileTypeKey,isSelectMuti,getCurrentActivity());
                            } else {
                                //No permissions
                                path.invoke(99);
                            }
                        }
                        return true;
                    }
                });
            } else if (getCurrentActivity() != null) {
                // An activity that is not a PermissionAwareActivity cannot take the request;
                // ThrowHelper is given a message naming its class.
                ThrowHelper.throwIllegalState(getCurrentActivity().getClass()
                        .getSimpleName()+" must implement PermissionAwareActivity");
            }
        }

    }

    @Override
    public void onUploadProgress(ReadableMap writableMap) {
        // Forwards each progress map unchanged to JavaScript as an "onUploadProgress" device
        // event.
        getReactApplicationContext()
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("onUploadProgress", writableMap);
    }

}
