/*
 * Fetches a language package for an i18n id from the server, writes it to local storage and
 * reports the outcome to a single listener. Both updateI18nFromServer overloads go through one
 * result-listener factory. The overload without a version passes an empty version, so the local
 * path and file name are built the same way. Because onDestroy clears the listener, every callback
 * checks it for null before calling it.
 */
package com.calverex.stencil.global.model;

import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.download.R;
import com.calverex.smart.utils.FileUtil;
import com.calverex.stencil.business.GwUpdateBussiness;
import com.calverex.stencil.utils.ThingRCTFileUtil;

import java.io.File;

public class I18nUpdateModel {
    private static final String TAG = "I18nUpdateModel";
    public static final int WHAT_UPDATE_I18N_SUCCESS = 33001;

    public interface I18nUpdateListener {
        void onFailure(String errorCode, String errorMessage);

        void onSuccess();
    }

    private final GwUpdateBussiness mBusiness = new GwUpdateBussiness();
    /**
     * Read when a callback is delivered, not when the request is made, so a listener set after the
     * request is still notified.
     */
    private I18nUpdateListener mListener;

    private Business.ResultListener<String> getI18nResultListener(final String i18nId, final String i18nVersion, final long lastUpdateTime) {
        return new Business.ResultListener<String>() {
            @Override // com.calverex.smart.android.network.Business.ResultListener
            public void onFailure(BusinessResponse bussinessResponse, String result, String apiName) {
                if (I18nUpdateModel.this.mListener != null) {
                    I18nUpdateModel.this.mListener.onFailure(bussinessResponse.getErrorCode(), bussinessResponse.getErrorMsg());
                }
            }

            @Override // com.calverex.smart.android.network.Business.ResultListener
            public void onSuccess(BusinessResponse bussinessResponse, String result, String apiName) {
                // Deletes any earlier package for this id and version, then recreates the
                // directory before writing.
                File file = new File(ThingRCTFileUtil.getI18nPath(i18nId, i18nVersion));
                FileUtil.delete(file);
                file.mkdirs();
                // Writes the response text as bytes in the platform default charset; the file name
                // also carries lastUpdateTime.
                if (FileUtil.byteToFile(result.getBytes(), ThingRCTFileUtil.getI18nFileName(i18nId, i18nVersion, lastUpdateTime))) {
                    if (I18nUpdateModel.this.mListener != null) {
                        I18nUpdateModel.this.mListener.onSuccess();
                        return;
                    }
                    return;
                }
                // When the write fails, the directory is removed so no partial package stays, and
                // a fixed GET_FAILURE code is reported.
                FileUtil.delete(file);
                if (I18nUpdateModel.this.mListener != null) {
                    I18nUpdateModel.this.mListener.onFailure("GET_FAILURE", ThingSmartSdk.getApplication().getString(R.string.thing_get_language_package_fail));
                }
            }
        };
    }

    /**
     * Ends the business requests and drops the listener, so server callbacks that arrive later
     * report nothing.
     */
    public void onDestroy() {
        this.mBusiness.onDestroy();
        this.mListener = null;
    }

    public void setListener(I18nUpdateListener i18nUpdateListener) {
        this.mListener = i18nUpdateListener;
    }

    public void updateI18nFromServer(String i18nId, long lastUpdateTime) {
        this.mBusiness.getI18n(i18nId, getI18nResultListener(i18nId, "", lastUpdateTime));
    }

    public void updateI18nFromServer(String i18nId, String i18nVersion, long lastUpdateTime) {
        this.mBusiness.getI18n(i18nId, i18nVersion, getI18nResultListener(i18nId, i18nVersion, lastUpdateTime));
    }
}
