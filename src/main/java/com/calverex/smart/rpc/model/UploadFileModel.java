/*
 * Uploads a local file to cloud storage in two stages: it first asks UploadBusiness for a signed
 * upload target, then PUTs the file bytes to that signed URL with OkHttp. Each stage reports its
 * outcome twice, once through the inherited resultError/resultSuccess with a WHAT_ code and once
 * through the optional caller listener. On success the listener receives the end URI and cloud key
 * taken from the sign. The PUT only starts from the sign request's success callback, so the two
 * network calls always run in that order.
 */
package com.calverex.smart.rpc.model;

import android.content.Context;
import android.text.TextUtils;

import com.calverex.sdk.user.bean.StorageSign;
import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.mvp.model.BaseModel;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.ThingSmartNetWork;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.rpc.business.UploadBusiness;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class UploadFileModel extends BaseModel {

    /**
     * Message codes passed to resultError/resultSuccess: 1001/1002 cover the sign request and
     * 1003/1004 cover the file PUT.
     */
    public static final int WHAT_UPLOAD_SIGN_ERROR = 1001;

    public static final int WHAT_UPLOAD_SIGN_SUCCESS = 1002;

    public static final int WHAT_UPLOAD_FILE_ERROR = 1003;

    public static final int WHAT_UPLOAD_FILE_SUCCESS = 1004;

    /**
     * Owned by this model and torn down in onDestroy.
     */
    private UploadBusiness uploadBusiness = new UploadBusiness();

    public UploadFileModel(Context context) {
        super(context);
    }

    public UploadFileModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
    }

    /**
     * biz is sent as the sign request's type field and module as its biz field, with method fixed
     * to PUT to match the request fileUpload makes later. If the sign request fails, the flow ends
     * here: callback gets the business response with a null result, and fileUpload is never
     * called.
     */
    public void upload(String cloudFileName, File file, String biz, String module, Business.ResultListener<FileUploadData> callback) {
        uploadBusiness.getStorageUploadSign(cloudFileName, biz, "PUT", module, new Business.ResultListener<StorageSign>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, StorageSign storageSign, String s) {
                resultError(WHAT_UPLOAD_SIGN_ERROR, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                if (callback != null) {
                    callback.onFailure(businessResponse, null, "");
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, StorageSign storageSign, String s) {
                resultSuccess(WHAT_UPLOAD_SIGN_SUCCESS, "");
                fileUpload(storageSign, file, callback);
            }
        });
    }

    /**
     * Device-scoped variant: devId and devIdType are forwarded as the devId and devGroupId fields,
     * and UploadBusiness drops either one when it is empty. The rest of the flow matches the other
     * upload overload.
     */
    public void upload(String devId, String devIdType, String cloudFileName, File file, String biz, String module, Business.ResultListener<FileUploadData> callback) {
        uploadBusiness.getStorageUploadSign(cloudFileName, biz, "PUT", module, devId, devIdType, new Business.ResultListener<StorageSign>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, StorageSign storageSign, String s) {
                resultError(WHAT_UPLOAD_SIGN_ERROR, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                if (callback != null) {
                    callback.onFailure(businessResponse, null, "");
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, StorageSign storageSign, String s) {
                resultSuccess(WHAT_UPLOAD_SIGN_SUCCESS, "");
                fileUpload(storageSign, file, callback);
            }
        });
    }

    /**
     * Turns a sign into an HTTP PUT: the sign's URL is the target, its headers are copied onto the
     * request, and its Content-Type header also sets the body's media type. A null sign or a blank
     * URL fails at once with an empty BusinessResponse, since no request can be built.
     */
    private void fileUpload(final StorageSign sign, File file, final Business.ResultListener<FileUploadData> callback) {
        if (sign == null || TextUtils.isEmpty(sign.getUrl())) {
            resultError(WHAT_UPLOAD_FILE_ERROR, "", "");
            if (callback != null) {
                callback.onFailure(new BusinessResponse(), null, "");
            }
            return;
        }
        // Expects the sign's header map to be non-null; a missing Content-Type entry becomes the
        // text "null" before parsing.
        MediaType mediaType = MediaType.parse(String.valueOf(sign.getHeaders().get("Content-Type")));
        Request.Builder builder = new Request.Builder();
        builder.url(sign.getUrl());
        builder.put(RequestBody.create(mediaType, file));
        Set<Map.Entry<String, String>> set = sign.getHeaders().entrySet();
        for (Map.Entry<String, String> entry : set) {
            builder.addHeader(entry.getKey(), entry.getValue());
        }
        Request request = builder.build();
        // enqueue runs the call on OkHttp's dispatcher, so both callbacks below, and the caller's
        // listener, run on a background thread rather than the caller's thread.
        ThingSmartNetWork.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Transport failures such as no connection or a timeout land here, and the
                // exception message is reported as both the error code and the error text.
                resultError(WHAT_UPLOAD_FILE_ERROR, e.getMessage(), e.getMessage());
                if (callback != null) {
                    callback.onFailure(new BusinessResponse(), null, "");
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Closing first releases the connection; the status code and message stay readable
                // afterwards because they do not come from the body.
                response.close();
                if (!response.isSuccessful()) {
                    resultError(WHAT_UPLOAD_FILE_ERROR, String.valueOf(response.code()), response.message());
                    if (callback != null) {
                        callback.onFailure(new BusinessResponse(), null, "");
                    }
                    return;
                }
                // The result carries only data from the sign, not from the PUT response, and
                // separate FileUploadData instances go to resultSuccess and to the listener.
                resultSuccess(WHAT_UPLOAD_FILE_SUCCESS, new FileUploadData(sign.getEndUri(), sign.getCloudkey()));
                if (callback != null) {
                    callback.onSuccess(new BusinessResponse(), new FileUploadData(sign.getEndUri(), sign.getCloudkey()), "");
                }
            }
        });
    }


    /**
     * Result handed to callers, holding the endUri and cloudKey copied from the StorageSign used
     * for the upload.
     */
    public static class FileUploadData {
        public String endUri;
        public String cloudKey;

        public FileUploadData(String endUri, String cloudKey) {
            this.endUri = endUri;
            this.cloudKey = cloudKey;
        }
    }

    /**
     * Only the UploadBusiness is torn down here; this model keeps no reference to OkHttp calls it
     * has already enqueued.
     */
    @Override
    public void onDestroy() {
        uploadBusiness.onDestroy();
    }
}
