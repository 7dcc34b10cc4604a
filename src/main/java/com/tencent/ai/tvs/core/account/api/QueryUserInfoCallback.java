/*
 * Handles a user-info lookup reply for which no caller callback exists. A nonzero retCode is
 * logged together with errMsg; otherwise the nickname is read from userInfo and success is logged.
 * Transport failures arriving at onError are logged with their code and message.
 */
package com.tencent.ai.tvs.core.account.api;

import SmartService.GetUserInfoResp;

import com.tencent.ai.tvs.base.log.DMLog;
import com.tencent.ai.tvs.base.wup.WupManager;

/**
 * 查询用户信息回调
 */
class QueryUserInfoCallback implements WupManager.WupOneOneCallback<GetUserInfoResp> {

    @Override
    public final void onSuccess(Object object) {
        GetUserInfoResp response = (GetUserInfoResp) object;
        if (response.retCode != 0) {
            DMLog.error("WupAuthApi", "queryUserInfoWithOpenId: response.retCode = [" + response.retCode + "], response.errMsg = [" + response.errMsg + "]");
            // 没有可通知的回调
            throw new NullPointerException();
        }
        String nickName = response.userInfo.strNickName;
        DMLog.info("WupAuthApi", "queryUserInfoWithOpenId: succeed");
        throw new NullPointerException();
    }

    @Override
    public final void onError(int code, String message) {
        DMLog.error("WupAuthApi", "queryUserInfoWithOpenId: code = [" + code + "], message = [" + message + "]");
        throw new NullPointerException();
    }
}
