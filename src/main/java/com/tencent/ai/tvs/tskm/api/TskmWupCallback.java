/*
 * Bridges a WupManager reply to a TskmResultAdapter. On success it logs the TskmResponse's session
 * ID, return code and error message, then delivers the return code with the JSON blob. On a
 * transport error it delivers the error code with a null blob.
 */
package com.tencent.ai.tvs.tskm.api;

import SmartService.TskmResponse;

import com.tencent.ai.tvs.base.log.DMLog;
import com.tencent.ai.tvs.base.wup.WupManager;

import io.sentry.android.core.internal.gestures.TskmResultAdapter;

class TskmWupCallback implements WupManager.WupOneOneCallback<TskmResponse> {
    public final TskmResultAdapter callback;

    public TskmWupCallback(TskmResultAdapter callback) {
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Object object) {
        // The reply object is cast unchecked, so anything other than a TskmResponse throws
        // ClassCastException before any delivery.
        TskmResponse response = (TskmResponse) object;
        DMLog.info("WupTskmApi", "requestTSKMUniAccess: Successful. response.sessionId = [ + " + response.sessionId + "], response.retCode = [" + response.retCode + "], response.errMsg = [" + response.errMsg + "]");
        int retCode = response.retCode;
        String strJsonBlobInfo = response.strJsonBlobInfo;
        callback.deliver(retCode, strJsonBlobInfo);
    }

    @Override
    public final void onError(int code, String msg) {
        DMLog.error("WupTskmApi", "requestTSKMUniAccess: code = [" + code + "], message = [" + msg + "]");
        // Transport errors reach the adapter through the same deliver call as server return codes,
        // told apart only by the null blob.
        callback.deliver(code, null);
    }
}
