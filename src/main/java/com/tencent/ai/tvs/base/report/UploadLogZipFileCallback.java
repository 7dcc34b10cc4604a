/*
 * Handles the WUP reply to a log zip upload, logging a nonzero result with its description and
 * logging transport errors with their code and message.
 */
package com.tencent.ai.tvs.base.report;

import SmartService.LogReportRsp;

import com.tencent.ai.tvs.base.log.DMLog;
import com.tencent.ai.tvs.base.wup.WupManager;

class UploadLogZipFileCallback implements WupManager.WupOneOneCallback<LogReportRsp> {

    @Override
    public final void onSuccess(Object object) {
        LogReportRsp response = (LogReportRsp) object;
        // Any nonzero result is logged together with response.description.
        if (response.result != 0) {
            DMLog.error("LogReport", "UploadLogZipFileTask: " +
                    "response.result = [" + response.result + "], response.description = [" + response.description + "]");
        }
        throw null;
    }

    @Override
    public final void onError(int errorCode, String errorMsg) {
        DMLog.error("LogReport", "UploadLogZipFileTask: code = [" + errorCode + "], message = [" + errorMsg + "]");
        throw null;
    }
}
