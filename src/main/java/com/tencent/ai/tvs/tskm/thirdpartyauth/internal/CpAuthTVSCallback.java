/*
 * Relays the outcome of a TVS call to the web page through the wrapped CpAuthCallback's
 * webController, tagging each reply with that callback's productId and dsn.
 */
package com.tencent.ai.tvs.tskm.thirdpartyauth.internal;

import com.tencent.ai.tvs.core.common.TVSCallback;

/** Tells the web page how the account binding that CpAuthCallback sent went. */
class CpAuthTVSCallback implements TVSCallback {
    public final CpAuthCallback authCallback;

    CpAuthTVSCallback(CpAuthCallback authCallback) {
        this.authCallback = authCallback;
    }

    @Override
    public void onSuccess() {
        authCallback.webController.sendSuccessResult(authCallback.productId, authCallback.dsn);
    }

    @Override
    public void onError(int code) {
        // errorTips is the text of a one-key errMsg JSON object, so the page receives JSON nested
        // as a string.
        String errorTips = ThirdPartyAuthHandler.buildErrorResult("绑定失败").toString();
        authCallback.webController.sendErrorResult(code, authCallback.productId, errorTips, authCallback.dsn);
    }
}
