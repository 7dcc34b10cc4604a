/*
 * Handles the reply to a bound-account lookup: the success path casts the payload to
 * GetBoundAcctByPushInfoResp, and the error path logs the transport code and message under the
 * shared binding tag.
 */
package com.tencent.ai.tvs.core.binding.api;

import SmartService.GetBoundAcctByPushInfoResp;

import com.tencent.ai.tvs.base.log.DMLog;
import com.tencent.ai.tvs.base.wup.WupManager;

class GetBoundAccountCallback implements WupManager.WupOneOneCallback<GetBoundAcctByPushInfoResp> {

    private static final String TAG = "WupBindingApi";

    @Override
    public void onSuccess(Object object) {
        GetBoundAcctByPushInfoResp response = (GetBoundAcctByPushInfoResp) object;
        throw null;
    }

    @Override
    public void onError(int code, String message) {
        DMLog.error(TAG, "getBoundAccount: code = [" + code +
                "], message = [" + message + "]");
        throw null;
    }
}
