/*
 * Wraps the two storage API calls of a file upload: getOssUrl asks for an upload target for a
 * device file, and saveOssUrl records the finished upload. Both send version 1.0 requests
 * asynchronously and pass the String response to the caller's listener. The id, bucket and key
 * given to saveOssUrl come from the caller.
 */
package com.calverex.smart.rnplugin.trctfilemanager.business;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.ThingApiParams;
import com.calverex.smart.rnplugin.trctfilemanager.bean.UploadFileBean;

import unnamed.StringHelper;

public class UploadFileBusiness extends Business {

    /**
     * Method names sent with each request: getOssUrl uses API_GET_OSS_URL and saveOssUrl uses
     * API_SAVE_FILE.
     */
    public static final String API_SAVE_FILE = "thing.m.storage.general.upload.finish";
    public static final String API_GET_OSS_URL = "thing.m.storage.general.upload.get";

    public void getOssUrl(UploadFileBean bean, ResultListener<String> listener) {
        ThingApiParams apiParams = new ApiParams(API_GET_OSS_URL, "1.0");
        apiParams.putPostData("devId", bean.getDevId());
        apiParams.putPostData("fileName", bean.getFileName());
        apiParams.putPostData("contentType", bean.getContentType());
        apiParams.putPostData("bizType", bean.getBizType());
        asyncRequest(apiParams, String.class, listener);
    }

    public void saveOssUrl(String devId, int id, String bucket, String url, ResultListener<String> listener) {
        ApiParams params = StringHelper.createParams(API_SAVE_FILE, "1.0", "devId", devId);
        params.putPostData("bucket", bucket);
        params.putPostData("cloudKey", url);
        params.putPostData("id", id);
        asyncRequest(params, String.class, listener);
    }

}
