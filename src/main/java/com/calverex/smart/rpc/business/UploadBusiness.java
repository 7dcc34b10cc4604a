/*
 * Builds requests to the "thing.m.storage.upload.sign" API, version 3.0, which ask the server for
 * a signed storage target for a named file. Each request hands the parsed StorageSign to the given
 * listener asynchronously through the inherited asyncRequest.
 */
package com.calverex.smart.rpc.business;

import android.text.TextUtils;

import com.calverex.sdk.user.bean.StorageSign;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.ThingApiParams;

import com.calverex.sdk.ble.core.manager.ApiParamsHelper;

public class UploadBusiness extends Business {


    private static final String API_STORAGE_UPLOAD_SIGN = "thing.m.storage.upload.sign";
    
    public void getStorageUploadSign(String uploadFileName, String endType, String method, String biz, ResultListener<StorageSign> listener) {
        ThingApiParams apiParams = ApiParamsHelper.createParamsWithPostData(API_STORAGE_UPLOAD_SIGN, "3.0", "uploadFileName", uploadFileName, true);
        // endType is posted under the key type, not endType.
        apiParams.putPostData("type", endType);
        apiParams.putPostData("method", method);
        apiParams.putPostData("biz", biz);
        asyncRequest(apiParams, StorageSign.class, listener);
    }

    /**
     * Same request as the overload above, plus optional device and device-group ids. Each id is
     * posted only when it is non-null and non-empty, so an empty string leaves the field out
     * rather than sending a blank value.
     */
    public void getStorageUploadSign(String uploadFileName, String endType, String method, String biz, String devId, String devGroupId, ResultListener<StorageSign> listener) {
        ThingApiParams apiParams = ApiParamsHelper.createParamsWithPostData(API_STORAGE_UPLOAD_SIGN, "3.0", "uploadFileName", uploadFileName, true);
        apiParams.putPostData("type", endType);
        apiParams.putPostData("method", method);
        if (!TextUtils.isEmpty(devId)) {
            apiParams.putPostData("devId", devId);
        }
        if (!TextUtils.isEmpty(devGroupId)) {
            apiParams.putPostData("devGroupId", devGroupId);
        }
        apiParams.putPostData("biz", biz);
        asyncRequest(apiParams, StorageSign.class, listener);
    }

}
