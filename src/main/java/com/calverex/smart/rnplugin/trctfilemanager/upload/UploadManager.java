/*
 * Files of a batch run independently: a missing local file fails at once, otherwise the signing
 * call's JSON (url, headers, id, bucket, cloudKey) drives the PUT, and a successful PUT drives the
 * finish call. Two concurrent collections, calls and cancelled, link cancellation to this
 * asynchronous chain, since signing, PUT and finish answer on other threads. Every event goes out
 * through report, which looks the module up on each call.
 */
package com.calverex.smart.rnplugin.trctfilemanager.upload;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.ThingSmartNetWork;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.rnplugin.trctfilemanager.TRCTFileManager;
import com.calverex.smart.rnplugin.trctfilemanager.bean.UploadFileBean;
import com.calverex.smart.rnplugin.trctfilemanager.business.UploadFileBusiness;
import com.calverex.smart.rnplugin.trctimageencryptuploadmanager.progress.ProgressRequestBody;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The upload queue of TYRCTFileManager. Each file is sent in three steps: the cloud names where it
 * goes (thing.m.storage.general.upload.get), the file is PUT there, and the cloud is told it is in
 * place (thing.m.storage.general.upload.finish). JS hears of each task through the module's
 * onUploadProgress events, keyed by taskId: code 1 progress, 0 done (with cloudKey and url), 2 error.
 */
public class UploadManager {
    private static final int CODE_SUCCESS = 0;
    private static final int CODE_PROGRESS = 1;
    private static final int CODE_ERROR = 2;

    private final ReactApplicationContext context;
    private final UploadFileBusiness business = new UploadFileBusiness();
    /** taskId -> the running PUT */
    private final Map<String, Call> calls = new ConcurrentHashMap<>();
    /**
     * Task ids enter on cancel and are never removed; put checks the set before building the PUT,
     * after registering it, and when it answers.
     */
    private final Set<String> cancelled = ConcurrentHashMap.newKeySet();

    public UploadManager(ReactApplicationContext context) {
        this.context = context;
    }

    /**
     * Nothing waits here: each bean starts its own chain, and an empty list does nothing.
     */
    public void addUpload(List<UploadFileBean> uploadList) {
        for (UploadFileBean bean : uploadList) {
            File file = new File(bean.getFileName());
            // isFile is also false for a directory; such a bean gets an error event and the loop
            // goes on to the next bean.
            if (!file.isFile()) {
                fail(bean, "FILE_NOT_EXIST", "no file at " + bean.getFileName());
                continue;
            }
            business.getOssUrl(bean, new Business.ResultListener<String>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, String bizResult, String apiName) {
                    fail(bean, bizResponse);
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, String bizResult, String apiName) {
                    put(bean, file, JSON.parseObject(bizResult));
                }
            });
        }
    }

    private void put(UploadFileBean bean, File file, JSONObject sign) {
        // A cancel that came while the upload address was being signed stops the task here.
        if (cancelled.contains(bean.getTaskId())) {
            return;
        }
        // A null content type becomes "", which OkHttp's MediaType.parse rejects with null, so the
        // body goes out without a content type.
        MediaType type = MediaType.parse(bean.getContentType() == null ? "" : bean.getContentType());
        // A one-element array lets the lambda keep the last reported percent; starting at -1 makes
        // the first callback, even at 0, report.
        int[] percent = {-1};
        RequestBody body = new ProgressRequestBody(RequestBody.create(file, type), (written, length, done) -> {
            // Integer percent: 512 of 2048 bytes written gives 25; an unknown length (0 or less)
            // gives 0. Only changes are reported, so a task sends at most 101 progress events.
            int now = length > 0 ? (int) (written * 100 / length) : 0;
            if (now != percent[0]) {
                percent[0] = now;
                WritableMap map = event(bean, CODE_PROGRESS);
                map.putInt("progress", now);
                report(map);
            }
        });
        // The signed URL and headers go on unchanged, so the PUT matches what the cloud signed.
        Request.Builder request = new Request.Builder().url(sign.getString("url")).put(body);
        JSONObject headers = sign.getJSONObject("headers");
        if (headers != null) {
            for (String name : headers.keySet()) {
                request.addHeader(name, headers.getString(name));
            }
        }
        Call call = ThingSmartNetWork.newH1OkHttpClient().newCall(request.build());
        // The call is registered before the second check: a cancel landing between the two checks
        // finds no call to cancel, and the recheck catches it; remove(key, call) removes only this
        // call.
        calls.put(bean.getTaskId(), call);
        if (cancelled.contains(bean.getTaskId())) {
            calls.remove(bean.getTaskId(), call);
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                calls.remove(bean.getTaskId());
                // A cancelled call also fails here; the isCanceled test keeps it from sending an
                // error event.
                if (!call.isCanceled()) {
                    fail(bean, "UPLOAD_FAILED", String.valueOf(e.getMessage()));
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                calls.remove(bean.getTaskId());
                // The body is never read; only the status code and message are used.
                response.close();
                if (!response.isSuccessful()) {
                    fail(bean, String.valueOf(response.code()), response.message());
                } else if (!cancelled.contains(bean.getTaskId())) {
                    save(bean, sign);
                }
            }
        });
    }

    private void save(UploadFileBean bean, JSONObject sign) {
        String cloudKey = sign.getString("cloudKey");
        // fastjson's getIntValue gives 0 when the signing result has no id.
        business.saveOssUrl(bean.getDevId(), sign.getIntValue("id"), sign.getString("bucket"), cloudKey, new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, String bizResult, String apiName) {
                fail(bean, bizResponse);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, String bizResult, String apiName) {
                WritableMap map = event(bean, CODE_SUCCESS);
                map.putInt("progress", 100);
                map.putString("cloudKey", cloudKey);
                // The finish call's raw result goes to JS as the file's url.
                map.putString("url", bizResult);
                report(map);
            }
        });
    }

    private void fail(UploadFileBean bean, BusinessResponse response) {
        // A null response yields an error event with empty code and message.
        fail(bean, response == null ? "" : response.getErrorCode(), response == null ? "" : response.getErrorMsg());
    }

    private void fail(UploadFileBean bean, String errorCode, String errorMsg) {
        WritableMap map = event(bean, CODE_ERROR);
        map.putString("errorCode", errorCode);
        map.putString("errorMsg", errorMsg);
        report(map);
    }

    private static WritableMap event(UploadFileBean bean, int code) {
        WritableMap map = Arguments.createMap();
        map.putInt("code", code);
        map.putString("taskId", bean.getTaskId());
        map.putString("fileName", bean.getFileName());
        return map;
    }

    private void report(WritableMap map) {
        // The module is looked up on each report; when none is found the event is dropped.
        TRCTFileManager module = context.getNativeModule(TRCTFileManager.class);
        if (module != null) {
            module.onUploadProgress(map);
        }
    }

    /** Stops the task's PUT; nothing more is reported for it. */
    public void onCancel(String taskId) {
        // Marked before the call is removed, so a PUT answer racing with this sees the cancel.
        cancelled.add(taskId);
        Call call = calls.remove(taskId);
        if (call != null) {
            call.cancel();
        }
    }

    public void onDestroy() {
        // The concurrent map's key view tolerates onCancel removing entries during the loop; only
        // tasks with a registered PUT are in calls, so tasks still being signed are not marked
        // cancelled here.
        for (String taskId : calls.keySet()) {
            onCancel(taskId);
        }
        business.onDestroy();
    }
}
