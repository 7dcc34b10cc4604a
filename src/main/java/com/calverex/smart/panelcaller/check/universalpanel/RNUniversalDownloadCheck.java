/*
 * Sorts a universal panel's UiInfo before launch: a null UiInfo and the native type "NA" end the
 * chain with 4, and every other type returns 2 to continue. It starts no download and keeps no
 * state beyond the context for its toast, so onCancel has nothing to stop.
 */
package com.calverex.smart.panelcaller.check.universalpanel;

import android.content.Context;
import android.text.TextUtils;

import com.calverex.smart.panelcaller.api.IPanelCallerCallback;
import com.calverex.smart.panelcaller.check.BaseClickDeal;
import com.calverex.smart.panelcaller.utils.RNLog;
import com.calverex.smart.sdk.bean.UiInfo;
import com.calverex.smart.utils.ToastUtil;

public class RNUniversalDownloadCheck extends BaseClickDeal<UiInfo> {

    private static final String TAG = "RNUniversalDownloadCheck";
    private Context context;

    private static final String UI_TYPE_NATIVE = "NA";
    public RNUniversalDownloadCheck(Context context, IPanelCallerCallback panelCallerCallback) {
        this.context = context;
        this.panelCallerCallback = panelCallerCallback;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public int onDeal(UiInfo uiInfo) {
        if (uiInfo == null) {
            RNLog.e(TAG, "error: uiInfo == null");
            return 4;
        }
        // "RN" and unknown types share the result 2; only "NA" and null stop the chain.
        if (TextUtils.equals("RN", uiInfo.getType())) {
            return 2;
        }
        if (TextUtils.equals(UI_TYPE_NATIVE, uiInfo.getType())) {

            // The user sees a short toast and the same text is logged as an error before returning
            // 4.
            ToastUtil.shortToast(context, "native panel,version not support.");
            RNLog.e(TAG, "error: " + "native panel,version not support.");
            return 4;
        }
        return 2;
    }
}
