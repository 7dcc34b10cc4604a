/*
 * Turns an account-management reply into either a ManageAcctResult or a negative error code for
 * the TVSCallback1 it was built with. onSuccess runs the response through up to four checks in
 * order: the reply's retCode, parsing strJsonBlobInfo as JSON, the JSON Code field, and, for a
 * QQOpen call with loginFlag false, the TokenOk field. The first check that fails logs, files an
 * ExceptionReport keyed by getErrorCode and returns a single error. Only when every check passes
 * are fields copied out, and which fields depends on the platform. Transport failures reach
 * onError, which passes the code straight through.
 */
package com.tencent.ai.tvs.core.account.api;

import SmartService.AcctResponse;

import com.tencent.ai.tvs.base.log.DMLog;
import com.tencent.ai.tvs.base.report.ExceptionReport;
import com.tencent.ai.tvs.base.report.NewReportManager;
import com.tencent.ai.tvs.base.wup.WupManager;
import com.tencent.ai.tvs.core.common.ManageAcctResult;
import com.tencent.ai.tvs.core.common.TVSCallback1;
import com.tencent.ai.tvs.env.ELoginPlatform;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录回调
 */
class AcctResultCallback implements WupManager.WupOneOneCallback<AcctResponse> {

    public final ELoginPlatform platform;
    /**
     * Chooses the report code in getErrorCode and, when false on QQOpen, turns on the TokenOk
     * check.
     */
    public final boolean loginFlag;
    public final TVSCallback1<ManageAcctResult> callback;

    public AcctResultCallback(ELoginPlatform platform, boolean loginFlag, TVSCallback1<ManageAcctResult> callback) {
        this.platform = platform;
        this.loginFlag = loginFlag;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Object object) {
        AcctResponse response = (AcctResponse) object;
        if (response.retCode != 0) {
            DMLog.error("WupAuthApi", "manageAccount: response.retCode = [" + response.retCode + "], response.errMsg = [" + response.errMsg + "], platform = [" + platform + "]");
            // The report carries a code from getErrorCode, e.g. WX with loginFlag true gives
            // 20004, while the caller only ever sees -233002.
            NewReportManager.getInstance().report(new ExceptionReport(getErrorCode(platform, loginFlag), "retCode = " + response.retCode));
            callback.onError(-233002);
            return;
        }
        JSONObject data;
        try {
            data = new JSONObject(response.strJsonBlobInfo);
        } catch (JSONException e) {
            DMLog.error("WupAuthApi", "manageAccount: code = [-233005], message = [Failed to parse JSON: " + response.strJsonBlobInfo + "], platform = [" + platform + "]");
            NewReportManager.getInstance().report(new ExceptionReport(getErrorCode(platform, loginFlag), "fail to parse strJsonBlobInfo"));
            callback.onError(-233005);
            return;
        }
        // optInt yields 0 when Code is missing or not numeric, so a blob without Code fails this
        // check.
        final int code = data.optInt("Code");
        if (code != 200) {
            DMLog.error("WupAuthApi", "manageAccount: response.strJsonBlobInfo.Code = [" + code + "], response.errMsg = [" + response.errMsg + "], platform = [" + platform + "]");
            NewReportManager.getInstance().report(new ExceptionReport(getErrorCode(platform, loginFlag), "icode = " + code));
            callback.onError(-233002);
            return;
        }
        final int tokenOk = data.optInt("TokenOk");
        // TokenOk is checked only for QQOpen with loginFlag false; a missing field reads as 0 and
        // takes the error path.
        if (platform == ELoginPlatform.QQOpen && !loginFlag && tokenOk != 1) {
            DMLog.error("WupAuthApi", "manageAccount: response.strJsonBlobInfo.TokenOk = [" + tokenOk + "], response.errMsg = [" + response.errMsg + "], platform = [" + platform + "]");
            // loginFlag is already false on this path and the platform is QQOpen, so this gives
            // the same report code, 20007, as passing loginFlag would.
            NewReportManager.getInstance().report(new ExceptionReport(getErrorCode(platform, false), "tokenOk = " + tokenOk));
            callback.onError(-233002);
            return;
        }

        // WX replies fill the full token and profile set, QQOpen gets only tvsID, and any other
        // platform gets just operType and phoneNumber; absent string fields come back from
        // optString as empty strings.
        ManageAcctResult result = new ManageAcctResult();
        result.operType = response.strLoginType;
        if (platform == ELoginPlatform.WX) {
            result.tvsID = data.optString("TvsId");
            result.openID = data.optString("OpenId");
            result.accessToken = data.optString("AccessToken");
            result.refreshToken = data.optString("RefreshToken");
            result.expireTime = data.optLong("ExpireTime");
            result.unionID = data.optString("UnionId");
            result.headImgUrl = data.optString("HeadImgUrl");
            result.nickname = data.optString("NickName");
            result.sex = data.optInt("Sex");
        } else if (platform == ELoginPlatform.QQOpen) {
            result.tvsID = data.optString("TvsId");
        }
        result.phoneNumber = data.optString("PhoneNumber");
        DMLog.info("WupAuthApi", "manageAccount: succeed");
        callback.onSuccess(result);
    }

    // 上报异常时使用的错误码
    public static int getErrorCode(ELoginPlatform platform, boolean loginFlag) {
        // Every platform other than WX, QQOpen included, falls to the 20006/20007 pair.
        if (platform == ELoginPlatform.WX) {
            return loginFlag ? 20004 : 20005;
        } else {
            return loginFlag ? 20006 : 20007;
        }
    }

    @Override
    public final void onError(int code, String message) {
        DMLog.error("WupAuthApi", "manageAccount: code = [" + code + "], message = [" + message + "]");
        // Only the code is forwarded; the message stays in the log.
        callback.onError(code);
    }
}
