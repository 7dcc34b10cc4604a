/*
 * Turns queued exception reports and log archives into AppLogicServer requests through one shared
 * instance. NewReportManager.report calls sendViaTskm for each pending task, and the task is
 * handed on to the response callback that answers it. Upload requests carry whatever account and
 * device info the caller passes.
 */
package com.tencent.ai.tvs.base.report;

import SmartService.AIAccountBaseInfo;
import SmartService.AIDeviceBaseInfo;
import SmartService.FileBaseInfo;
import SmartService.LastActionInfo;
import SmartService.LogReportRsp;
import SmartService.ReportCommonReq;
import SmartService.TskmRequest;
import SmartService.TskmResponse;

import com.tencent.ai.tvs.base.wup.WupManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends reports to the TVS cloud: exception reports as TSKM "report"/"exception" requests, log
 * archives as file uploads. Its own WupManager files no exception report for its failures, so a
 * failing report cannot report itself.
 */
public final class ReportManager {
    private static final ReportManager INSTANCE = new ReportManager();
    /**
     * Created with false, the flag the class comment ties to filing no exception report for its
     * own failures.
     */
    private final WupManager wupManager = new WupManager(false);

    public static ReportManager getInstance() {
        return INSTANCE;
    }

    final void sendViaTskm(TskmReportTask task) {
        JSONObject blob = new JSONObject();
        // A JSONException on any put is dropped, leaving the blob with the keys put before it.
        try {
            blob.put("time", task.report.timeMillis);
            blob.put("code", task.report.code);
            blob.put("message", task.report.message);
        } catch (JSONException ignored) {
        }
        TskmRequest request = new TskmRequest();
        // Account and device info go as empty structs, so the report's content travels only in the
        // JSON blob, under the keys time, code and message.
        request.sAccountBaseInfo = new AIAccountBaseInfo();
        request.sDeviceBaseInfo = new AIDeviceBaseInfo();
        request.strDomain = "report";
        request.strIntent = "exception";
        request.strJsonBlobInfo = blob.toString();
        wupManager.sendRequest("AppLogicServer", "tskmUniAccess", "req", request, "rsp", new TskmResponse(), new TskmResponseCallback(task));
    }

    /** Uploads a zipped log file under its name. */
    public void uploadLogZipFile(String fileName, byte[] zip, AIAccountBaseInfo account, AIDeviceBaseInfo device) {
        FileBaseInfo fileInfo = new FileBaseInfo();
        fileInfo.fileName = fileName;
        fileInfo.data = zip;
        // The whole zip goes as fragment 1 of 1, with no splitting however large the byte array
        // is.
        fileInfo.totalFragment = 1;
        fileInfo.curFragment = 1;
        ReportCommonReq request = new ReportCommonReq();
        request.deviceInfo = device;
        request.accountInfo = account;
        request.fileInfo = fileInfo;
        request.lastActInfo = new LastActionInfo();
        wupManager.sendRequest("AppLogicServer", "reportLog", "req", request, "rsp", new LogReportRsp(), new UploadLogZipFileCallback());
    }
}
