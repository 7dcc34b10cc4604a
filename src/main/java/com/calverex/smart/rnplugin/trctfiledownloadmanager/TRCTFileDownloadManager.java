/*
 * Bridges a file download service into React Native. download checks storage read permission and,
 * when it is missing, asks the current activity for the read and write storage permissions. Once
 * permission is granted it starts the download, settles the JavaScript promise and emits
 * "downloadEvent" progress and result events. Calls still waiting for a permission answer sit in
 * mCallBacks, and onRequestPermissionsResult answers them all together and then empties the list.
 * fileExist and filesStatus forward to the same service, looked up at construction, and reply
 * through callbacks.
 */
package com.calverex.smart.rnplugin.trctfiledownloadmanager;

import android.Manifest;
import android.content.pm.PackageManager;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.file.download.FileDownService;
import com.calverex.utilscore.logger.ThingLogUtil;

import java.util.ArrayList;
import java.util.List;

import kotlin.time.ThrowHelper;

public class TRCTFileDownloadManager extends ReactContextBaseJavaModule implements ITRCTFileDownloadManagerSpec, PermissionListener {
    public static final String TAG = "TRCTFileDownload";
    /**
     * Looked up once in the constructor. download, fileExist and filesStatus each check it for
     * null and skip the service call when it is absent.
     */
    private final FileDownService downService;
    /**
     * Request code passed to requestPermissions. onRequestPermissionsResult ignores answers
     * carrying any other code and leaves the waiting calls in place.
     */
    private static final int REQUEST_READ_STORAGE_SAVE = 1024;
    /**
     * Cache lifetime in milliseconds handed to every download. 90 days is 90*24*3600*1000 =
     * 7,776,000,000, which is beyond int range, so the L on the first factor makes the whole
     * product long arithmetic.
     */
    private static final long CACHE_TIME_OUT = 90L*24*3600*1000;
    /**
     * Downloads waiting for a permission answer. Several calls made before the answer each add an
     * entry, and all of them receive the same outcome.
     */
    private final List<PermissionCallBack> mCallBacks = new ArrayList<>();

    public TRCTFileDownloadManager(ReactApplicationContext reactContext) {
        super(reactContext);
        this.downService = (FileDownService) MicroContext.getServiceManager().findServiceByInterface(FileDownService.class.getName());
    }

    @Override
    public String getName() {
        // JavaScript looks the module up under this name, not under the class name.
        return "TYRCTFileDownloadManager";
    }


    @Override
    public void onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy();
    }

    @Override
    @ReactMethod
    public void download(String url,String cacheKey,Promise result) {
        // Built before the permission check so both paths run the same download code: an immediate
        // grant here, or a later grant through onRequestPermissionsResult, which answers every call
        // still waiting for it.
        PermissionCallBack callBack=new PermissionCallBack() {
            @Override
            public void onSuccess() {
                ThingLogUtil.d(TAG,"download permission is ok");
                //权限开启后，再触发下载
                if (null!=downService){
                    // Each event repeats url and cacheKey so listeners of the shared
                    // "downloadEvent" stream can tell concurrent downloads apart. The code is -1
                    // on failure, 1 while in progress and 0 on success.
                    downService.download(url, cacheKey, CACHE_TIME_OUT,
                            new FileDownService.DownCallBackListener() {
                                @Override
                                public void onFailure(String s) {
                                    //回到RN立即返回
                                    result.reject("-1",s);

                                    // The failure event reports progress 0 after the promise is
                                    // already rejected, so event listeners learn of the failure as
                                    // well.
                                    WritableMap writableMap = Arguments.createMap();
                                    writableMap.putInt("code", -1);
                                    writableMap.putString("url",url);
                                    writableMap.putInt("progress",0);
                                    writableMap.putString("cacheKey",cacheKey);
                                    downloadEvent(writableMap);
                                }

                                @Override
                                public void onProgress(int i) {
                                    WritableMap writableMap = Arguments.createMap();
                                    writableMap.putInt("code", 1);
                                    writableMap.putString("url",url);
                                    writableMap.putInt("progress",i);
                                    writableMap.putString("cacheKey",cacheKey);
                                    //emit事件
                                    downloadEvent(writableMap);
                                }

                                @Override
                                public void onSuccess(String s) {
                                    //回到RN立即返回
                                    result.resolve(s);

                                    // The success event also carries the local file path, the same
                                    // string the promise was resolved with.
                                    WritableMap writableMap = Arguments.createMap();
                                    writableMap.putInt("code", 0);
                                    writableMap.putString("url",url);
                                    writableMap.putInt("progress",100);//写死100
                                    writableMap.putString("filePath",s);
                                    writableMap.putString("cacheKey",cacheKey);
                                    downloadEvent(writableMap);
                                }
                            }
                    );
                }
            }

            @Override
            public void onFail() {
                // Reached on a denied request or when there is no activity; in either case the
                // download service is never called.
                result.reject("-1","Permission is unauthorized");
            }
        };

        //校验权限，如果没有权限再去请求
        if(!Utils.isReadStorage(getReactApplicationContext())) {
            ThingLogUtil.d(TAG,"download isReadStorage is false");
            //读写权限
            String[] permissions = new String[] {
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
            };
            // Only a PermissionAwareActivity can route the answer back to this listener. The
            // callback is queued before the request so that onRequestPermissionsResult finds it in
            // mCallBacks.
            if (getCurrentActivity() instanceof PermissionAwareActivity) {
                PermissionAwareActivity activity = (PermissionAwareActivity) getCurrentActivity();
                mCallBacks.add(callBack);
                activity.requestPermissions(permissions, REQUEST_READ_STORAGE_SAVE, this);
            } else if (getCurrentActivity() == null) {
                // With no activity to ask, the call fails at once with the unauthorized rejection.
                callBack.onFail();
            } else {
                // Any other activity type cannot carry the permission request; ThrowHelper is
                // given a message naming that activity's class.
                ThrowHelper.throwIllegalState(getCurrentActivity().getClass()
                        .getSimpleName()+" must implement PermissionAwareActivity");
            }
        }else {
            // Permission is already held, so the download starts synchronously within this call.
            callBack.onSuccess();
        }
    }

    @Override
    @ReactMethod
    public void downloadEvent(ReadableMap map){
        // Emits under "downloadEvent" on the device event emitter. Because this is also a React
        // method, JavaScript can push its own map onto the same stream.
        getReactApplicationContext()
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("downloadEvent", map);
    }

    @ReactMethod
    @Override
    public void fileExist(String url, Callback result) {
        // The callback receives (false, errorMessage) on failure and (true, filePath) on success.
        if (null!=downService){
            downService.fileExist(url, new FileDownService.PathCallBackListener() {
                @Override
                public void onFailure(String errorMessage) {
                    result.invoke(false,errorMessage);
                }

                @Override
                public void onSuccess(String filePath) {
                    result.invoke(true, filePath);
                }
            });
        }
    }

    @ReactMethod
    @Override
    public void filesStatus(ReadableArray files,Callback result) {
        // Only string entries are kept, so the service sees a shorter list when the array mixes
        // types. For example, ["a", 3, "b"] becomes ["a", "b"].
        ArrayList<String> stringList = new ArrayList<>();
        if (null!=files){
            for (int i = 0; i < files.size(); i++) {
                if (files.getType(i) == ReadableType.String) {
                    stringList.add(files.getString(i));
                }
            }
        }
        if (null!=downService){
            // With no string entries the service is not called and the callback is never invoked.
            if (stringList.size()>0){
                downService.filesStatus(stringList, new FileDownService.FilesStatusListener() {
                    @Override
                    public void run(List<Integer> list) {
                        result.invoke(Arguments.fromList(list));
                    }
                });
            }
        }
    }

    /**
     * Outcome of the storage permission check for one download: onSuccess starts it and onFail
     * rejects its promise.
     */
    public interface PermissionCallBack{
        void onSuccess();
        void onFail();
    }

    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ThingLogUtil.d(TAG,"onRequestPermissionsResult requestCode:" + requestCode);
        // A different request code, or null arrays, leaves mCallBacks untouched.
        if (requestCode == REQUEST_READ_STORAGE_SAVE && permissions != null && grantResults != null) {
            boolean isRequestSuccess = true;
            // Success needs every result to be granted. An empty grantResults array leaves
            // isRequestSuccess true, so the waiting downloads proceed.
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    isRequestSuccess = false;
                    break;
                }
            }
            ThingLogUtil.d(TAG,"onRequestPermissionsResult isRequestSuccess:" + isRequestSuccess);
            for (PermissionCallBack callBack : mCallBacks) {
                if (isRequestSuccess){
                    callBack.onSuccess();
                }else {
                    callBack.onFail();
                }
            }
            // Cleared after the loop so each waiting call is answered exactly once and a later
            // request starts from an empty list.
            mCallBacks.clear();
        }
        // Reports the result as handled for every request code, including codes this module
        // ignores.
        return true;
    }
}
