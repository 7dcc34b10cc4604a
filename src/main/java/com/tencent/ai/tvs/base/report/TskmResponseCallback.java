/*
 * Handles the reply to a report sent over Tskm. A transport error and a nonzero retCode both call
 * the task's onSendFailed, while a zero retCode only logs success and leaves the task alone.
 */
package com.tencent.ai.tvs.base.report;

import SmartService.TskmResponse;

import com.tencent.ai.tvs.base.log.DMLog;
import com.tencent.ai.tvs.base.wup.WupManager;

class TskmResponseCallback implements WupManager.WupOneOneCallback<TskmResponse> {

    /**
     * The task that owns this send; it is told only about failures.
     */
    public final TskmReportTask sendTask;

    public TskmResponseCallback(TskmReportTask sendTask) {
        this.sendTask = sendTask;
    }

    @Override
    public final void onError(int code, String message) {
        DMLog.error("ReportManager", "sendViaTskm: onError: code = [" + code + "], message = [" + message + "]");
        sendTask.onSendFailed();
    }

    @Override
    public final void onSuccess(Object object) {
        TskmResponse data = (TskmResponse) object;
        DMLog.info("ReportManager", "sendViaTskm: Successful. response.sessionId = [ + " + data.sessionId + "]");
        // The sessionId is logged before this check, so it appears for failed replies too.
        if (data.retCode != 0) {
            DMLog.error("ReportManager", "sendViaTskm: retCode = [" + data.retCode + "], response.errMsg = [" + data.errMsg + "]");
            sendTask.onSendFailed();
        } else {
            DMLog.info("ReportManager", "send: exception sent");
            //上报成功就什么都不干
        }
    }
}
