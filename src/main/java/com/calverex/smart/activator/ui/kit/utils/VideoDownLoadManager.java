/*
 * Downloads one guide video through OkHttp and reports to a listener either a local file path or
 * the remote URL. Callers set the task id and URL with addParams, then call downloadVideo, which
 * derives the target file from the URL's last segment and enqueues the request. The response's
 * ETag is kept in secure preferences under that segment, and a matching ETag with an existing file
 * skips rewriting it. onDestroy cancels tracked calls and nulls the instance's state.
 */
package com.calverex.smart.activator.ui.kit.utils;

import android.content.Context;
import android.text.TextUtils;

import com.calverex.smart.android.common.utils.NetworkUtil;
import com.calverex.smart.android.network.ThingSmartNetWork;
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil;
import com.calverex.smart.api.logger.LogUtil;
import com.calverex.smart.utils.FileUtil;
import com.calverex.stencil.utils.StorageUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class VideoDownLoadManager {
    private VideoCallBackListener mListener;
    private String taskId;
    private String videoPath;
    private String parentDir;
    private File file;
    private Context context;
    private File cacheFile;
    public static final String TAG = "VideoDownLoadManager";
    /**
     * Calls keyed by taskId so onDestroy can cancel them; a second download with the same taskId
     * replaces the stored Call.
     */
    private HashMap<String, Call> callMap = new HashMap<>();

    /**
     * 10 × 1024 × 1024 = 10,485,760 bytes, the size limit of the HTTP cache directory.
     */
    private final static int CACHE_SIZE_BYTES = 10 * 1024 * 1024;
    /**
     * 100 days in seconds: 100 × 86,400 = 8,640,000, used as the request's max-age.
     */
    private final static int CACHE_TIME_MAX = 100 * 24 * 60 * 60;
    private final static String E_TAG = "ETag";
    /**
     * One cache for the process, created on the first getCache call; later calls return it and
     * ignore their dir argument.
     */
    private static Cache sCache;

    public VideoDownLoadManager(Context context) {
        this.context = context;
        this.parentDir = StorageUtil.getCacheDirectory(context, null).getPath() + File.separator + "GuideVideo";
        this.cacheFile = new File(parentDir);
    }

    /**
     * Synchronized so two first calls at once cannot create two Cache objects over the same
     * directory.
     */
    private static synchronized Cache getCache(File dir) {
        if (sCache == null) {
            sCache = new Cache(dir, CACHE_SIZE_BYTES);
        }
        return sCache;
    }

    private void okHttpClient() {
        LogUtil.d(TAG, "okHttpClient @" + this.toString());
        CacheControl cacheControl = new CacheControl.Builder()
                .maxAge(CACHE_TIME_MAX, TimeUnit.SECONDS)
                .build();
        // The max-age lets OkHttp answer from its cache with a stored response up to 100 days old
        // instead of contacting the server.
        Request request = new Request.Builder()
                .cacheControl(cacheControl)
                .url(videoPath)
                .build();
        // The derived client keeps the shared client's settings and adds a cache. One Cache over
        // the directory is shared by every call.
        Call call = ThingSmartNetWork.getOkHttpClient().newBuilder()
                .cache(getCache(cacheFile))
                .build().newCall(request);
        callMap.put(taskId, call);
        // OkHttp runs these callbacks on its own threads, so the listener is called off the main
        // thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                downloadFail();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d(TAG, "isSuccessful : " + response.isSuccessful());
                if (response.isSuccessful()) {
                    downloadSuccess(response);
                } else {
                    // The unsuccessful body is closed here because nothing reads it.
                    response.close();
                    downloadFail();
                }
            }
        });
    }

    /**
     * Online: the stored ETag is dropped and the remote URL is reported. Offline with a saved
     * file: that file is reported. Offline without one: the listener is not called.
     */
    private void downloadFail() {
        LogUtil.d(TAG, "downloadFail");
        if (NetworkUtil.networkAvailable(context)){
            LogUtil.d(TAG, "networkAvailable");
            ThingSecurityPreferenceGlobalUtil.remove(getVideoName());
            if (null != mListener) {
                mListener.setPath(videoPath, false);
            }
        } else if (null != file && file.exists()) {
            LogUtil.d(TAG, "file is exists: " + file.getPath());
            if (null != mListener) {
                mListener.setPath(file.getPath(), true);
            }
        }
    }

    /**
     * On an ETag match the saved file is reused and the body is written only if the file is gone;
     * on a mismatch the new ETag is stored first and the body is always written.
     */
    private void downloadSuccess(Response response) throws IOException {
        if (response == null) {
            return;
        }

        String eTagNew = response.header(E_TAG);
        ResponseBody body = response.body();

        if (body == null || null == file) {
            return;
        }

        String eTagLocal = ThingSecurityPreferenceGlobalUtil.getString(getVideoName());

        if (TextUtils.equals(eTagNew, eTagLocal)){
            LogUtil.d(TAG, "ETag local Already : " + eTagNew);

            if (file.exists()) {
                LogUtil.d(TAG, "file is exists: " + file.getPath());
                if (null != mListener) {
                    mListener.setPath(file.getPath(), true);
                }
            } else {
                setFileLocal(body);
            }
        } else {
            ThingSecurityPreferenceGlobalUtil.set(getVideoName(), eTagNew);
            LogUtil.d(TAG, "ETag new: " + eTagNew);

            setFileLocal(body);
        }
        body.close();
    }

    private void setFileLocal(ResponseBody body) throws IOException {
        // body.bytes() reads the whole video into memory; if byteToFile returns false, the remote
        // URL is reported instead of the file.
        if (body != null && FileUtil.byteToFile(body.bytes(), file.getPath())) {
            if (null != mListener) {
                mListener.setPath(file.getPath(), true);
                LogUtil.d(TAG, "downloadSuccess file.getPath: " + file.getPath());
            }
        } else {
            if (null != mListener) {
                mListener.setPath(videoPath, false);
                LogUtil.d(TAG, "downloadSuccess videoPath");
            }
        }
    }


    /**
     * Returns the URL from its last slash on, slash included: ".../guide/pair.mp4" yields
     * "/pair.mp4". Returns null for an empty URL or one with no slash.
     */
    private String getVideoName() {
        if (TextUtils.isEmpty(this.videoPath)) return null;
        int start = this.videoPath.lastIndexOf("/");
        if (start == -1) return null;

        return this.videoPath.substring(start);
    }

    public void downloadVideo(VideoCallBackListener listener) {
        LogUtil.d(TAG, "downloadVideo");
        this.mListener = listener;
        // addParams must already have set videoPath, since the file name comes from it.
        this.file = new File(parentDir, File.separator + getVideoName());
        okHttpClient();
    }

    public void addParams(String taskId, String videoPath) {
        this.taskId = taskId;
        this.videoPath = videoPath;
    }

    /**
     * Cancels each tracked call not already cancelled, then drops the listener and context and
     * clears the fields.
     */
    public void onDestroy() {
        LogUtil.d(TAG, "onDestroy @" + this.toString());
        for (String key : callMap.keySet()) {
            Call call = callMap.get(key);
            if (null != call && !call.isCanceled()) {
                call.cancel();
            }
        }
        callMap.clear();

        if (null != mListener) {
            mListener = null;
        }

        this.context = null;
        this.taskId = null;
        this.videoPath = null;
        this.parentDir = null;
        this.file = null;
        this.cacheFile = null;
    }

    public interface VideoCallBackListener {
        void setPath(String filePath, boolean isLocal);
    }
}
