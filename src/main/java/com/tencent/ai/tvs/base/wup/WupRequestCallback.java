/*
 * Funnels failures of one WUP call to the caller's onError, first filing an ExceptionReport when
 * the request has reporting enabled.
 */
package com.tencent.ai.tvs.base.wup;

import com.tencent.ai.tvs.base.report.ExceptionReport;
import com.tencent.ai.tvs.base.report.NewReportManager;

class WupRequestCallback implements WupManager.WupCallback {

    public final WupManager.WupRequest request;
    public final WupManager.WupCallback callback;

    public WupRequestCallback(WupManager.WupRequest wupRequest, WupManager.WupCallback callback) {
        this.request = wupRequest;
        this.callback = callback;
    }

    public final void handleError(int errCode, String errMsg) {
        // The report carries code 20001 and a message such as "servant|func|-5|timeout", built
        // from the request and the error.
        if (request.reportEnabled) {
            NewReportManager.getInstance().report(new ExceptionReport(20001, request.servant + "|" +
                    request.funcName + "|" + errCode + "|" + errMsg));
        }

        ((OneOneCallbackWrapper) callback).callback.onError(errCode, errMsg);
    }

}
